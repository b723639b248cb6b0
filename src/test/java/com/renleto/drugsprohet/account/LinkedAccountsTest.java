/*
 * Links a second phone to member 1001, once from the profile screen and once from the family list.
 * Each test checks the screens and then asks the backend directly, through bindList, what it
 * stored. A code is always requested for the phone being linked, not for the logged-in phone, and
 * the backend's logged code is typed in.
 */
package com.renleto.drugsprohet.account;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.renleto.drugsprohet.view.activity.AddFamilyActivity;
import com.renleto.drugsprohet.view.activity.BindingAccountActivity;
import com.renleto.drugsprohet.view.activity.CompleteDataActivity;
import com.renleto.drugsprohet.view.activity.MyFamilyListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The linked account (亲情账号) on the profile, and the family members list. */
public class LinkedAccountsTest extends AccountTestCase {

    /**
     * Reads the data array from the direct reply; the tests treat its first entry as the only
     * link.
     */
    private JsonArray bindList() throws Exception {
        return api("member/bindList", "{\"memberId\":1001}").getAsJsonArray("data");
    }

    /**
     * Logs in and goes through the mine tab and the family list, ending on AddFamilyActivity with
     * its empty form.
     */
    private void openFamily() {
        loginAs("13800000001");
        host.tap("rb_mine");
        host.tap("family_layout");
        assertEquals(MyFamilyListActivity.class, host.current().getClass());
        host.tap("add_family_tv");
        assertEquals(AddFamilyActivity.class, host.current().getClass());
    }

    @Test
    public void bindAndUnbindALinkedAccountWithSmsCodes() throws Exception {
        loginAs("13800000001");
        host.tap("rb_mine");
        host.tap("iv_image");
        host.tap("tv_bind");
        assertEquals(BindingAccountActivity.class, host.current().getClass());
        host.type("et_bind_phone", "13800000004");
        // The code is sent to the phone being linked, 13800000004.
        typeSentCode("tv_code", "13800000004", "et_code");
        host.tap("login_commit_btn");
        assertEquals("绑定成功!", toast());
        assertEquals(CompleteDataActivity.class, host.current().getClass());
        assertEquals("13800000004", ((TextView) host.find("tv_bind")).getText().toString());
        // A link made from the profile screen is stored with this fixed relationship.
        assertEquals("亲情账号", bindList().get(0).getAsJsonObject().get("relationship").getAsString());
        // Submitting the profile must keep the linked number it shows.
        host.tap("tv_submit");
        assertEquals("13800000004", ((TextView) host.find("tv_bind")).getText().toString());

        // The same binding screen opens again for unlinking, which its title confirms.
        host.tap("tv_bind_btn");
        assertEquals("解绑亲情账号", ((TextView) host.find("tv_title")).getText().toString());
        typeSentCode("tv_code", "13800000004", "et_code");
        host.tap("login_commit_btn");
        assertEquals("解绑成功!", toast());
        // After unlinking, the profile shows the placeholder again and the backend list is empty.
        assertEquals("点击添加亲情账号", ((TextView) host.find("tv_bind")).getText().toString());
        assertEquals(0, bindList().size());
    }

    @Test
    public void listAddAndUnbindAFamilyMember() throws Exception {
        openFamily();
        host.type("tv_phone_num", "13800000004");
        typeSentCode("request_code_tv", "13800000004", "tv_code");
        host.tap("add_btn");
        assertEquals("添加成功", toast());
        assertEquals(MyFamilyListActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("13800000004"));
        // A link made from the family form is stored with a different relationship than one made
        // from the profile.
        assertEquals("父亲", bindList().get(0).getAsJsonObject().get("relationship").getAsString());

        // The right-hand control and the dialog's positive button remove the member.
        host.tap("right");
        host.tap("btn_positive");
        assertEquals(0, bindList().size());
        // The backend list is empty while the family adapter still reports one item.
        assertEquals(1, ((RecyclerView) host.find("rv_family")).getAdapter().getItemCount());
    }

    /**
     * The checks are expected in this order: an unregistered phone, the member's own phone, then a
     * wrong code.
     */
    @Test
    public void onlyARegisteredOtherUnboundMemberWithTheRightCodeIsAdded() throws Exception {
        openFamily();
        host.type("tv_phone_num", "13900000061");
        typeSentCode("request_code_tv", "13900000061", "tv_code");
        host.tap("add_btn");
        assertEquals("该手机号未注册", toast());
        host.type("tv_phone_num", "13800000001");
        host.tap("add_btn");
        assertEquals("不能绑定自己", toast());
        // No code is requested for 13800000004; tv_code still holds the code that was sent to
        // 13900000061, so the backend refuses it as wrong.
        host.type("tv_phone_num", "13800000004");
        host.tap("add_btn");
        assertEquals("验证码错误", toast());
        assertEquals(0, bindList().size());
    }
}
