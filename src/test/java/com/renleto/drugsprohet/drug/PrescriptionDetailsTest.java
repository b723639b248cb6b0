/*
 * Drives the details screen of one generic drug from start to finish. openDrug logs in, launches
 * PrescriptionDetailsActivity with the drug's id, number and name as extras, and waits for the
 * loaded page. The single test then walks through the related, substitute and warning tabs, the
 * chart area, the favourite toggle, the instruction web page, a related drug's own details and the
 * drug's product list. All steps share one activity stack, so each host.back() returns to the
 * details screen that the next tap relies on.
 */
package com.renleto.drugsprohet.drug;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.renleto.drugsprohet.view.activity.PrescriptionDetailsActivity;
import com.renleto.drugsprohet.view.activity.ProductListActivity;
import com.renleto.drugsprohet.view.customview.SpinnerBarChartView;
import com.renleto.drugsprohet.view.webview.DrugInstructionWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A generic drug's details (PrescriptionDetailsActivity, reached by its intent). */
public class PrescriptionDetailsTest extends DrugTestCase {

    /**
     * Logs in before the launch so the page is requested for that account, and holds the test at
     * waitFor("人数") until the loaded page shows that text.
     */
    private void openDrug(int drugId, String drugNo, String name) {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrescriptionDetailsActivity.class);
        intent.putExtra("drugid", drugId);
        intent.putExtra("drugno", drugNo);
        intent.putExtra("name", name);
        host.launch(PrescriptionDetailsActivity.class, intent);
        waitFor("人数");
    }

    @Test
    public void listsChartInstructionFavouriteAndItsProducts() throws Exception {
        openDrug(1, "D0001", "阿司匹林");
        assertEquals("阿司匹林常与2种药品联合使用", text("tv_related"));
        host.tap("tb_related");
        // Order is checked with above, so 氨氯地平 must be ranked before 二甲双胍, and 46% must be one of
        // the related tab's figures.
        assertTrue(above("氨氯地平", "二甲双胍") && host.screen().contains("46%"));
        host.tap("ll_alternatives");
        host.tap("tb_substitute");
        // After switching to substitutes, 35% must appear and the related tab's 46% must be gone,
        // so the tab replaces its content rather than adding to it.
        assertTrue(host.screen().contains("35%") && !host.screen().contains("46%"));
        host.tap("ll_alerts");
        host.tap("tb_warning");
        assertTrue(host.screen().contains("16岁以下儿童慎用"));

        host.tap("rb_age");
        // Tapping rb_age must leave a SpinnerBarChartView as the first child of lay_chart.
        assertTrue(((LinearLayout) host.find("lay_chart")).getChildAt(0) instanceof SpinnerBarChartView);

        host.tap("iv_collection");
        assertEquals("收藏成功", toast());
        // Besides the toast, the favourite is checked in the backend through favourites, and the
        // result must hold exactly the drug id 1 passed to openDrug.
        assertEquals(Collections.singletonList(1), favourites(1001, 2));

        host.tap("tv_drug_info");
        assertEquals(DrugInstructionWebActivity.class, host.current().getClass());
        assertTrue(page(shadowOf((WebView) host.find("wb")).getLastLoadedUrl()).contains("阿司匹林说明书"));
        host.back();

        // a related drug opens its own details
        host.tap("ll_relateds");
        // Picks the first related drug; its details title must be 氨氯地平, which matches the order
        // asserted above.
        host.list("gv", 0);
        assertEquals("氨氯地平", text("tv_title"));
        host.back();

        host.tap("tv_all");
        assertEquals(ProductListActivity.class, host.current().getClass());
        waitFor("山东新华制药股份有限公司");
        // The product list must name both manufacturers and leave out 板蓝根颗粒, so only this drug's
        // products are listed.
        assertTrue(host.screen().contains("拜耳医药保健有限公司") && !host.screen().contains("板蓝根颗粒"));
    }
}
