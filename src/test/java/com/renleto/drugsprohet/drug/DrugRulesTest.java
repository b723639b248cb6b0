/*
 * Checks rules of the product and prescription detail screens by launching them directly with an
 * id extra. Results are read from toasts, screen text, the chart fragment's arguments and the
 * favourites held by the backend. The `text`, `waitFor` and `favourites` helpers come from
 * `DrugTestCase`.
 */
package com.renleto.drugsprohet.drug;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.ProductDetailsInfo;
import com.renleto.drugsprohet.view.activity.PrescriptionDetailsActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.activity.ProductListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the drug and product screens rest on. */
public class DrugRulesTest extends DrugTestCase {

    private void open(Class<? extends android.app.Activity> cls, String key, int id) {
        // Builds an explicit intent with an int extra. The key must be the one each activity
        // reads: `productId` for product details, `drugid` for prescription details.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra(key, id);
        host.launch(cls, intent);
    }

    @Test
    public void unknownProductsAndDrugsAreRefusedInTheScreensWords() {
        loginAs("13800000001");
        // Id 999 is not in the seeded data, so each screen reports its own not-found message.
        open(ProductDetailsActivity.class, "productId", 999);
        assertEquals("商品不存在", toast());
        open(PrescriptionDetailsActivity.class, "drugid", 999);
        assertEquals("药品不存在", toast());
    }

    @Test
    public void aStoredFavouriteMakesTheNextTapOnReopeningARemoval() {
        loginAs("13800000001");
        open(ProductDetailsActivity.class, "productId", 103);
        waitFor("布洛芬缓释胶囊");
        host.tap("iv_collection");
        assertEquals("收藏成功", toast());
        host.back();
        // On reopening, the screen loads the stored favourite, so the same tap now removes it; no
        // type 1 favourite remains for member 1001.
        open(ProductDetailsActivity.class, "productId", 103);
        waitFor("布洛芬缓释胶囊");
        host.tap("iv_collection");
        assertEquals("取消收藏", toast());
        assertTrue(favourites(1001, 1).isEmpty());
    }

    @Test
    public void aProductNameSearchListsTheMatchingProductsOnly() {
        loginAs("13800000001");
        host.tap("ll_search");
        // A product-name fragment opens the product list titled with that keyword, listing only
        // the products whose names match it.
        host.type("et_search", "肠溶片");
        host.tap("tv_search");
        assertEquals(ProductListActivity.class, host.current().getClass());
        assertEquals("肠溶片", text("tv_title"));
        waitFor("石药集团欧意药业有限公司");
        assertTrue(host.screen().contains("拜耳医药保健有限公司"));
        assertFalse(host.screen().contains("阿司匹林泡腾片"));
    }

    @Test
    public void usageCountsTheStoredPrescriptionsAndEmptyListsSaySo() {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrescriptionDetailsActivity.class);
        // The prescription screen is given both `drugid` and `drugno`.
        intent.putExtra("drugid", 4);
        intent.putExtra("drugno", "D0004");
        host.launch(PrescriptionDetailsActivity.class, intent);
        waitFor("人数");
        // the seeded prescription of 氨氯地平 (patient aged 39) is the only use at 18-40
        Fragment chart = ((PrescriptionDetailsActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.frame_content);
        @SuppressWarnings("unchecked")
        List<ProductDetailsInfo.StageBean> ages = (List<ProductDetailsInfo.StageBean>) chart.getArguments()
                .getParcelableArrayList("bar").get(0);
        assertEquals("18-40岁", ages.get(1).getAge());
        assertEquals(1, ages.get(1).getBillCount());
        // 氨氯地平 has no substitutes
        host.tap("ll_alternatives");
        // With no substitutes, the substitute tab shows the empty-data message.
        host.tap("tb_substitute");
        assertEquals("暂无相关数据", text("tv_substitute"));
    }
}
