/*
 * Drives a prescription's medication service from the rb_find_drug tab: uploading its picture,
 * starting the service, the reminder switch, ending and rating, the education and guidance pages,
 * and reporting an adverse reaction. Each step is checked against the backend's "prescriptions" or
 * "prescReactions" records. The photo tests put a real PNG's path in the system property
 * host.image.
 */
package com.renleto.drugsprohet.card;

import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.backend.CardApi;
import com.renleto.drugsprohet.view.activity.MedicationServiceDetailActivity;
import com.renleto.drugsprohet.view.medication.DrugGuidancedbActivity;
import com.renleto.drugsprohet.view.medication.PatientEducationActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 处方的用药服务: 开启、提醒开关、处方图片、结束用药与评价、患者教育与用药指导、不良反应上报。 */
@Config(qualifiers = "h2400dp")
public class MedicationServiceTest extends AppTestCase {

    @After
    public void clearPhoto() {
        // Clearing the property keeps the picture path from reaching later tests in the same JVM.
        System.clearProperty("host.image");
    }

    /**
     * Looks the prescription up by bill number in the backend store, or returns null if none
     * matches.
     */
    private JsonObject prescription(String billno) {
        for (JsonObject p : CardApi.records(backend.getStore(), "prescriptions")) {
            if (p.get("billno").getAsString().equals(billno)) {
                return p;
            }
        }
        return null;
    }

    /** A small real picture, as the camera would give. */
    static File photo() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // A 40 by 30 RGB image with every pixel zero, written as PNG, so it is a file that decodes
        // as a real picture.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    private void usePhoto() throws Exception {
        System.setProperty("host.image", photo().getAbsolutePath());
    }

    @Test
    public void uploadThePhotoOfAPrescriptionWithoutServiceAndStartTheService() throws Exception {
        usePhoto();
        loginAs("13800000001");
        host.tap("rb_find_drug");
        host.tap("RX20240301001");
        host.tap("上传处方图片");
        host.tap("确认上传");
        host.tap("btn_pick_photo");
        assertEquals("上传成功", toast());
        // Once the upload is accepted, the stored picture URL lies under /upload/.
        assertTrue(prescription("RX20240301001").get("prescPicUrl").getAsString().contains("/upload/"));
        host.tap("tv_open_service");
        assertEquals(MedicationServiceDetailActivity.class, host.current().getClass());
        // Starting the service sets prescStatus to 1. The next test sees 4 with the reminder off
        // and 3 after ending and rating.
        assertEquals(1, prescription("RX20240301001").get("prescStatus").getAsInt());
        host.tap("sign_layout");
        assertTrue(host.screen().contains("layout_bg_1"));
        host.back();
        host.tap("iv_back");
        host.tap("RX20240301001");
        assertEquals(MedicationServiceDetailActivity.class, host.current().getClass());
    }

    @Test
    public void switchTheReminderEndTheMedicationRateAndReadTheRating() {
        loginAs("13800000001");
        host.tap("rb_find_drug");
        host.tap("RX20240315002");
        assertTrue(host.screen().contains("二甲双胍"));
        host.tap("提醒关");
        // After tapping 提醒关 the store holds status 4, and tapping 提醒开 below brings it back to 1.
        assertEquals(4, prescription("RX20240315002").get("prescStatus").getAsInt());
        host.tap("提醒开");
        assertEquals("关闭成功", toast());
        assertEquals(1, prescription("RX20240315002").get("prescStatus").getAsInt());
        host.tap("tvEnd_medication");
        host.tap("确定");
        assertEquals("已结束用药", toast());
        // Once the medication has ended, the reminder switch is gone from the screen.
        assertFalse(host.screen().contains("提醒关"));
        host.tap("tv_comment");
        host.tap("btn_commit");
        // A rating with neither feedback nor a recording is refused with this toast.
        assertEquals("请填写反馈或录音", toast());
        ((RatingBar) host.find("rb_star")).setRating(4);
        // The rating is set on the bar directly, then the host settles so the screen reacts to it.
        host.settle();
        host.tap("指导清楚");
        // 更多评价: the text written there is what the rating sends
        host.tap("tv_more");
        host.type("et_feedback", "提醒很准时");
        host.tap("btn_commit");
        host.tap("btn_commit");
        assertEquals("提交成功，非常感谢您的反馈!", toast());
        // Ending the medication and rating it leave the prescription at status 3.
        assertEquals(3, prescription("RX20240315002").get("prescStatus").getAsInt());
        host.tap("tv_query_comment");
        String screen = host.screen();
        // The rating page shows the feedback text, the chosen tag and the label for the four stars
        // given above.
        assertTrue(screen.contains("提醒很准时") && screen.contains("指导清楚") && screen.contains("比较满意，仍可改善"));
    }

    @Test
    public void patientEducationAndADrugsGuidance() {
        loginAs("13800000001");
        host.tap("rb_find_drug");
        host.tap("RX20240315002");
        // Tapping the title row opens patient education for this prescription.
        host.tap("rl_title");
        assertEquals(PatientEducationActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("按时服用降糖药"));
        host.back();
        // Tapping a drug's name on the detail page opens that drug's guidance.
        host.tap("二甲双胍");
        assertEquals(DrugGuidancedbActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("控制2型糖尿病患者的血糖"));
    }

    @Test
    public void reportAnAdverseReactionWithTextAndPhone() throws Exception {
        usePhoto();
        loginAs("13800000001");
        host.tap("rb_find_drug");
        host.tap("RX20240315002");
        host.tap("report_layout");
        host.tap("iv_onload_image");
        host.tap("btn_pick_photo");
        host.type("et_feedback", "服药后恶心");
        // A seven-digit phone is refused, so nothing is stored until a full number is typed.
        host.type("et_phone", "1380000");
        host.tap("btn_commit");
        assertTrue(CardApi.records(backend.getStore(), "prescReactions").isEmpty());
        host.type("et_phone", "13800000001");
        host.tap("btn_commit");
        JsonObject r = CardApi.records(backend.getStore(), "prescReactions").get(0);
        assertEquals("服药后恶心", r.get("adversereaction").getAsString());
        assertEquals("13800000001", r.get("mobile").getAsString());
        // The report carries one picture, the one picked with btn_pick_photo.
        assertEquals(1, r.getAsJsonArray("imgs").size());
    }
}
