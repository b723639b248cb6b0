package com.renleto.drugsprohet.misc;

import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.backend.MiscApi;
import com.renleto.drugsprohet.view.activity.ShowImageActivity;
import com.renleto.drugsprohet.view.activity.audit.OrderDetailActivity;
import com.renleto.drugsprohet.view.activity.audit.OrderListActivity;
import com.renleto.drugsprohet.view.activity.audit.OrderRejectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pharmacy's order audit, as the auditor (userType 3). */
public class OrderAuditTest extends AppTestCase {

    private void openOrders() {
        loginAs("13800000003");
        host.tap("rb_mine");
        host.tap("rl_audit");
        assertEquals(OrderListActivity.class, host.current().getClass());
    }

    @Test
    public void anOrderIsApprovedWithLoweredAmountsAndAnotherRejected() {
        openOrders();
        host.list("order_rv", 0);
        assertEquals(OrderDetailActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("硝苯地平控释片"));
        host.tap("preview_pic_iv");
        assertEquals(ShowImageActivity.class, host.current().getClass());
        assertEquals("http://app.drugsdemo.example/drugs/static/presc-GYB20240501002.png",
                host.current().getIntent().getStringExtra("imgUrls"));
        host.back();
        host.tap("subtract_iv");
        assertTrue(host.screen().contains("amount_tv AppCompatTextView \"2\""));
        host.tap("commit_tv");
        host.tap("确定");
        assertEquals(OrderListActivity.class, host.current().getClass());
        assertEquals("7", MiscApi.orderState(backend.getStore(), "GYB20240501002"));
        assertTrue(host.screen().contains("已提交"));

        host.list("order_rv", 1);
        host.tap("reject_tv");
        assertEquals(OrderRejectActivity.class, host.current().getClass());
        host.tap("cb_1");
        host.type("comment_et", "请补充处方");
        host.tap("commit_btn");
        assertEquals(OrderListActivity.class, host.current().getClass());
        assertEquals("8", MiscApi.orderState(backend.getStore(), "GYB20240501001"));
        assertTrue(host.screen().contains("药师驳回"));
    }

    @Test
    public void aRejectNeedsAReasonAndAnApprovalAtLeastOneDrug() {
        openOrders();
        host.list("order_rv", 0);
        host.tap("reject_tv");
        host.tap("commit_btn");
        assertEquals("请选择驳回理由", toast());
        host.back();
        for (int k = 0; k < 3; k++) {
            host.tap("subtract_iv");
        }
        host.tap("commit_tv");
        host.tap("确定");
        assertEquals("请至少保留一种药品", toast());
        assertEquals("9", MiscApi.orderState(backend.getStore(), "GYB20240501002"));
    }
}
