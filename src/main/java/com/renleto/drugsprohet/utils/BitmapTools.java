/*
 * Writes a bitmap as a JPEG named after the caller's name at the external storage root and returns
 * the path, or an empty string when opening or writing the stream fails.
 */
package com.renleto.drugsprohet.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTools {

    /**
     * 把图片按 JPEG 质量 quality 压缩保存到 SD 卡根目录下的 name.jpg
     *
     * @return 保存后的文件路径，保存失败返回 ""
     */
    public static String compressImgeToDisk(Bitmap bitmap, int quality, String name) {
        // A name of "a/b" gives root/a/b.jpg, which is why the parent directory is created below.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name + ".jpg";
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed on every path, including after the early returns above.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
