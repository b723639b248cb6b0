/*
 * Drives the auditor's order checks from start to finish. openOrders logs in as the auditor and
 * reaches the order list. Each test then opens orders by list position and checks both the screens
 * and the backend order state read through MiscApi.orderState. The first test approves one order
 * after lowering a quantity and rejects the other with a reason. The second checks that a reject
 * without a reason and an approval with every quantity at zero are both refused.
 */
package com.renleto.drugsprohet.misc;

import com.renleto.drugsprohet.backend.MiscApi;
import com.renleto.drugsprohet.view.activity.ShowImageActivity;
import com.renleto.drugsprohet.view.activity.audit.OrderDetailActivity;
import com.renleto.drugsprohet.view.activity.audit.OrderListActivity;
import com.renleto.drugsprohet.view.activity.audit.OrderRejectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The pharmacy's order audit, as the auditor (userType 3). */
public class OrderAuditTest extends MiscTestCase {

    private void openOrders() {
        loginAs("13800000003");
        tap("rb_mine");
        tap("rl_audit");
        assertScreen(OrderListActivity.class);
    }

    @Test
    public void anOrderIsApprovedWithLoweredAmountsAndAnotherRejected() {
        openOrders();
        host.list("order_rv", 0);
        assertScreen(OrderDetailActivity.class);
        assertShown("硝苯地平控释片");
        tap("preview_pic_iv");
        assertScreen(ShowImageActivity.class);
        assertEquals("http://app.drugsdemo.example/drugs/static/presc-GYB20240501002.png",
                host.current().getIntent().getStringExtra("imgUrls"));
        host.back();
        // One tap lowers the first drug's quantity by one, to the 2 asserted next.
        tap("subtract_iv");
        assertShown("amount_tv AppCompatTextView \"2\"");
        tap("commit_tv");
        tap("确定");
        assertScreen(OrderListActivity.class);
        assertEquals("7", MiscApi.orderState(backend.getStore(), "GYB20240501002"));
        assertShown("已提交");

        host.list("order_rv", 1);
        tap("reject_tv");
        assertScreen(OrderRejectActivity.class);
        tap("cb_1");
        host.type("comment_et", "请补充处方");
        tap("commit_btn");
        assertScreen(OrderListActivity.class);
        assertEquals("8", MiscApi.orderState(backend.getStore(), "GYB20240501001"));
        assertShown("药师驳回");
    }

    @Test
    public void aRejectNeedsAReasonAndAnApprovalAtLeastOneDrug() {
        openOrders();
        host.list("order_rv", 0);
        tap("reject_tv");
        tap("commit_btn");
        assertToast("请选择驳回理由");
        host.back();
        // The quantity starts at 3 (one tap gives 2 in the first test), so three taps bring it to
        // 0. The fourth tap checks that it stays at 0 rather than going negative.
        for (int k = 0; k < 3; k++) {
            tap("subtract_iv");
        }
        tap("subtract_iv");
        assertShown("amount_tv AppCompatTextView \"0\"");
        tap("commit_tv");
        tap("确定");
        assertToast("请至少保留一种药品");
        // Neither refused action changes the order, so it keeps state 9.
        assertEquals("9", MiscApi.orderState(backend.getStore(), "GYB20240501002"));
    }
}
