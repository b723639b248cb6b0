/*
 * Drives the app from LoginActivity through the host, by typing into and tapping views by their
 * id, then checking the latest toast, the current activity class and the text of the screen dump.
 * The backend replacement's store supplies what a phone would receive or a server would hold: the
 * SMS code it sent, the offered version and the member's messages. Store changes are made before
 * the login, so the screens that load on landing already see them. Each test starts from the fresh
 * backend and cleared singletons that AppTestCase sets up.
 */
package com.renleto.drugsprohet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.renleto.drugsprohet.view.activity.CodeLoginActivity;
import com.renleto.drugsprohet.view.activity.LoginActivity;
import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.RegisterActivity;
import com.renleto.drugsprohet.view.activity.ScoreMessageActivity;

import org.junit.Test;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: register, log in three ways, the five tabs, the update check and the unread badge. */
public class StartTest extends AppTestCase {

    @Test
    public void passwordLoginLandsOnTheHomeTab() {
        // loginAs already asserts that MainActivity is current, so what follows only checks what
        // that screen shows.
        MainActivity main = loginAs("13800000001");
        // The home radio button is the tab selected right after a login.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        // toast() reads only the latest toast, so this is the last message shown during the login.
        assertEquals("登录成功!", toast());
        assertTrue(host.screen().contains("高血压患者的日常用药须知"));
    }

    /**
     * The first tap has an empty password and is refused with the app's own hint; the second sends
     * a wrong password and shows the message from the reply.
     */
    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyFieldTheAppsHint() {
        host.launch(LoginActivity.class);
        host.type("et_username", "13800000001");
        host.tap("bt_login");
        assertEquals("是不是忘了填写密码了?", toast());
        host.type("et_pass", "654321");
        host.tap("bt_login");
        assertEquals("账号或密码错误", toast());
        // Neither failure leaves the login screen.
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    /** On the register or find-password screen: asks for the code, then submits it with a new password. */
    private void submitWithCode(String mobile, String code, String password) {
        // The code is asked for before it is looked up, because lastSmsCode can only return a code
        // the backend has sent for this phone.
        host.type("et_phone", mobile);
        host.tap("tv_get_code");
        // A null code means the real one; any other value is typed as given, to exercise a
        // refusal.
        host.type("et_code", code == null ? backend.getStore().lastSmsCode(mobile) : code);
        host.type("et_pass", password);
        host.type("et_pass_con", password);
        host.tap("login_commit_btn");
    }

    /**
     * One registration is walked through its refusals: a wrong code first, then passwords that do
     * not match, then a good submission.
     */
    @Test
    public void registerWithTheLoggedCodeThenLogIn() {
        host.launch(LoginActivity.class);
        host.tap("btn_new");
        assertEquals(RegisterActivity.class, host.current().getClass());
        submitWithCode("13900000009", "000000", "abc123");
        assertEquals("验证码错误", toast());
        assertEquals(RegisterActivity.class, host.current().getClass());
        // Only the code and the passwords are retyped; the phone number typed by submitWithCode
        // stays in its field.
        host.type("et_code", backend.getStore().lastSmsCode("13900000009"));
        host.type("et_pass", "abc124");
        host.tap("login_commit_btn");
        assertEquals("密码不一致,请重新输入", toast());
        host.type("et_pass", "abc123");
        host.tap("login_commit_btn");
        assertEquals("注册成功!", toast());
        // A successful registration returns to the login screen, where the new account then logs
        // in.
        assertEquals(LoginActivity.class, host.current().getClass());
        host.type("et_username", "13900000009");
        host.type("et_pass", "abc123");
        host.tap("bt_login");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void recoverAForgottenPasswordThenLogInWithIt() {
        host.launch(LoginActivity.class);
        // The find-password screen uses the same field ids as the register screen, so
        // submitWithCode serves both.
        host.tap("tv_find_pass");
        // Passing null types the code the backend really sent.
        submitWithCode("13800000001", null, "newpass1");
        assertEquals("找回成功!", toast());
        host.type("et_username", "13800000001");
        host.type("et_pass", "newpass1");
        host.tap("bt_login");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void smsCodeLogin() {
        host.launch(LoginActivity.class);
        host.tap("tv_code_login");
        assertEquals(CodeLoginActivity.class, host.current().getClass());
        host.type("et_phone", "13800000001");
        // The code is asked for on this screen before the backend's logged code is looked up.
        host.tap("tv_get_code");
        host.type("et_code", backend.getStore().lastSmsCode("13800000001"));
        host.tap("login_commit_btn");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void eachTabShowsThisMembersData() {
        // Phone 13800000001 is member 1001, as the badge test shows by comparing its badge with
        // unreadCount(1001).
        loginAs("13800000001");
        host.tap("rb_comment");
        assertTrue(host.screen().contains("阿司匹林肠溶片"));
        host.tap("rb_find_drug");
        assertTrue(host.screen().contains("100000001"));
        host.tap("rb_read_info");
        assertTrue(host.screen().contains("积分到账"));
        host.tap("rb_mine");
        assertTrue(host.screen().contains("小张"));
        host.tap("rb_home");
        assertTrue(host.screen().contains("健康资讯"));
    }

    /**
     * Only the version fields differ from the next test; here the update dialog must show the text
     * and a tv_cancel view, because the screen dump includes view ids.
     */
    @Test
    public void aNewerVersionIsOffered() {
        backend.getStore().setVersion("2.0", "2", "修复了若干问题");
        loginAs("13800000001");
        String screen = host.screen();
        assertTrue(screen, screen.contains("修复了若干问题") && screen.contains("tv_cancel"));
    }

    @Test
    public void aForcedUpdateCannotBeDeclined() {
        // Same flow as the previous test, but the screen must hold no tv_cancel view, so the
        // dialog cannot be dismissed.
        backend.getStore().setVersion("3.0", "1", "必须升级");
        loginAs("13800000001");
        String screen = host.screen();
        assertTrue(screen.contains("必须升级") && !screen.contains("tv_cancel"));
    }

    @Test
    public void theBadgeCountsUnreadMessagesAndTab3OpensThem() {
        // The message is stored before the login, so the unread count loaded on landing includes
        // it.
        backend.getStore().addMessage(1001, 2, "积分变动", "获得5积分");
        MainActivity main = loginAs("13800000001");
        // The badge must show exactly the store's unread count for member 1001.
        assertEquals(backend.getStore().unreadCount(1001), badge(main.getWindow().getDecorView()).getBadgeNumber());
        host.tap("rb_read_info");
        // Tapping row 1 of the message-type list opens ScoreMessageActivity, which lists the
        // message added above.
        host.list("lv_message_type", 1);
        assertEquals(ScoreMessageActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("获得5积分"));
    }

    /**
     * A depth-first walk from the decor view that returns the first QBadgeView found, or null when
     * the tree has none.
     */
    private static QBadgeView badge(View v) {
        if (v instanceof QBadgeView) {
            return (QBadgeView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                QBadgeView b = badge(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
