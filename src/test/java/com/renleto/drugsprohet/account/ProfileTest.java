/*
 * Edits member 1001's profile through CompleteDataActivity, choosing the avatar with the photo
 * picker, a birthday in the date dialog and a city from the city list. The saved profile is then
 * read back from the backend directly and shown again on the screen. A second test checks the
 * app's checks on the name fields and the whole-country row of the city list. The host.image
 * property set by the first test is cleared after each test.
 */
package com.renleto.drugsprohet.account;

import android.app.DatePickerDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renleto.drugsprohet.view.activity.CityListActivity;
import com.renleto.drugsprohet.view.activity.CompleteDataActivity;
import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.SelectPicActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Editing the profile: avatar from the photo picker, names, sex, birthday and a city from the city list. */
public class ProfileTest extends AccountTestCase {

    /**
     * The host.image property is set for one test only, so a later test never picks up that
     * picture file.
     */
    @After
    public void clearPicture() {
        System.clearProperty("host.image");
    }

    /**
     * Casting to TextView also covers EditText fields, because EditText is a subclass of TextView.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void anEditedProfileWithAPickedAvatarIsStoredAndShownAgain() throws Exception {
        // Writes a 300 by 200 RGB PNG to a temp file for the picker to return; the file is deleted
        // when the JVM exits.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("host.image", photo.getAbsolutePath());

        loginAs("13800000001");
        host.tap("rb_mine");
        host.tap("iv_image");
        assertEquals(CompleteDataActivity.class, host.current().getClass());
        assertEquals("小张", text("et_name"));
        host.tap("user_photo");
        assertEquals(SelectPicActivity.class, host.current().getClass());
        host.tap("btn_pick_photo");
        assertEquals(CompleteDataActivity.class, host.current().getClass());

        host.type("et_name", "阿伟");
        host.type("et_true_name", "张伟");
        host.tap("rb_man");
        host.tap("tv_birthday");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1986, 0, 20);
        // button1 is the dialog's positive button; months count from zero, so updateDate(1986, 0,
        // 20) is stored and shown as 1986-01-20.
        host.tap("button1");
        host.tap("tv_city");
        assertEquals(CityListActivity.class, host.current().getClass());
        // The search narrows the city list, and row 0 of the results is the city chosen.
        host.type("input_search_query", "bei");
        host.list("listview", 0);
        assertEquals("北京市", text("tv_city"));
        host.tap("tv_submit");
        // 没有登录云信时聊天头像更新失败, 资料照样保存
        assertTrue(ShadowToast.showedToast("提交成功"));
        // 不带 isComeToEdit 打开时, 提交后留在资料页
        assertEquals(CompleteDataActivity.class, host.current().getClass());
        // Leaving the profile returns to MainActivity, with the mine tab still open for the next
        // tap on iv_image.
        host.back();
        assertEquals(MainActivity.class, host.current().getClass());

        // Reads the stored member straight from the backend, not through the app.
        JsonObject m = api("member/account/getMember", "{\"memberId\":1001}").getAsJsonObject("data");
        assertEquals("阿伟", m.get("nickName").getAsString());
        assertEquals("1986-01-20", m.get("birthday").getAsString());
        assertEquals("北京市", m.get("city").getAsString());
        String headImg = m.get("headImg").getAsString();
        // The avatar must have been uploaded to the backend's upload path and must be readable
        // there with at least one byte.
        assertTrue(headImg, headImg.startsWith("http://app.drugsdemo.example/drugs/upload/"));
        try (InputStream in = new URL(headImg).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // Opening the profile again must load the saved values.
        host.tap("iv_image");
        assertEquals("阿伟", text("et_name"));
        assertEquals("1986-01-20", text("tv_birthday"));
        assertEquals("北京市", text("tv_city"));
    }

    @Test
    public void namesMustBeChineseOrLettersAndTheWholeCountryIsAChoice() {
        loginAs("13800000001");
        host.tap("rb_mine");
        host.tap("iv_image");
        // The digit in xiao8 breaks the nickname rule, so nothing is submitted.
        host.type("et_name", "xiao8");
        host.tap("tv_submit");
        assertEquals("昵称只能输入中文与字母", toast());
        // With the nickname valid again, the empty real name is the next check to fail.
        host.type("et_name", "小张");
        host.type("et_true_name", "");
        host.tap("tv_submit");
        assertEquals("真实姓名不能为空", toast());
        host.tap("tv_city");
        // The whole-country row closes the city list and sets tv_city on the profile screen.
        host.tap("infoRowContainer");
        assertEquals("全国", text("tv_city"));
        assertEquals(CompleteDataActivity.class, host.current().getClass());
    }
}
