/*
 * Exercises the settings screen reached by openSettings: the about, terms and cooperation pages
 * with texts from the backend, the version check and download, clearing the image cache, and
 * sending feedback. Calls and shares that leave the app are read from host.systemIntents through
 * lastSystemIntent. The feedback photo comes from the file named in host.image, which @After
 * clears.
 */
package com.renleto.drugsprohet.misc;

import android.content.Intent;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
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
public class SettingsTest extends MiscTestCase {

    @After
    public void noImage() {
        System.clearProperty("host.image");
    }

    private void openSettings() {
        loginAs("13800000001");
        tap("rb_mine");
        tap("tv_setting");
        assertScreen(SettingActivity.class);
    }

    private Intent lastSystemIntent() {
        // Takes the newest recorded intent. With none recorded the index is -1 and get throws.
        return host.systemIntents.get(host.systemIntents.size() - 1);
    }

    @Test
    public void aboutTermsAndCooperationShowTheServersTextsAndCallOrShare() {
        openSettings();
        tap("ll_about");
        assertShown("药先知是一款面向患者与药师的用药服务应用");
        tap("tv_phone");
        assertEquals("tel:4001234567", lastSystemIntent().getData().toString());
        tap("tv_download");
        assertShown("微信朋友圈");
        tap("微信");
        host.back();
        tap("ll_terms_of_service");
        assertShown("欢迎使用药先知。");
        host.back();
        tap("ll_cooperation");
        // The label's number 021-6888-0000 is dialled with ACTION_CALL as tel:02168880000, with
        // the dashes removed.
        tap("拨打电话：021-6888-0000");
        assertEquals(Intent.ACTION_CALL, lastSystemIntent().getAction());
        assertEquals("tel:02168880000", lastSystemIntent().getData().toString());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        openSettings();
        // The store's version is raised before the check, so the dialog offers an update with
        // these notes.
        backend.getStore().setVersion("1.1", "2", "修复了一些问题");
        tap("verson_check");
        assertShown("发现新版本");
        assertShown("修复了一些问题");
        // The bar is looked up before the download starts, so its progress can still be read once
        // the installer intent appears.
        ProgressBar bar = (ProgressBar) host.find("pb_progressbar");
        tap("tv_update");
        // The download finishes asynchronously, so the test waits until an intent has been
        // recorded.
        await(() -> !host.systemIntents.isEmpty());
        Intent install = lastSystemIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.renleto.drugsprohet.camera", install.getData().getAuthority());
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void withoutANewerVersionTheAppSaysSo() {
        openSettings();
        tap("verson_check");
        assertToast("当前是最新版本");
    }

    @Test
    public void theImageCacheIsClearedAfterConfirming() {
        openSettings();
        tap("clear_cache");
        tap("确定");
        assertToast("缓存已清除");
    }

    @Test
    public void feedbackIsSentWithItsTextAndAnUploadedImage() throws Exception {
        // The photo file exists before the feedback screen opens, so taking a photo there picks it
        // up.
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("host.image", photo.getPath());
        openSettings();
        tap("ll_feedback");
        tap("bt_feedback");
        // Empty text is refused before anything is sent.
        assertToast("反馈内容不能为空");
        host.type("et_feedback", "搜索结果能否按价格排序");
        tap("iv_image");
        tap("btn_take_photo");
        tap("bt_feedback");
        assertToast("提交成功!");
        assertScreen(SettingActivity.class);
        JsonObject f = MiscApi.lastFeedback(backend.getStore());
        assertEquals("搜索结果能否按价格排序", f.get("content").getAsString());
        // The feedback stores the uploaded image's server URL, not the local file path.
        assertTrue(f.get("imgurl").getAsString().startsWith("http://app.drugsdemo.example/drugs/upload/f3-"));
    }
}
