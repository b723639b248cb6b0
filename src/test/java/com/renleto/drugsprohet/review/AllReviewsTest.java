/*
 * Walks from the first product to its full list of reviews. The list opens newest first, the
 * filter screen returns a narrowed list, and a row opens one review's details. The second test
 * checks the filter's age check and the empty-list text. The third checks that an unknown review
 * id is refused.
 */
package com.renleto.drugsprohet.review;

import com.renleto.drugsprohet.view.activity.AllReviewActivity;
import com.renleto.drugsprohet.view.activity.EvaluationDetailsActivity;
import com.renleto.drugsprohet.view.activity.ProductSelectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** All reviews of a product, their filter, and one review's details. */
public class AllReviewsTest extends ReviewTestCase {

    @Test
    public void allReviewsOfAProductFilteredByDaysAndOneReviewsDetails() {
        openFirstProduct();
        host.tap("tv_all_comment");
        assertEquals(AllReviewActivity.class, host.current().getClass());
        // 最新的一条在前
        waitFor("诊断:高血压");
        host.tap("tv_select");
        assertEquals(ProductSelectActivity.class, host.current().getClass());
        // A 60 to 120 day range keeps the review taken for 90 days and drops the hypertension one.
        host.type("et_day_left", "60");
        host.type("et_day_right", "120");
        host.tap("success");
        waitFor("诊断:冠心病预防");
        assertFalse(host.screen().contains("诊断:高血压"));
        // 两个列表头与下拉刷新头之后的第一条
        host.list("lv", 3);
        assertEquals(EvaluationDetailsActivity.class, host.current().getClass());
        waitFor("服用方便，没有明显不适");
        assertTrue(host.screen().contains("90天"));
        // 已认证 (commentstatus 5)
        assertTrue(host.find("iv_authenticate").isShown());
    }

    @Test
    public void theFilterChecksItsRangesAndANonMatchingFilterShowsTheEmptyText() {
        openFirstProduct();
        host.tap("tv_all_comment");
        host.tap("tv_select");
        host.type("et_age_min", "50");
        host.type("et_age_max", "20");
        host.tap("success");
        assertEquals("左边年龄应小于右边", toast());
        // Clearing the max field removes the age conflict, so the next submit passes that check.
        host.type("et_age_max", "");
        host.type("et_conn", "头痛");
        host.tap("cb_un_1");
        host.tap("success");
        assertEquals(AllReviewActivity.class, host.current().getClass());
        waitFor("没有评价信息");
        // 不设条件再筛选一次, 列表重新显示
        host.tap("tv_select");
        host.tap("success");
        waitFor("诊断:高血压");
    }

    @Test
    public void anUnknownReviewIsRefused() throws Exception {
        openFirstProduct();
        host.launch(EvaluationDetailsActivity.class, new android.content.Intent(host.current(), EvaluationDetailsActivity.class)
                .putExtra("id", 999));
        assertEquals("该点评不存在", toast());
    }
}
