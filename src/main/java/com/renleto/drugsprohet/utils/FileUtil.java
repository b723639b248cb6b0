/*
 * Three independent file helpers: free space on the external storage partition, recursive emptying
 * of a directory, and reading a whole file into memory.
 */
package com.renleto.drugsprohet.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * SD 卡可用空间（字节）
     */
    public static long getSDAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        // 目录还没建时取最近的已有上级目录所在分区
        while (path != null && !path.exists()) {
            path = path.getParentFile();
        }
        // getUsableSpace counts only the space this app may use; if no ancestor exists, 0 is
        // returned.
        return path == null ? 0 : path.getUsableSpace();
    }

    /**
     * 清空目录下的所有文件（含子目录），目录本身保留
     */
    public static void deleteDir(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        // listFiles returns null for a missing path, a plain file or an I/O error, so each of
        // those is a no-op.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory.
                deleteDir(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * 读取文件的全部字节
     */
    public static byte[] getBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The length only presizes the buffer; reading stops at end of stream, not at that
            // length.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
