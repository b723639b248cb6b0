/*
 * Covers the home screen's scan flow, with the camera photo replaced by the image file named in
 * host.image. photoOf draws a barcode or QR code with ZXing into a temporary PNG and points the
 * property at it, and scanCode walks the taps from the scan icon to taking the photo. @After
 * clears the property. The tests seed the backend through MiscApi and expect three outcomes: a
 * known barcode searches its product name, a QR code searches its own text, and an unknown or
 * missing code is reported by toast.
 */
package com.renleto.drugsprohet.misc;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.renleto.drugsprohet.backend.MiscApi;
import com.renleto.drugsprohet.view.activity.ProductListActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;
import com.renleto.drugsprohet.view.activity.camera.CameraActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Scanning from the home screen: the camera's photo is the image the test gives (-Dhost.image). */
public class ScanTest extends MiscTestCase {

    @After
    public void noImage() {
        System.clearProperty("host.image");
    }

    /** Writes the code as a PNG and makes it the camera's next photo. */
    private void photoOf(BarcodeFormat format, String text) throws Exception {
        // QR codes are drawn 300x300 and linear codes such as EAN-13 300x150. The UTF-8 hint lets
        // Chinese text such as 阿司匹林 be encoded into a QR code.
        BitMatrix m = new MultiFormatWriter().encode(text, format, 300, format == BarcodeFormat.QR_CODE ? 300 : 150,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                // Set modules become black pixels (0) and all others white (0xFFFFFF).
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File f = File.createTempFile("code", ".png");
        ImageIO.write(img, "png", f);
        System.setProperty("host.image", f.getPath());
    }

    private void scanCode() {
        tap("iv_scan");
        tap("rb_scan");
        tap("btn_photo");
        tap("btn_take_photo");
    }

    @Test
    public void aProductBarcodeIsLookedUpAndItsNameSearched() throws Exception {
        MiscApi.registerBarcode(backend.getStore(), "6901234567892", "阿司匹林肠溶片");
        photoOf(BarcodeFormat.EAN_13, "6901234567892");
        loginAs("13800000001");
        scanCode();
        assertScreen(ProductListActivity.class);
        assertEquals("阿司匹林肠溶片", host.current().getIntent().getStringExtra("keyword"));
    }

    @Test
    public void theTextReadFromAPhotoIsListedAndTheTappedLineSearched() throws Exception {
        MiscApi.registerOcrText(backend.getStore(), "阿司匹林", "每日一次");
        photoOf(BarcodeFormat.QR_CODE, "label");
        loginAs("13800000001");
        // Without the rb_scan tap the photo is read as text, so the QR content plays no part; the
        // lines shown are those given to registerOcrText.
        tap("iv_scan");
        tap("btn_photo");
        tap("btn_take_photo");
        assertShown("每日一次");
        host.list("lv_words", 0);
        assertScreen(RecipeListActivity.class);
        assertEquals("阿司匹林", host.current().getIntent().getStringExtra("keyword"));
    }

    @Test
    public void aQrCodeIsSearchedAsItReadsAndAnUnknownBarcodeOrNoCodeIsSaid() throws Exception {
        loginAs("13800000001");
        photoOf(BarcodeFormat.QR_CODE, "阿司匹林");
        scanCode();
        assertScreen(RecipeListActivity.class);
        // Back returns to the scan screen, so the next shots start from btn_photo without iv_scan.
        host.back();
        // This barcode is not registered in this test, so the lookup finds no product.
        photoOf(BarcodeFormat.EAN_13, "6901234567892");
        tap("btn_photo");
        tap("btn_take_photo");
        assertToast("未查询到该条码的商品");
        File blank = File.createTempFile("blank", ".png");
        // A fresh TYPE_INT_RGB image is all black, so it holds no code to recognise.
        ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB), "png", blank);
        System.setProperty("host.image", blank.getPath());
        tap("btn_photo");
        tap("btn_take_photo");
        assertToast("未识别到条码");
    }

    @Test
    public void theCameraPreviewOpensAndReportsThatNoDeviceAnswers() {
        host.launch(CameraActivity.class);
        assertScreen(CameraActivity.class);
        // ShadowLog keeps the activity's log lines. The preview is expected to log a failed
        // NET_DVR_Login because no camera device answers in the test.
        assertTrue(ShadowLog.getLogsForTag("CameraActivity").stream().anyMatch(l -> l.msg.startsWith("NET_DVR_Login is failed")));
    }
}
