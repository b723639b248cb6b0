/*
 * Exercises the daily sign-in for a prescription's doses, the date picker on the sign-in screen,
 * the dose-time notification that opens the lock screen, the noon daily reminder service and the
 * medication history of a hospital. The backend.now system property pins the backend clock to
 * 2024-03-16 15:00 so that the sign-in screen opens on that day, and clearClock clears it after
 * every test. Sign-ins are checked through the store's "signins" list, which signins() reads fresh
 * on each call.
 */
package com.renleto.drugsprohet.card;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.backend.CardApi;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.service.NotificationReceiver;
import com.renleto.drugsprohet.service.NotificationService;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.view.activity.MedicationServiceDetailActivity;
import com.renleto.drugsprohet.view.activity.MyMedicationHistoryActivity;
import com.renleto.drugsprohet.view.activity.test.LockScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 每日用药签到(按时或带原因)、本地用药提醒与每日提醒、按医院查看的用药历史。 */
@Config(qualifiers = "h2400dp")
public class SignInAndRemindersTest extends AppTestCase {

    @After
    public void clearClock() {
        System.clearProperty("backend.now");
    }

    private List<JsonObject> signins() {
        return CardApi.records(backend.getStore(), "signins");
    }

    @Test
    public void signInEachDoseOnTimeOrWithAReason() {
        // The clock is pinned before login so every screen and record uses 2024-03-16.
        System.setProperty("backend.now", "2024-03-16 15:00");
        loginAs("13800000001");
        host.tap("rb_find_drug");
        host.tap("RX20240315002");
        host.tap("sign_layout");
        assertTrue(host.screen().contains("2024-03-16"));
        host.tap("layout_bg_3");
        // Tapping layout_bg_3 stores one record with isSign 1.
        assertEquals(1, signins().get(0).get("isSign").getAsInt());
        host.tap("layout_bg_4");
        // Tapping layout_bg_4 adds no record, so the count stays at 1.
        assertEquals(1, signins().size());
        host.tap("layout_bg_1");
        host.tap("commit_btn");
        // The layout_bg_1 choice needs a reason, so committing it with nothing checked only shows
        // this toast; checking cb_1 lets the next commit through.
        assertEquals("请添加原因", toast());
        host.tap("cb_1");
        host.tap("commit_btn");
        JsonObject late = signins().get(1);
        // The second record is the one committed with a reason; its isSign is 2, against 1 for the
        // dose signed in directly.
        assertEquals(2, late.get("isSign").getAsInt());
        assertEquals(1, late.get("signId").getAsInt());
        assertTrue(late.get("reason").getAsString().length() > 0);
    }

    @Test
    public void aDayPickedFromTheDateListIsTheDaySignedIn() {
        System.setProperty("backend.now", "2024-03-16 15:00");
        loginAs("13800000001");
        host.tap("rb_find_drug");
        host.tap("RX20240315002");
        host.tap("sign_layout");
        // pre_day_iv steps back one day to 2024-03-15; opening the picker and confirming it
        // unchanged selects 2024-03-16, the newest day.
        host.tap("pre_day_iv");
        assertTrue(host.screen().contains("data_tv AppCompatTextView \"2024-03-15\""));
        // the picker opens on the newest day
        host.tap("data_tv");
        host.tap("btn_confirm");
        assertTrue(host.screen().contains("data_tv AppCompatTextView \"2024-03-16\""));
        host.tap("layout_bg_3");
        // The sign-in is stored under the day shown on screen, not the day the screen first opened
        // on.
        assertEquals("2024-03-16", signins().get(0).get("scheduleDate").getAsString());
    }

    @Test
    public void theDoseTimeAlarmsNotificationOpensTheLockScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // onReceive is called directly with the drugName extra, so no alarm has to fire.
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class).putExtra("drugName", "二甲双胍"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(124);
        assertEquals("记得按时服用二甲双胍", shadowOf(n).getContentText().toString());
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, which is
        // then launched by hand.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LockScreenActivity.class.getName(), open.getComponent().getClassName());
        host.launch(LockScreenActivity.class, open);
        assertTrue(host.screen().contains("用药时间到了，请按时用药"));
        host.tap("tv_lock_close");
        // Closing the lock screen finishes it, or leaves no current activity at all.
        assertTrue(host.current() == null || host.current().isFinishing());
    }

    @Test
    public void theDailyReminderIsPostedAtNoonWhenTheSettingIsOn() {
        // The default zone is saved here and restored in finally so that later tests keep the zone
        // they started with.
        java.util.TimeZone saved = java.util.TimeZone.getDefault();
        // 让本地时间落在 12 点: 时区取 12 减去当前的 UTC 小时
        int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        // Example: at 03:xx UTC the offset is +9, so local time is 12:xx. Because utcHour runs
        // from 0 to 23, the offset stays between +12 and −11, inside the ±18 that ZoneOffset
        // accepts.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(12 - utcHour)));
        try {
            Context app = RuntimeEnvironment.getApplication();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent start = new Intent(app, NotificationService.class).putExtra("time", 1L);
            Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
            // The sleeps give the service's work real time to run; with isOpenNotify not yet set,
            // nothing is posted.
            sleep(1500);
            assertEquals(0, shadowOf(nm).size());
            SharePreferencesTools.getInstence(DrugApplication.getContext()).putBoolean(SpConstants.config, "isOpenNotify", true);
            sleep(1500);
            // Once the setting is on, the reminder appears under id 124, the same id the dose-time
            // notification uses.
            assertEquals("记得按时服药哦，祝您早日康复!", shadowOf(shadowOf(nm).getNotification(124)).getContentText().toString());
            // 设置开启时, 登录后的主界面启动每日提醒服务
            loginAs("13800000001");
            // The started-services list shows whether login started NotificationService while the
            // setting was on.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                    .anyMatch(i -> NotificationService.class.getName().equals(i.getComponent().getClassName())));
        } finally {
            java.util.TimeZone.setDefault(saved);
        }
    }

    @Test
    public void theMedicationHistoryByHospital() {
        loginAs("13800000001");
        host.launch(MyMedicationHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMedicationHistoryActivity.class).putExtra("hospitalId", 100000));
        String screen = host.screen();
        assertTrue(screen.contains("高血压") && screen.contains("2型糖尿病"));
        // Row 1 of xListView opens the detail screen of that history entry.
        host.list("xListView", 1);
        assertEquals(MedicationServiceDetailActivity.class, host.current().getClass());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again instead of dropped, so an interruption during the
            // wait still shows on the thread.
            Thread.currentThread().interrupt();
        }
    }
}
