package com.renleto.drugsprohet.drug;

import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.activity.ProductListActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The drug list of a search and the product list of a drug, each ranked by prescription volume and by praise. */
public class DrugListTest extends DrugTestCase {

    private void search(String keyword) {
        loginAs("13800000001");
        host.tap("ll_search");
        host.type("et_search", keyword);
        host.tap("tv_search");
    }

    @Test
    public void theDrugsOfASymptomRankedAndFilteredAndARowOpensItsProducts() {
        search("感冒");
        assertEquals(RecipeListActivity.class, host.current().getClass());
        waitFor("板蓝根");
        assertTrue("处方量: 布洛芬 4100 在前", above("布洛芬", "板蓝根"));
        host.tap("rb_b");
        assertTrue("好评度: 板蓝根 9.0 在前", above("板蓝根", "布洛芬"));

        // 中药 only, on the volume tab; then also 处方药 on the praise tab: none is both
        host.tap("rb_a");
        host.tap("iv_chart");
        host.tap("pop_rd_zy");
        host.tap("btn_ok");
        waitFor("板蓝根");
        assertFalse(host.screen().contains("布洛芬"));
        host.tap("rb_b");
        host.tap("iv_chart");
        host.tap("pop_rd_rx");
        host.tap("btn_ok");
        waitFor("没有相关信息");

        // a row shows the drug's top products; "查看全部产品" opens all of them
        host.tap("rb_a");
        host.list("lv", 1);
        assertTrue(host.screen().contains("-- 弹出窗口") && host.screen().contains("广州白云山和记黄埔中药有限公司"));
        host.back();
        host.tap("tv_all_product");
        assertEquals(ProductListActivity.class, host.current().getClass());
        assertEquals("板蓝根", text("tv_title"));
        waitFor("板蓝根颗粒");
    }

    @Test
    public void theProductsOfADrugInBothRankingsAndARowOpensItsDetails() {
        // a product without a prescription flag is listed too
        for (com.google.gson.JsonObject product : backend.getStore().list("products")) {
            if (product.get("productid").getAsInt() == 106) {
                product.remove("prescflg");
            }
        }
        search("阿司匹林");
        waitFor("查看全部产品");
        host.tap("tv_all_product");
        assertEquals(ProductListActivity.class, host.current().getClass());
        waitFor("山东新华制药股份有限公司");
        // 处方量: 拜耳 3200, 石药 1800, 新华 1000; 好评度: 石药 8.9, 拜耳 8.6, 新华 8.2
        assertTrue(above("拜耳医药保健有限公司", "石药集团欧意药业有限公司"));
        assertTrue(above("石药集团欧意药业有限公司", "山东新华制药股份有限公司"));
        host.tap("rb_b");
        assertTrue(above("石药集团欧意药业有限公司", "拜耳医药保健有限公司"));
        assertTrue(above("拜耳医药保健有限公司", "山东新华制药股份有限公司"));
        host.list("lv", 1);
        assertEquals(ProductDetailsActivity.class, host.current().getClass());
        waitFor("石药集团欧意药业有限公司");
        host.back();
        // 非医保: only 新华's 泡腾片 (isinsurance 0); then 医保 on the volume tab leaves it out
        host.tap("iv_chart");
        host.tap("rd_no_yb");
        host.tap("btn_ok");
        waitFor("山东新华制药股份有限公司");
        assertFalse(host.screen().contains("拜耳医药保健有限公司"));
        host.tap("rb_a");
        host.tap("iv_chart");
        host.tap("rb_yb");
        host.tap("btn_ok");
        waitFor("拜耳医药保健有限公司");
        assertFalse(host.screen().contains("山东新华制药股份有限公司"));
        // 好评度 confirmed with nothing checked: no filter, so all three
        host.tap("rb_b");
        host.tap("iv_chart");
        host.tap("btn_ok");
        waitFor("拜耳医药保健有限公司");
        assertTrue(host.screen().contains("山东新华制药股份有限公司"));
    }
}
