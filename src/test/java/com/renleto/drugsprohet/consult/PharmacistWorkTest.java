/*
 * Drives the pharmacist's side of the app through the `host` test driver and checks the backend by
 * calling the same API paths with `post`. Each test first seeds its own data with `post`: a
 * consultation, a product question, a review or an appointment booking. Most tests then open the
 * centre through `pharmacistCentre` and tap through screens, asserting on the current activity
 * class, the rendered screen text and toasts. The chat test switches logins between the patient
 * and the pharmacist, so its order of logins, taps and backs has to be kept. Server-side refusals
 * are checked directly from the response text.
 */
package com.renleto.drugsprohet.consult;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.view.activity.AppointmentTimeSettingActivity;
import com.renleto.drugsprohet.view.activity.ChatHandlerActivity;
import com.renleto.drugsprohet.view.activity.ExpertsCenterActivity;
import com.renleto.drugsprohet.view.activity.FindInfoActivity;
import com.renleto.drugsprohet.view.activity.MedicationServiceDetailActivity;
import com.renleto.drugsprohet.view.activity.PharmacistCenterActivity;
import com.renleto.drugsprohet.view.activity.ReplyInfoActivity;
import com.renleto.drugsprohet.view.activity.ReviewCommentsActivity;
import com.renleto.drugsprohet.view.activity.renji.PatientManageActivity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pharmacist (userType 2) works from the pharmacist centre, including the consultation chat with the patient. */
public class PharmacistWorkTest extends AppTestCase {

    @Test
    public void thePharmacistCentreOpensFromTheMineTabAndLeadsToEachScreen() {
        pharmacistCentre();
        // The two arrays pair by index, so the k-th entry id must open the k-th screen class; keep
        // them the same length and in the same order.
        Class<?>[] screens = {ChatHandlerActivity.class, ExpertsCenterActivity.class, AppointmentTimeSettingActivity.class,
                ReplyInfoActivity.class, ReviewCommentsActivity.class, PatientManageActivity.class};
        String[] entries = {"tv_chat_handler", "tv_experts_center", "tv_appointment_time", "tv_reply_info",
                "tv_review_comments", "tv_patient_manage"};
        // The loop runs over `entries.length`, so an extra entry without a matching class would
        // run past the end of `screens`.
        for (int k = 0; k < entries.length; k++) {
            host.tap(entries[k]);
            assertEquals(screens[k], host.current().getClass());
            // Going back after each screen and checking for the centre again makes sure the next
            // entry is tapped on the centre and not on the previous screen.
            host.back();
            assertEquals(PharmacistCenterActivity.class, host.current().getClass());
        }
    }

    @Test
    public void takeAPatientsConsultationChatOnBothSidesAndEndIt() throws Exception {
        // Seeds a type 1 consultation for member 1001; its description is the text both sides look
        // for later.
        post("/drugs/api/presAsk/submitConsult", "{\"allergy\":\"青霉素\",\"billNo\":\"RX20240301001\",\"description\":\"服药后头晕\","
                + "\"hospitalId\":100000,\"memberId\":1001,\"mobile\":\"13800000001\",\"pics\":\"[]\",\"type\":1}");
        pharmacistCentre();
        host.tap("tv_chat_handler");
        assertTrue(host.screen().contains("服药后头晕"));
        // Opening the chat from the waiting list is what makes the patient side show the
        // consultation as in progress.
        host.tap("imageType");
        assertEquals(P2PMessageActivity.class, host.current().getClass());
        host.type("edit", "请问头晕多久了？");
        host.tap("发送");
        host.back();
        // 患者: 正在咨询, 进入对话可见药师的消息, 回复后药师一方也列出
        loginAs("13800000001");
        host.tap("rb_mine");
        host.tap("tv_ordered");
        assertTrue(host.screen().contains("正在咨询"));
        host.tap("进入对话");
        // The patient sees the pharmacist's message prefixed with the sender's display name and a
        // full-width colon.
        assertTrue(host.screen().contains("李敏：请问头晕多久了？"));
        host.type("edit", "两天了");
        host.tap("发送");
        host.back();
        // Two backs are needed, one to leave the chat and one to leave the order list, before the
        // pharmacist logs in again.
        host.back();
        pharmacistCentre();
        host.tap("tv_chat_handler");
        // The `rb_c` tab lists the patients this pharmacist has replied to. On that list,
        // `imageType_1` reopens the chat and `imageType_2` ends the consultation once it is
        // confirmed.
        host.tap("rb_c");
        assertTrue(host.screen().contains("由我回复的患者"));
        host.tap("imageType_1");
        assertTrue(host.screen().contains("张伟：两天了"));
        host.back();
        host.tap("imageType_2");
        host.tap("确定");
        assertEquals("已结束咨询", toast());
        // An ended consultation leaves the handling screen, yet `memberList` with type 4 for
        // expert 1 still returns it.
        assertFalse(host.screen().contains("服药后头晕"));
        assertTrue(post("/drugs/api/presAsk/memberList", "{\"expertId\":1,\"pageNo\":1,\"pageSize\":5,\"type\":4}").contains("服药后头晕"));
    }

