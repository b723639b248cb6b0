/*
 * Reuses the photo picking, result list and search flow of ScanFontFragment, but replaces the OCR
 * step with local decoding by zxing. Retail product barcodes (EAN-13, EAN-8, UPC-A, UPC-E) first
 * go to the URLs.BAR_DATA lookup, which turns the code into a product name, and that name is
 * searched. Any other decoded text, such as a QR payload, is searched as it is. Both paths end in
 * the inherited search, which keeps the loading dialog up until its response arrives.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.Tools;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码：拍照(或选图)后用zxing解出条形码/二维码。商品条码经条码查询得到商品名再搜索，其他内容直接搜索
 */
public class ScanCodeFragment extends ScanFontFragment {
    /**
     * Sent as the appkey query parameter of the barcode lookup.
     */
    private static final String JUHE_APPKEY = "YOUR_JUHE_APPKEY";

    @Override
    public void initData(Bundle savedInstanceState) {
        // super.initData must run first: it finds tvTips and btnPhoto and creates the loading
        // dialog this class uses.
        super.initData(savedInstanceState);
        tvTips.setText("拍下药盒上的条形码或二维码");
        btnPhoto.setText("拍照扫码");
    }

    @Override
    protected void readPhoto(String path) {
        Result result = decode(path);
        if (result == null) {
            Tools.showToast("未识别到条码");
            return;
        }
        BarcodeFormat format = result.getBarcodeFormat();
        // These four formats carry product numbers rather than readable text, so they need a
        // lookup to get a name to search.
        if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.EAN_8
                || format == BarcodeFormat.UPC_A || format == BarcodeFormat.UPC_E) {
            queryBarcode(result.getText());
        } else {
            search(result.getText());
        }
    }

    /**
     * 解码图片中的条码，解不出返回null
     */
    private Result decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 大图按2的倍数缩小到边长不超过1600
        int sample = 1;
        // Doubles sample until the longer side divided by it is at most 1600; e.g. a 4000x3000
        // photo tries 4000, then 2000, then 1000, so sample is 4 and the decode is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1600) {
            sample *= 2;
        }
        // New options turn inJustDecodeBounds off, so this pass decodes real pixels at the chosen
        // sample size.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that can't be decoded as an image gives null, which readPhoto reports as no
        // barcode found.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are copied out first, so the bitmap can be recycled before the slower decode.
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time looking for a code; CHARACTER_SET makes the reader treat
        // byte content as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // MultiFormatReader tries every format it supports; a failure, including no code
            // found, becomes null.
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 条码查询：由商品条码得到商品名称
     */
    private void queryBarcode(String barcode) {
        // The dialog stays up until onSuccess or onError dismisses it; search then shows it again
        // for the drug search.
        shapeLoadingDialog.show();
        RequestParams params = new RequestParams(URLs.BAR_DATA);
        params.addQueryStringParameter("appkey", JUHE_APPKEY);
        params.addQueryStringParameter("pkg", context.getPackageName());
        params.addQueryStringParameter("barcode", barcode);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                shapeLoadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // error_code 0 means success; a missing code reads as -1, and the reason text
                    // is shown instead.
                    if (json.optInt("error_code", -1) == 0) {
                        // The name sits at result.summary.name; a missing level throws, and the
                        // catch below reports that nothing was found.
                        search(json.getJSONObject("result").getJSONObject("summary").getString("name"));
                    } else {
                        Tools.showToast(json.optString("reason"));
                    }
                } catch (Exception e) {
                    Tools.showToast("未查询到该条码的商品");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                shapeLoadingDialog.dismiss();
                Tools.showToast("网速太慢,请稍后再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
