/*
 * Drives the app through the medication calendar tab and checks what the backend store holds
 * afterwards. It covers listing the prescriptions of each card, deleting one of the member's own,
 * entering a prescription by hand, and entering one from a photo read by the server. Assertions
 * read the toasts and the "prescriptions" records, found by billno through the prescription
 * helper. The photo test sets the host.image system property to a file path, and clearPhoto
 * removes it after every test so it does not carry into the next one.
 */
package com.renleto.drugsprohet.card;

import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.backend.CardApi;
import com.renleto.drugsprohet.view.activity.card.EditPrescriptionInformationActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 用药日历(第 2 个标签): 各卡的处方、删除本人处方、手工录入与拍照识别录入。 */
@Config(qualifiers = "h2400dp")
public class PrescriptionsTest extends AppTestCase {

    @After
    public void clearPhoto() {
        System.clearProperty("host.image");
    }

    /**
     * The store is read on every call, so a lookup made after a UI action sees what that action
     * saved.
     */
    private List<JsonObject> prescriptions() {
        return CardApi.records(backend.getStore(), "prescriptions");
    }

    /**
     * Linear scan by billno that returns null when nothing matches; the delete test relies on that
     * null through assertNull.
     */
    private JsonObject prescription(String billno) {
        for (JsonObject p : prescriptions()) {
            if (p.get("billno").getAsString().equals(billno)) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void eachCardListsItsPrescriptionsAndAnOwnOneIsDeleted() {
        loginAs("13800000001");
        host.tap("rb_find_drug");
        String screen = host.screen();
        // The first list must show both bill numbers before choose_layout and row 1 of
        // drug_card_Rv switch the view to the list holding RX20240320003.
        assertTrue(screen.contains("RX20240315002") && screen.contains("RX20240301001"));
        host.tap("choose_layout");
        host.list("drug_card_Rv", 1);
        assertTrue(host.screen().contains("RX20240320003"));
        // The delete needs the 确定 confirmation; only then does the success toast appear and the
        // record leave the store.
        host.tap("right_delete");
        host.tap("确定");
        assertEquals("删除成功", toast());
        assertNull(prescription("RX20240320003"));
    }

    @Test
    public void enterAPrescriptionByHand() {
        loginAs("13800000001");
        host.tap("rb_find_drug");
        host.tap("add_btn_foot");
        assertEquals(EditPrescriptionInformationActivity.class, host.current().getClass());
        host.tap("drug_name");
        host.list("result_search_rv", 0);
        host.type("specs_edt", "100mg*30片");
        host.tap("drug_num_edt");
        host.tap("btn_confirm");
        host.type("num_prescription_edt", "RX-HAND-1");
        host.type("name_people", "张伟");
        // Age "0" is typed first so that next_btn is refused with the age toast; typing 39 and
        // pressing next_btn again shows that the refusal blocked saving.
        host.type("age_people", "0");
        host.type("diagnosis_result_edt", "冠心病");
        host.tap("next_btn");
        assertEquals("请输入正确的年龄", toast());
        host.type("age_people", "39");
        host.tap("next_btn");
        assertEquals("添加成功", toast());
        JsonObject p = prescription("RX-HAND-1");
        JsonObject drug = p.getAsJsonArray("recordDrug").get(0).getAsJsonObject();
        // The test never types frequency, dosage, route or package unit, so these values come from
        // search result row 0 or the form; only drugSpec is the typed text.
        assertEquals("阿司匹林肠溶片", drug.get("commonname").getAsString());
        assertEquals("每日3次", drug.get("frequency").getAsString());
        assertEquals("1片", drug.get("dosage").getAsString());
        assertEquals("口服", drug.get("administration").getAsString());
        assertEquals("盒", drug.get("packageUnits").getAsString());
        assertEquals("100mg*30片", drug.get("drugSpec").getAsString());
        // The hospital id is saved with the record even though the test never enters it.
        assertEquals(100000, p.get("hospitalid").getAsInt());
        assertTrue(host.screen().contains("RX-HAND-1"));
    }

    @Test
    public void enterAPrescriptionFromAPhotoReadByTheServer() throws Exception {
        File photo = MedicationServiceTest.photo();
        // The property is set before login so the photo pick later in the test has the file to
        // use.
        System.setProperty("host.image", photo.getAbsolutePath());
        loginAs("13800000001");
        host.tap("rb_find_drug");
        host.tap("add_btn_foot");
        host.tap("scan_layout");
        host.tap("btn_pick_photo");
        // The first pick fails because no OCR result is registered yet; registerOcr then ties the
        // photo's bytes to a result, and the second pick is recognised.
        assertEquals("未能识别处方,请手动填写", toast());
        // The registered result holds two drugs, and the second has only a commonname.
        CardApi.registerOcr(backend.getStore(), Files.readAllBytes(photo.toPath()), JsonParser.parseString(
                "{patientName:'张伟',sex:'男',age:'39',prescNo:'RX-OCR-1',rcptInfo:'发热',prescDate:'2024-04-01',"
                        + "hospitalName:'示例医疗中心',drugs:[{commonname:'布洛芬缓释胶囊',quantity:'1盒',spec:'0.3g*20粒',"
                        + "frequency:'每日2次',dosage:'1',dosageUnits:'粒',usage:'口服'},{commonname:'维生素C片'}]}").getAsJsonObject());
        host.tap("scan_layout");
        host.tap("btn_pick_photo");
        assertEquals("识别完成，有个别药品信息可能会发生识别错误，请核对检查", toast());
        // a row added after the read ones: the drug picked for the read 维生素C片 row replaces it there
        host.tap("add_layout");
        host.tap("维生素C片");
        host.list("result_search_rv", 6);
        ((ViewGroup) host.find("drug_list_layout")).getChildAt(2).findViewById(R.id.iv_delete).performClick();
        host.tap("确定");
        host.tap("next_btn");
        assertEquals("添加成功", toast());
        JsonObject p = prescription("RX-OCR-1");
        // Two drugs are saved: the first is tied to product 103, and the second is the pick from
        // result row 6, which took the place of 维生素C片.
        assertEquals(2, p.getAsJsonArray("recordDrug").size());
        assertEquals("板蓝根颗粒", p.getAsJsonArray("recordDrug").get(1).getAsJsonObject().get("commonname").getAsString());
        assertEquals(103, p.getAsJsonArray("recordDrug").get(0).getAsJsonObject().get("productid").getAsInt());
        // The photo is kept as an upload, and the record points to it by URL.
        assertTrue(p.get("prescPicUrl").getAsString().contains("/upload/"));
    }
}
