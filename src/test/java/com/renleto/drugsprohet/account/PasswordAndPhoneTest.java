/*
 * Works through the settings screen: a first password for an account that logged in without one, a
 * change of password, a change of phone, and logout. After each change the test proves the result
 * outside the app, either with a direct login call to the backend or by logging in through the
 * screens. The refusal tests check that each rule is applied before the change is stored.
 */
package com.renleto.drugsprohet.account;

import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.view.activity.LoginActivity;
import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.RegisterActivity;
import com.renleto.drugsprohet.view.activity.SettingActivity;
import com.renleto.drugsprohet.view.activity.SettingPassWordActivity;
import com.renleto.drugsprohet.view.activity.UpdatePhoneNumberActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** From the settings: the first password, changing the password, changing the phone, logging out. */
public class PasswordAndPhoneTest extends AccountTestCase {
    /**
     * Sent as the password of the direct login call; the tests expect reply code "200" once the
     * new password is in place.
     */
    private static final String MD5_ABC123 = "e99a18c428cb38d5f260853678922e03";

    private void openSettings() {
        host.tap("rb_mine");
        host.tap("tv_setting");
        assertEquals(SettingActivity.class, host.current().getClass());
    }

    /**
     * Builds the JSON by string concatenation, so mobile and md5 must hold no quotes; it returns
     * the reply's code field as a string.
     */
    private String loginCode(String mobile, String md5) throws Exception {
        return api("member/login", "{\"loginId\":\"" + mobile + "\",\"password\":\"" + md5 + "\"}").get("code").getAsString();
    }

    @Test
    public void aQqAccountSetsItsFirstPassword() throws Exception {
        // The third-party account starts with no phone, so a phone is bound first and the app goes
        // back to home before opening the settings.
        thirdLogin(SHARE_MEDIA.QQ, "openid", "qq-7101", "screen_name", "小青", "gender", "女");
        bindPhone("13900000041");
        host.back();
        openSettings();
        host.tap("ll_change_password");
        // For this account the change-password entry opens SettingPassWordActivity, which asks for
        // no old password.
        assertEquals(SettingPassWordActivity.class, host.current().getClass());
        // The bound phone is masked, keeping the first three and last four digits: 13900000041 is
        // shown as 139****0041.
        assertEquals("139****0041", ((android.widget.EditText) host.find("et_phone")).getText().toString());
        host.type("et_input_password", "abc123");
        host.type("et_password_again", "abc123");
        host.tap("login_commit_btn");
        assertEquals("密码设置成功", toast());
        assertEquals(SettingActivity.class, host.current().getClass());
        assertEquals("200", loginCode("13900000041", MD5_ABC123));
    }

    @Test
    public void changingThePasswordRefusesAWrongOldPassword() throws Exception {
        loginAs("13800000001");
        openSettings();
        host.tap("ll_change_password");
        // A member with a password gets RegisterActivity instead, where et_pass holds the old
        // password and the two other fields hold the new one.
        assertEquals(RegisterActivity.class, host.current().getClass());
        host.type("et_pass", "654321");
        host.type("et_pass_con", "abc123");
        host.type("et_new_password_again", "abc123");
        host.tap("login_commit_btn");
        assertEquals("原密码错误", toast());
        // Only the old password is corrected; the new password fields keep their text.
        host.type("et_pass", "123456");
        host.tap("login_commit_btn");
        assertEquals("修改成功!", toast());
        assertEquals("200", loginCode("13800000001", MD5_ABC123));
    }

    @Test
    public void changingThePhoneWithACodeLogsOut() {
        loginAs("13800000001");
        openSettings();
        host.tap("update_phone_number");
        assertEquals(UpdatePhoneNumberActivity.class, host.current().getClass());
        host.type("et_phone", "13900000051");
        typeSentCode("tv_get_code", "13900000051", "et_code");
        host.tap("login_commit_btn");
        assertEquals("更换成功", toast());
        // A phone change sends the app back to login, and the unchanged password 123456 then works
        // with the new phone.
        assertEquals(LoginActivity.class, host.current().getClass());
        host.type("et_username", "13900000051");
        host.type("et_pass", "123456");
        host.tap("bt_login");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    /**
     * A code request is refused for the current phone and for a registered phone, and a free phone
     * still needs the right code.
     */
    @Test
    public void theNewPhoneMustDifferBeFreeAndCarryItsCode() {
        loginAs("13800000001");
        openSettings();
        host.tap("update_phone_number");
        host.type("et_phone", "13800000001");
        host.tap("tv_get_code");
        // The same phone is refused on the code request, before any code is sent.
        assertEquals("更换号码与当前号码重复，请重新输入", toast());
        host.type("et_phone", "13800000004");
        host.tap("tv_get_code");
        assertEquals("该手机号已注册", toast());
        host.type("et_phone", "13900000052");
        host.tap("tv_get_code");
        host.type("et_code", "000000");
        host.tap("login_commit_btn");
        assertEquals("验证码错误", toast());
        assertEquals(UpdatePhoneNumberActivity.class, host.current().getClass());
    }

    @Test
    public void logOutFromTheSettingsBackToLogin() {
        loginAs("13800000001");
        openSettings();
        // Logout returns to LoginActivity and resets the stored login flag and member id.
        host.tap("logout");
        assertEquals(LoginActivity.class, host.current().getClass());
        SharePreferencesTools sp = SharePreferencesTools.getInstence(RuntimeEnvironment.getApplication());
        // The defaults match the logged-out values, so a removed key and a reset key both pass.
        assertFalse(sp.getBoolean(SpConstants.config, "isLogin", false));
        assertEquals(0, sp.getInt(SpConstants.user, "memberId", 0));
    }
}
