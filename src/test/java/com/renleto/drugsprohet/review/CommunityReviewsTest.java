/*
 * Drives the reviews tab of the main screen and its filter screen. Each submit of
 * CommentDrugSelectActivity returns to MainActivity with the list narrowed by product name,
 * efficacy level or score range. pullToRefresh checks that a refresh keeps the chosen filter. The
 * second test checks the filter's own validation, which keeps the user on the filter screen until
 * the range is valid.
 */
package com.renleto.drugsprohet.review;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renleto.drugsprohet.view.activity.CommentDrugSelectActivity;
import com.renleto.drugsprohet.view.activity.MainActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1: the community reviews, one row per product, and their filter. */
public class CommunityReviewsTest extends ReviewTestCase {

    @Test
    public void theReviewsTabListsProductsAndTheFilterNarrowsThemByNameAndLevels() {
        loginAs("13800000001");
        host.tap("rb_comment");
        waitFor("阿司匹林肠溶片");
        host.tap("tv_select");
        assertEquals(CommentDrugSelectActivity.class, host.current().getClass());
        host.type("et_product_name", "片");
        host.tap("cb_eff_5");
        host.tap("bt_submit");
        assertEquals(MainActivity.class, host.current().getClass());
        // 名称含"片"的: 阿司匹林的效果均值 3.5 (4 级) 不符, 二甲双胍只有待审核的评价, 氨氯地平没有评价
        waitFor("没有评价信息");
        host.tap("tv_select");
        // 布洛芬 does match the top efficacy level, so only its row remains.
        host.type("et_product_name", "布洛芬");
        host.tap("cb_eff_5");
        host.tap("bt_submit");
        waitFor("布洛芬缓释胶囊");
        assertFalse(host.screen().contains("阿司匹林肠溶片"));
        // 下拉刷新仍按所选条件筛选
        pullToRefresh();
        assertTrue(host.screen().contains("布洛芬缓释胶囊"));
        assertFalse(host.screen().contains("阿司匹林肠溶片"));
    }

    /**
     * Simulates a pull-down on the list: a touch at y=10 is dragged to y=1000 and released, all
     * with one timestamp. The main looper is then advanced by a second so the refresh's delayed
     * work runs before the host settles.
     */
    private void pullToRefresh() {
        View lv = host.find("lv");
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();
    }

    @Test
    public void theScoreRangeMustLieInZeroToTenAndMinNotAboveMax() {
        loginAs("13800000001");
        host.tap("rb_comment");
        host.tap("tv_select");
        host.type("point_min", "11");
        host.type("point_max", "12");
        host.tap("bt_submit");
        assertEquals("评分应在0-10分之间", toast());
        // 11 and 12 were rejected as out of range. 8 and 6 pass the range check but fail the order
        // check.
        host.type("point_min", "8");
        host.type("point_max", "6");
        host.tap("bt_submit");
        assertEquals("左边最小值应该小于右边最大值", toast());
        assertEquals(CommentDrugSelectActivity.class, host.current().getClass());
        // 只填一端: 按 "8&8" 筛选, 阿司匹林(均分 7.0)不在其中, 布洛芬(9.0)也不在
        host.type("point_max", "");
        host.tap("bt_submit");
        waitFor("没有评价信息");
        assertTrue(host.current() instanceof MainActivity);
    }
}
