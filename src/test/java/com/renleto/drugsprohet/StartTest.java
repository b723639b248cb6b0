package com.renleto.drugsprohet;

import android.widget.RadioButton;

import com.renleto.drugsprohet.view.activity.LoginActivity;
import com.renleto.drugsprohet.view.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: log in and land on the home tab. */
public class StartTest extends AppTestCase {

    @Test
    public void passwordLoginLandsOnTheHomeTab() {
        MainActivity main = loginAs("13800000001");
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        assertEquals("登录成功!", toast());
        assertTrue(host.screen().contains("高血压患者的日常用药须知"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyFieldTheAppsHint() {
        host.launch(LoginActivity.class);
        host.type("et_username", "13800000001");
        host.tap("bt_login");
        assertEquals("是不是忘了填写密码了?", toast());
        host.type("et_pass", "654321");
        host.tap("bt_login");
        assertEquals("账号或密码错误", toast());
        assertEquals(LoginActivity.class, host.current().getClass());
    }
}
