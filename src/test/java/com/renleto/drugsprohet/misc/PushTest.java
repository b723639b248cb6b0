/*
 * Checks how the app reacts to a push. The push helper places the notification in the
 * jpush.notification property and settles the host so it is delivered, and @After clears it so no
 * notification leaks into the next test. A "received" notification must raise the main screen's
 * unread badge by one. An "opened" one must open the screen that its type selects.
 */
package com.renleto.drugsprohet.misc;

import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.MedicationServiceDetailActivity;
import com.renleto.drugsprohet.view.activity.renji.SignInActivity;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;

/** Push notifications that the run sends (-Djpush.notification) reach the app's receiver. */
public class PushTest extends MiscTestCase {

    @After
    public void noPush() {
        System.clearProperty("jpush.notification");
    }

    private void push(String notification) {
        System.setProperty("jpush.notification", notification);
        host.settle();
        host.settle();
    }

    @Test
    public void aReceivedNotificationRefreshesTheUnreadBadge() throws Exception {
        MainActivity main = loginAs("13800000001");
        // badgeView_score is private, so the badge is read through reflection. Its count is taken
        // before the message is added, so the test holds for any starting count.
        Field f = MainActivity.class.getDeclaredField("badgeView_score");
        f.setAccessible(true);
        QBadgeView badge = (QBadgeView) f.get(main);
        int before = badge.getBadgeNumber();
        backend.getStore().addMessage(1001, 3, "用药提醒", "该服药了");
        push("received:{\"billNo\":\"\",\"hospitalId\":\"\",\"type\":\"1\"}");
        await(() -> badge.getBadgeNumber() == before + 1);
        assertEquals(before + 1, badge.getBadgeNumber());
    }

    @Test
    public void anOpenedNotificationGoesToTheMedicationServiceOrTheSignInPage() {
        loginAs("13800000001");
        push("opened:{\"billNo\":\"B20240301001\",\"hospitalId\":\"100000\",\"type\":\"3\"}");
        assertScreen(MedicationServiceDetailActivity.class);
        assertEquals("B20240301001", host.current().getIntent().getStringExtra("billno"));
        host.back();
        push("opened:{\"billNo\":\"B20240301001\",\"hospitalId\":\"100000\",\"type\":\"2\"}");
        assertScreen(SignInActivity.class);
    }
}
