package com.renleto.drugsprohet.misc;

import android.content.Intent;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.backend.MiscApi;
import com.renleto.drugsprohet.view.activity.FeedbackActivity;
import com.renleto.drugsprohet.view.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings: the server's texts, the update, the image cache and feedback. */
public class SettingsTest extends AppTestCase {

    @After
    public void noImage() {
        System.clearProperty("host.image");
    }

    private void openSettings() {
        loginAs("13800000001");
        host.tap("rb_mine");
        host.tap("tv_setting");
        assertEquals(SettingActivity.class, host.current().getClass());
    }

    private Intent lastSystemIntent() {
        return host.systemIntents.get(host.systemIntents.size() - 1);
    }

    @Test
    public void aboutTermsAndCooperationShowTheServersTextsAndCallOrShare() {
        openSettings();
        host.tap("ll_about");
        assertTrue(host.screen().contains("药先知是一款面向患者与药师的用药服务应用"));
        host.tap("tv_phone");
        assertEquals("tel:4001234567", lastSystemIntent().getData().toString());
        host.tap("tv_download");
        assertTrue(host.screen().contains("微信朋友圈"));
        host.tap("微信");
        host.back();
        host.tap("ll_terms_of_service");
        assertTrue(host.screen().contains("欢迎使用药先知。"));
        host.back();
        host.tap("ll_cooperation");
        host.tap("拨打电话：021-6888-0000");
        assertEquals(Intent.ACTION_CALL, lastSystemIntent().getAction());
        assertEquals("tel:02168880000", lastSystemIntent().getData().toString());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        openSettings();
        backend.getStore().setVersion("1.1", "2", "修复了一些问题");
        host.tap("verson_check");
        assertTrue(host.screen().contains("修复了一些问题"));
        ProgressBar bar = (ProgressBar) host.find("pb_progressbar");
        host.tap("tv_update");
        for (int k = 0; k < 20 && host.systemIntents.isEmpty(); k++) {
            host.settle();
        }
        Intent install = lastSystemIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.renleto.drugsprohet.camera", install.getData().getAuthority());
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void withoutANewerVersionTheAppSaysSo() {
        openSettings();
        host.tap("verson_check");
        assertEquals("当前是最新版本", toast());
    }

    @Test
    public void theImageCacheIsClearedAfterConfirming() {
        openSettings();
        host.tap("clear_cache");
        host.tap("确定");
        assertEquals("缓存已清除", toast());
    }

    @Test
    public void feedbackIsSentWithItsTextAndAnUploadedImage() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("host.image", photo.getPath());
        openSettings();
        host.tap("ll_feedback");
        host.tap("bt_feedback");
        assertEquals("反馈内容不能为空", toast());
        host.type("et_feedback", "搜索结果能否按价格排序");
        host.tap("iv_image");
        host.tap("btn_take_photo");
        host.tap("bt_feedback");
        assertEquals("提交成功!", toast());
        assertEquals(SettingActivity.class, host.current().getClass());
        JsonObject f = MiscApi.lastFeedback(backend.getStore());
        assertEquals("搜索结果能否按价格排序", f.get("content").getAsString());
        assertTrue(f.get("imgurl").getAsString().startsWith("http://app.drugsdemo.example/drugs/upload/f3-"));
    }
}
