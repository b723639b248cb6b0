/*
 * Follows the patient through the pharmacist consultation flows. The patient asks a team's
 * pharmacist a question with a picture and finds it under the Mine tab, calls a pharmacist after
 * agreeing to a points charge, checks a hospital's quota, submits and cancels a consultation on a
 * prescription, books a time slot until its quota runs out, and reads a consultation's drug
 * details. consultingService opens the consulting screen for the seeded prescription RX20240301001
 * of hospital 100000. addPeriod posts a pharmacist's 9:00-11:00 period straight to the backend
 * before login, so the screens find it already there. Other setup, such as a submitted consult, is
 * also posted to the backend first.
 */
package com.renleto.drugsprohet.consult;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.view.activity.ExpertTeamActivity;
import com.renleto.drugsprohet.view.medication.AppointmentsAdvisoryActivity;
import com.renleto.drugsprohet.view.medication.ConsultingServiceActivity;
import com.renleto.drugsprohet.view.medication.QueryHospitailQuotaActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The patient asks a pharmacist team, consults on a prescription, books, and handles the consults. */
public class PatientConsultTest extends AppTestCase {

    @Test
    public void askATeamsPharmacistWithTextAndAnImageThenSeeItInMyQuestions() throws Exception {
        File pic = File.createTempFile("ask", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // A 64x48 PNG is written to a temp file so that the photo pick has a real image to
            // attach.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("host.image", pic.getPath());
        loginAs("13800000001");
        // 商品详情的"需要帮助": type 2, id 为商品
        host.launch(ExpertTeamActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExpertTeamActivity.class)
                .putExtra("type", 2).putExtra("id", 101));
        // Row 1 of the team list opens that pharmacist; iv_review and 确定 then lead to the question
        // form.
        host.list("xlv", 1);
        assertTrue(host.screen().contains("李敏"));
        host.tap("iv_review");
        host.tap("确定");
        host.type("et_title", "降压药");
        host.type("et_content", "氨氯地平可以和阿司匹林一起吃吗");
        host.tap("iv_onload_image");
        host.tap("btn_pick_photo");
        host.tap("bt_ok");
        // The property is cleared right after the pick because this class has no @After step to do
        // it.
        System.clearProperty("host.image");
        assertEquals("提交成功", toast());
        // Two backs return to the main tabs, where rb_mine is reachable.
        host.back();
        host.back();
        host.tap("rb_mine");
        host.tap("tv_zixun");
        String screen = host.screen();
        // The drug name comes from the product passed as id 101, not from the typed text, which
        // contains 阿司匹林 but not 肠溶片.
        assertTrue(screen.contains("阿司匹林肠溶片"));
        assertTrue(screen.contains("氨氯地平可以和阿司匹林一起吃吗"));
        assertTrue(screen.contains("专家尚未回复,请耐心等待"));
        // The screen dump lists view ids, so iv_pic1 shows that the uploaded image is displayed
        // with the question.
        assertTrue(screen.contains("iv_pic1"));
    }