    @Test
    public void theWaitingListRefusesAConsultationAnotherPharmacistTook() throws Exception {
        post("/drugs/api/presAsk/submitConsult", "{\"billNo\":\"RX20240301001\",\"description\":\"能否停药\","
                + "\"hospitalId\":100000,\"memberId\":1001,\"mobile\":\"13800000001\",\"pics\":\"[]\",\"type\":1}");
        // The order of these calls matters. Expert 1 takes consultation 1 first, so the same
        // consultation is refused to expert 2, can no longer be cancelled, and still counts as an
        // open submission for the member.
        assertTrue(post("/drugs/api/presAsk/replyAsk", "{\"consultId\":1,\"expertId\":1}").contains("\"code\":\"200\""));
        assertTrue(post("/drugs/api/presAsk/replyAsk", "{\"consultId\":1,\"expertId\":2}").contains("该咨询已被接诊"));
        assertTrue(post("/drugs/api/presAsk/deleteAsk", "{\"consultId\":1,\"consultType\":1}").contains("咨询已开始，不能取消"));
        assertTrue(post("/drugs/api/presAsk/isSubmitConsult", "{\"hospitalId\":100000,\"memberId\":1001}").contains("您已提交咨询"));
    }

    @Test
    public void answerAPatientsProductQuestionThenItShowsAsAnswered() throws Exception {
        // Seeds an `asktype` 2 question about drug 101, addressed to expert 1.
        post("/drugs/api/memberAsk", "{\"asktype\":2,\"content\":\"饭前还是饭后吃\",\"drugsid\":101,\"expertid\":1,\"imgs\":\"[]\","
                + "\"memberId\":1001,\"title\":\"阿司匹林\"}");
        pharmacistCentre();
        host.tap("tv_reply_info");
        assertTrue(host.screen().contains("饭前还是饭后吃"));
        host.tap("tv_reply");
        // Submitting before anything is typed checks the empty-content toast.
        host.tap("bt_ok");
        assertEquals("请填写回复内容", toast());
        host.type("et_content", "饭后服用");
        host.tap("bt_ok");
        // `showedToast` matches any toast shown so far with this text.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("提交成功"));
        assertEquals(ReplyInfoActivity.class, host.current().getClass());
        assertFalse(host.screen().contains("饭前还是饭后吃"));
        host.back();
        host.tap("tv_reply_info");
        host.tap("rb_b");
        assertTrue(host.screen(), host.screen().contains("饭后服用") && host.screen().contains("盒"));
        assertTrue(post("/drugs/api/memberAsk/prodList", "{\"memberId\":1001,\"pageno\":1,\"pagesize\":10}").contains("\"replyContent\":\"饭后服用\""));
        // Member 1002's replied list stays empty. That member's second reply to ask 1 is then
        // refused because the ask already has a reply.
        assertTrue(post("/drugs/api/memberAsk/expert/replyList", "{\"memberId\":1002,\"replyflag\":\"2\",\"pageno\":1,\"pagesize\":10}")
                .contains("\"data\":[]"));
        assertTrue(post("/drugs/api/memberAsk/reply", "{\"askid\":1,\"content\":\"再答\",\"memberId\":1002}").contains("该咨询已回复"));
    }

