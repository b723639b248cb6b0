/*
 * Logs in as a seeded member and drives the medication-card screens, checking the backend's
 * "cards" records after each step. The member starts with two cards, so an added card is record 2.
 * The first test adds a card in two steps and deletes one. The second picks another hospital from
 * the list. The third uses the older add page and pages through the hospital picker.
 */
package com.renleto.drugsprohet.card;

import com.google.gson.JsonObject;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.backend.CardApi;
import com.renleto.drugsprohet.view.activity.AddCardActivity;
import com.renleto.drugsprohet.view.activity.CardActivity;
import com.renleto.drugsprohet.view.activity.SelectHospitalActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 药历卡: 列表、两步添加、删除; 旧的添加页与选医院页。 */
@Config(qualifiers = "h2400dp")
public class CardsTest extends AppTestCase {

    /**
     * Reads the records of the backend store's "cards" list, in stored order.
     */
    private List<JsonObject> cards() {
        return CardApi.records(backend.getStore(), "cards");
    }

    @Test
    public void listAddInTwoStepsAndDeleteACard() {
        loginAs("13800000001");
        host.tap("rb_mine");
        host.tap("tv_card");
        assertTrue(host.screen().contains("200000001"));
        host.tap("image_right");
        host.tap("next_btn");
        // 示例医疗中心 (100000) has no card of its own: the phone is the card number
        assertTrue(host.screen().contains("13800000001"));
        host.tap("next_btn_one");
        assertEquals("添加成功", toast());
        assertEquals(CardActivity.class, host.current().getClass());
        // Two cards existed before, so the new one is at index 2.
        assertEquals("13800000001", cards().get(2).get("card").getAsString());
        assertEquals("手机号", cards().get(2).get("cardtype").getAsString());
        host.tap("tv_del");
        host.tap("确定");
        assertEquals(2, cards().size());
        // After the delete the store is back to two records, and none of them holds 100000001.
        assertFalse(cards().toString().contains("100000001"));
    }

    @Test
    public void addACardAtAnotherHospitalOfTheList() {
        loginAs("13800000001");
        host.tap("rb_mine");
        host.tap("tv_card");
        host.tap("image_right");
        // Row 1 of the organization list is the hospital whose id, 100001, is asserted on the
        // stored card below.
        host.list("organization_choose_rv", 1);
        host.tap("next_btn");
        host.type("name_tv", "王芳");
        host.tap("radioButton_drug_card");
        host.type("card_num_bottom", "200000888");
        host.tap("next_btn_two");
        assertEquals("添加成功", toast());
        assertEquals(100001, cards().get(2).get("hospitalid").getAsInt());
    }

    @Test
    public void addACardWithTheHospitalPicker() {
        // Adds ten hospitals with ids 100101 to 100110 and names 第1医院 to 第10医院, so the picker has
        // more rows than one page shows.
        for (int k = 1; k <= 10; k++) {
            JsonObject hospital = new JsonObject();
            hospital.addProperty("hospitalid", 100100 + k);
            hospital.addProperty("hospitalname", "第" + k + "医院");
            backend.getStore().list("hospitals").add(hospital);
        }
        loginAs("13800000001");
        host.launch(AddCardActivity.class);
        host.tap("btn_add");
        assertEquals("请选择医院", toast());
        host.tap("tv_select_hospital");
        // a pull-up adds the second page of ten to the first
        ((SelectHospitalActivity) host.current()).onLoadMore();
        // Runs main-looper work due within one second, so anything onLoadMore posted with a delay
        // happens before settling.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        host.settle();
        waitFor("第10医院");
        android.widget.ListView hospitals = (android.widget.ListView) host.find("xListView");
        // Header and footer views are not counted, so 12 is the number of hospital rows after the
        // second page.
        assertEquals(12, hospitals.getCount() - hospitals.getHeaderViewsCount() - hospitals.getFooterViewsCount());
        // Row 2 is 上海市第一人民医院, and the add page then shows it as the chosen hospital.
        host.list("xListView", 2);
        assertTrue(host.screen().contains("上海市第一人民医院"));
        host.type("et_user_name", "李雷");
        host.type("et_user_card", "200000001");
        host.tap("btn_add");
        // 200000001 is one of the member's existing cards, so adding it again is refused.
        assertEquals("该药历卡已被添加", toast());
        host.type("et_user_card", "200000777");
        host.tap("btn_add");
        assertEquals(CardActivity.class, host.current().getClass());
        assertEquals("医保卡", cards().get(2).get("cardtype").getAsString());
        assertTrue(host.screen().contains("200000777"));
    }
}