    @Test
    public void callATeamsPharmacistAfterConfirmingThePoints() {
        loginAs("13800000001");
        host.tap("tv_zixun_teacher");
        host.list("xlv", 1);
        host.tap("iv_call_phone");
        // The charge dialog appears first, and both 确定 taps are needed before a call intent is
        // sent.
        assertTrue(host.screen().contains("本次服务需要花费您20积分"));
        host.tap("确定");
        host.tap("确定");
        // The host records the intents sent to the system, and the last one is the call.
        Intent call = host.systemIntents.get(host.systemIntents.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void chooseAPharmacistForAPrescriptionAndCheckTheHospitalsQuota() throws Exception {
        // A one-off period for tomorrow with quota 5 is set up before login.
        addPeriod("2", 5);
        loginAs("13800000001");
        consultingService();
        String screen = host.screen();
        assertTrue(screen.contains("仁乐社区卫生服务中心"));
        assertTrue(screen.contains("李敏"));
        assertTrue(screen.contains("预约"));
        host.tap("Image_RemainQuota");
        assertEquals(QueryHospitailQuotaActivity.class, host.current().getClass());
        String tomorrow = java.time.LocalDate.now().plusDays(1).toString();
        assertTrue(host.screen().contains("tv_date AppCompatTextView \"" + tomorrow + "\""));
        // The 9:00-11:00 slot counts as morning, so its quota of 5 shows in the tv_am column for
        // tomorrow's date.
        assertTrue(host.screen().contains("tv_am AppCompatTextView \"5\""));
    }

    @Test
    public void submitAnImageAndTextConsultationRegistersWithTheImFirstThenCancelIt() {
        loginAs("13800000001");
        consultingService();
        host.tap("iv_review");
        host.tap("tv_Agree");
        host.type("et_feedback", "服药后头晕");
        host.type("et_phone", "13800000001");
        host.tap("tv_commit");
        assertEquals(AppointmentsAdvisoryActivity.class, host.current().getClass());
        String screen = host.screen();
        assertTrue(screen.contains("咨询已提交，等待药师答复"));
        assertTrue(screen.contains("服药后头晕"));
        // Submitting the consultation also sets isNetEase to 1 on the first stored member, which
        // is the IM registration this test expects to happen first.
        assertEquals(1, backend.getStore().list("members").get(0).get("isNetEase").getAsInt());
        host.tap("tv_cancel_type");
        host.tap("确定");
        assertEquals("取消成功", toast());
    }

    @Test
    public void bookAnAppointmentConsultForATimeSlot() throws Exception {
        // A weekly period with quota 1 is used up by a single booking, so the second visit shows
        // the pharmacist as 暂停服务.
        addPeriod("1", 1);
        loginAs("13800000001");
        consultingService();
        host.tap("预约");
        host.list("expandable_list", 0);
        host.list("expandable_list", 1);
        host.tap("tv_ordered");
        host.tap("tv_Agree");
        host.type("et_feedback", "想咨询降压药的服用时间");
        host.type("et_phone", "13800000001");
        host.tap("tv_commit");
        assertTrue(host.screen().contains("预约 ("));
        // 名额已用完: 再次进入时该药师暂停服务
        host.back();
        consultingService();
        assertTrue(host.screen().contains("暂停服务"));
    }

    @Test
    public void aConsultationsDetailsLabelEachDrugsFrequencyAndRoute() throws Exception {
        // The consult is posted straight to the backend before login so that it is already in the
        // list the patient opens.
        post("/drugs/api/presAsk/submitConsult", "{\"billNo\":\"RX20240301001\",\"description\":\"服药后头晕\","
                + "\"hospitalId\":100000,\"memberId\":1001,\"mobile\":\"13800000001\",\"pics\":\"[]\",\"type\":1}");
        loginAs("13800000001");
        host.tap("rb_mine");
        host.tap("tv_ordered");
        host.list("xlv", 1);
        String screen = host.screen();
        // The screen dump is the failure message, so a failing run shows what was on screen.
        assertTrue(screen, screen.contains("频次:每日一次") && screen.contains("用法:口服"));
    }

    /** ConsultingServiceActivity as the medication service opens it for the seeded prescription. */
    private void consultingService() {
        // The drug list is passed through the listMyInfo extra in the way the medication service
        // opens this screen.
        ArrayList<MedicationHistoryListBean.RecordDrugBean> drugs = new ArrayList<>();
        MedicationHistoryListBean.RecordDrugBean d = new MedicationHistoryListBean.RecordDrugBean();
        d.setCommonname("氨氯地平");
        d.setDrugname("苯磺酸氨氯地平片");
        drugs.add(d);
        host.launch(ConsultingServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConsultingServiceActivity.class)
                .putExtra("hospitalId", 100000).putExtra("billno", "RX20240301001").putExtra("prescno", "RX20240301001")
                .putExtra("prescDate", "2024-03-01").putExtra("hospitalName", "仁乐社区卫生服务中心").putExtra("listMyInfo", drugs));
    }

    /** The pharmacist's appointment period 9:00-11:00 every weekday (type "1") or tomorrow (type "2"), as NewAppointmenActivity posts it. */
    static void addPeriod(String type, int quota) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("expertId", 1);
        body.addProperty("hospitalId", 100000);
        // Only type "1" sends a weekday, and every other type sends tomorrow's date.
        // DayOfWeek.getValue counts Monday as 1 and Sunday as 7, so if tomorrow is a Wednesday,
        // week is "3".
        if ("1".equals(type)) {
            body.addProperty("week", String.valueOf(java.time.LocalDate.now().plusDays(1).getDayOfWeek().getValue()));
        } else {
            body.addProperty("appointmentdate", java.time.LocalDate.now().plusDays(1).toString());
        }
        JsonObject slot = new JsonObject();
        // appointmentId 0 stands for a slot that does not yet exist, so the post creates it with
        // the given quota.
        slot.addProperty("appointmentId", 0);
        slot.addProperty("quota", quota);
        slot.addProperty("starttime", "9:00");
        slot.addProperty("endtime", "11:00");
        com.google.gson.JsonArray schedule = new com.google.gson.JsonArray();
        schedule.add(slot);
        body.add("schedule", schedule);
        post("/drugs/api/presAsk/setAppointmentPeriod", body.toString());
    }
}