    @Test
    public void appointmentPeriodsRuleOutZeroPlacesAndDeletingBookedOnes() throws Exception {
        // A period whose `quota` is 0 is refused by the server.
        assertTrue(post("/drugs/api/presAsk/setAppointmentPeriod", "{\"type\":\"1\",\"week\":\"1\",\"expertId\":1,\"hospitalId\":100000,"
                + "\"schedule\":[{\"appointmentId\":0,\"quota\":0,\"starttime\":\"9:00\",\"endtime\":\"11:00\"}]}")
                .contains("预约名额设置不能为0"));
        PatientConsultTest.addPeriod("2", 1);
        // Books a type 2 appointment for tomorrow, dated from `LocalDate.now().plusDays(1)`, in
        // the 9:00-11:00 period, which takes a place in that period.
        post("/drugs/api/presAsk/submitConsult", "{\"billNo\":\"RX20240301001\",\"description\":\"预约\",\"hospitalId\":100000,\"memberId\":1001,"
                + "\"mobile\":\"13800000001\",\"pics\":\"[]\",\"type\":2,\"expertId\":1,\"appointmentdate\":\""
                + java.time.LocalDate.now().plusDays(1) + "\",\"starttime\":\"9:00\",\"endtime\":\"11:00\"}");
        // Once booked, period 1 cannot be deleted, and the remaining morning count is no longer 1.
        assertTrue(post("/drugs/api/presAsk/deleteAppointmentPeriod", "{\"appointmentId\":1}").contains("已有患者预约"));
        assertFalse(post("/drugs/api/presAsk/getRemainQuota", "{\"hospitalId\":100000}").contains("\"amRemain\":1"));
    }

    @Test
    public void certifyOneReviewWithACommentRefuseAnotherThenTheHandledTabListsIt() throws Exception {
        post("/drugs/api/evaluate/medicationEvaluate", "{\"memberId\":1001,\"productid\":101,\"diagnostic\":\"偏头痛\",\"continuedays\":\"5\","
                + "\"userage\":\"38\",\"usergender\":\"1\",\"efficacy\":3,\"reaction\":3,\"convenience\":3,\"overall\":6}");
        pharmacistCentre();
        host.tap("tv_review_comments");
        assertTrue(host.screen().contains("诊断:偏头痛"));
        // The seeded review is refused first. Certifying then acts on the review that is still
        // listed.
        host.tap("tv_refuse");
        host.tap("确定");
        assertEquals("已成功拒绝!", toast());
        assertFalse(host.screen().contains("偏头痛"));
        host.tap("tv_attestation");
        host.type("et_content", "饭后服用");
        host.tap("bt_ok");
        assertEquals(ReviewCommentsActivity.class, host.current().getClass());
        // 已点评页只在下拉或重新进入时刷新
        host.back();
        host.tap("tv_review_comments");
        host.tap("rb_b");
        // The handled tab writes its label with a full-width colon, unlike the pending tab's
        // `诊断:`, so the two strings are not interchangeable.
        assertTrue(host.screen().contains("诊断：2型糖尿病"));
        assertFalse(host.screen().contains("偏头痛"));
        // The certifying comment is stored on review 3 and can be read back through
        // `evaluateDetail`.
        assertTrue(post("/drugs/api/evaluate/evaluateDetail", "{\"id\":3}").contains("饭后服用"));
    }

    @Test
    public void theConsultationRecordShowsTheLastEndedConsultation() throws Exception {
        post("/drugs/api/presAsk/submitConsult", "{\"billNo\":\"RX20240301001\",\"description\":\"漏服一次怎么办\","
                + "\"hospitalId\":100000,\"memberId\":1001,\"mobile\":\"13800000001\",\"pics\":\"[]\",\"type\":1}");
        // The consultation is taken and ended through the API, so the record screen has an ended
        // consultation without any chat in the UI.
        post("/drugs/api/presAsk/replyAsk", "{\"consultId\":1,\"expertId\":1}");
        post("/drugs/api/presAsk/endAsk", "{\"consultId\":1}");
        pharmacistCentre();
        host.tap("tv_find_info");
        assertEquals(FindInfoActivity.class, host.current().getClass());
        String screen = host.screen();
        assertTrue(screen.contains("漏服一次怎么办") && screen.contains("RX20240301001"));
    }

    @Test
    public void searchAPatientOpenTheirMedicationServiceAndStartAConsultation() throws Exception {
        pharmacistCentre();
        host.tap("tv_patient_manage");
        host.type("searchEdit", "张伟");
        // Opens the first row of the patient list after the search.
        host.list("rv_patient_manage", 0);
        assertEquals(MedicationServiceDetailActivity.class, host.current().getClass());
        host.tap("bt_visit");
        assertEquals(P2PMessageActivity.class, host.current().getClass());
        // Starting the visit adds a follow-up entry, which `memberList` with type 3 returns for
        // expert 1.
        assertTrue(post("/drugs/api/presAsk/memberList", "{\"expertId\":1,\"pageNo\":1,\"pageSize\":5,\"type\":3}").contains("药师随访"));
    }

    private void pharmacistCentre() {
        // Every UI test starts here: it logs in with the pharmacist's mobile and opens the centre
        // from the mine tab.
        loginAs("13800000002");
        host.tap("rb_mine");
        host.tap("tv_pharmacist_center");
        assertEquals(PharmacistCenterActivity.class, host.current().getClass());
    }
}
