/*
 * Covers the details screen of product 101 and each page it leads to. openProduct logs in,
 * launches ProductDetailsActivity with productId and an isinsurance flag of "1", and waits for the
 * manufacturer's name. loaded returns the URL last loaded into a given WebView, and page turns
 * that URL into content the checks can search. The first test checks price, pack size, usage
 * charts, reviews, the photo viewer, the favourite toggle and the share sheet. The second follows
 * the instruction, contraindication, guide and related-drug links, going back after each one.
 */
package com.renleto.drugsprohet.drug;

import android.content.Intent;
import android.webkit.WebView;

import com.renleto.drugsprohet.view.activity.MedicationGuideActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.activity.ProductListActivity;
import com.renleto.drugsprohet.view.activity.RelationDrugsActivity;
import com.renleto.drugsprohet.view.activity.ShowImageActivity;
import com.renleto.drugsprohet.view.webview.DrugContraindicationsWebActivity;
import com.renleto.drugsprohet.view.webview.ProductInstructionWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's details (拜耳的阿司匹林肠溶片, 101) and the pages it leads to. */
public class ProductDetailsTest extends DrugTestCase {

    private void openProduct(int productId) {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("isinsurance", "1");
        host.launch(ProductDetailsActivity.class, intent);
        waitFor("拜耳医药保健有限公司");
    }

    /**
     * Reads through the Robolectric shadow, which records the last URL given to the WebView; the
     * checks compare that URL's content rather than anything rendered.
     */
    private String loaded(String webViewId) {
        return shadowOf((WebView) host.find(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void dataChartsReviewsPhotoFavouriteAndShare() throws Exception {
        openProduct(101);
        // The exact format matters here: a space follows the hyphen but none precedes it, as in
        // "¥15.5- ¥18.0".
        assertEquals("¥15.5- ¥18.0", text("tv_cost"));
        assertEquals("100mg*30片", text("tv_drug_type"));
        // 用药数据: the charts by age and by disease are the backend's pages for the product's drug
        assertTrue(page(loaded("stage_webView")).contains("60岁以上"));
        assertTrue(page(loaded("stage_webView2")).contains("冠心病"));

        host.tap("rb_user_evaluation");
        waitFor("诊断:冠心病预防");
        // The tab label carries the review count in parentheses; the pattern accepts any digits,
        // so adding reviews does not break it.
        assertTrue(text("rb_user_evaluation").matches("用药评价\\(\\d+\\)"));

        host.list("vp", 0);
        assertEquals(ShowImageActivity.class, host.current().getClass());
        // Only the ending is checked, so the host part of the image URL can change without
        // breaking the test.
        assertTrue(host.current().getIntent().getStringExtra("imgUrls").endsWith("product-101.png"));
        host.tap("iv_back");

        host.tap("iv_collection");
        assertEquals("收藏成功", toast());
        // The first tap must store product 101 as a favourite. The second tap must remove it, and
        // both are verified against backend state, not only by the toast.
        assertEquals(Collections.singletonList(101), favourites(1001, 1));
        host.tap("iv_collection");
        assertEquals("取消收藏", toast());
        assertTrue(favourites(1001, 1).isEmpty());

        host.tap("iv_share");
        assertTrue(host.screen().contains("微信朋友圈"));
        host.tap("微信");
        // Choosing 微信 must close the share sheet, which is seen by its 微信朋友圈 option going away.
        assertFalse(host.screen().contains("微信朋友圈"));
    }

    @Test
    public void instructionsContraindicationsGuideAndRelatedDrugs() throws Exception {
        openProduct(101);
        host.tap("tv_info");
        assertEquals(ProductInstructionWebActivity.class, host.current().getClass());
        assertTrue(page(loaded("wb")).contains("【适应症】预防心肌梗死"));
        host.back();
        host.tap("tv_drug_contraindication");
        assertEquals(DrugContraindicationsWebActivity.class, host.current().getClass());
        assertTrue(page(loaded("wb")).contains("【禁忌】对水杨酸类过敏"));
        host.back();
        host.tap("tv_zhinan");
        assertEquals(MedicationGuideActivity.class, host.current().getClass());
        assertEquals("早餐前服用", text("tv_windowguide"));
        host.back();

        host.tap("tv_body_find");
        assertEquals(RelationDrugsActivity.class, host.current().getClass());
        // Waits for the related list to load before its order is checked.
        waitFor("46%");
        assertTrue(above("氨氯地平", "二甲双胍"));
        // Row 1, not row 0, is expected to open the list titled 氨氯地平, as the title check below
        // confirms.
        host.list("lv", 1);
        assertEquals(ProductListActivity.class, host.current().getClass());
        assertEquals("氨氯地平", text("tv_title"));
        waitFor("苯磺酸氨氯地平片");
    }
}
