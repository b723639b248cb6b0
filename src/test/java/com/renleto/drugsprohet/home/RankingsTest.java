/*
 * Tests the hot search and hot review rankings. row reads the adapter item of list iv at a given
 * position, so checks use the beans' fields rather than screen text. One test opens a drug list
 * from a search row and a product from a review row. The other shows that a search finding nothing
 * is not ranked.
 */
package com.renleto.drugsprohet.home;

import android.widget.ListView;

import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.bean.HotReviewBean;
import com.renleto.drugsprohet.bean.HotSearchBean;
import com.renleto.drugsprohet.view.activity.HotSearchActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 热搜榜与热评榜。 */
public class RankingsTest extends AppTestCase {

    private Object row(int position) {
        return ((ListView) host.find("iv")).getAdapter().getItem(position);
    }

    @Test
    public void rankingRowsOpenTheirDrugListOrProduct() {
        loginAs("13800000001");
        host.tap("tv_more");
        assertEquals(HotSearchActivity.class, host.current().getClass());
        // Search rows are ordered with 阿司匹林 first and 布洛芬 second.
        assertEquals("阿司匹林", ((HotSearchBean) row(0)).keyword);
        assertEquals("布洛芬", ((HotSearchBean) row(1)).keyword);
        host.list("iv", 1);
        assertEquals(RecipeListActivity.class, host.current().getClass());
        assertEquals("布洛芬", host.current().getIntent().getStringExtra("keyword"));
        host.back();
        host.tap("rb_hot_review");
        // 热评榜的列表有下拉刷新的表头, 第一名在第 1 行
        HotReviewBean top = (HotReviewBean) row(1);
        host.list("iv", 1);
        assertEquals(ProductDetailsActivity.class, host.current().getClass());
        assertEquals(top.productid, host.current().getIntent().getIntExtra("productId", 0));
    }

    @Test
    public void onlySearchesThatFoundSomethingAreRanked() throws Exception {
        loginAs("13800000001");
        host.tap("ll_search");
        host.type("et_search", "乙酰水杨酸");
        host.tap("tv_search");
        host.back();
        // Waits over 2 s of real time between search taps, since the app ignores taps closer
        // together than that.
        Thread.sleep(2100);
        host.type("et_search", "不存在的药");
        host.tap("tv_search");
        host.tap("更多");
        ListView list = (ListView) host.find("iv");
        // The ranking's last row must be the successful word with a count of 1.
        HotSearchBean last = (HotSearchBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("乙酰水杨酸", last.keyword);
        assertEquals(1, last.count);
        // The trailing quote matches the failed word only as a whole quoted text value in the
        // dump.
        assertFalse(host.screen().contains("不存在的药\""));
    }
}
