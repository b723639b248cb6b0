package com.renleto.drugsprohet.account;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.view.activity.LoginActivity;
import com.renleto.drugsprohet.view.activity.ThreedBindPhoneActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Account screens: a third-party login, the SMS codes the backend sent, and a look at what the backend stored. */
abstract class AccountTestCase extends AppTestCase {

    @After
    public void clearPlatformAccounts() {
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, null);
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
    }

    /** Logs in on LoginActivity with the platform's app logged in as this account (keys as the platform gives them). */
    protected void thirdLogin(SHARE_MEDIA platform, String... keysAndValues) {
        Map<String, String> account = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            account.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        UMShareAPI.setAccount(platform, account);
        host.launch(LoginActivity.class);
        host.tap(platform == SHARE_MEDIA.QQ ? "iv_qq" : "iv_weichat");
    }

    /** From the home screen after a login without a phone: 我的 → 头像 opens the phone binding; binds mobile. */
    protected void bindPhone(String mobile) {
        host.tap("rb_mine");
        host.tap("iv_image");
        assertEquals(ThreedBindPhoneActivity.class, host.current().getClass());
        host.type("et_phone", mobile);
        typeSentCode("tv_get_code", mobile, "et_code");
        host.tap("login_commit_btn");
    }

    protected int storedMemberId() {
        return SharePreferencesTools.getInstence(RuntimeEnvironment.getApplication()).getInt(SpConstants.user, "memberId", 0);
    }

    /** Asks for a code on the current screen, then types the code the backend sent into codeId. */
    protected void typeSentCode(String askId, String mobile, String codeId) {
        host.tap(askId);
        host.type(codeId, backend.getStore().lastSmsCode(mobile));
    }

    /** A direct call of the backend (not through the app), to check what it stored: the reply's data. */
    protected JsonObject api(String name, String json) throws Exception {
        return JsonParser.parseString(post("/drugs/api/" + name, json)).getAsJsonObject();
    }
}
