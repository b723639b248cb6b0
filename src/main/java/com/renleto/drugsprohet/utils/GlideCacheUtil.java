/*
 * A lazily created singleton that clears Glide's image caches.
 */
package com.renleto.drugsprohet.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * 清除 Glide 的图片缓存
 */
public class GlideCacheUtil {

    private static GlideCacheUtil inst;

    public static GlideCacheUtil getInstance() {
        if (inst == null) {
            inst = new GlideCacheUtil();
        }
        return inst;
    }

    /**
     * 清除内存缓存和磁盘缓存; 内存缓存须在主线程清除, 磁盘缓存须在子线程清除
     */
    public void clearImageAllCache(Context context) {
        // The application context is kept so the background thread does not hold on to the
        // caller's activity.
        final Context app = context.getApplicationContext();
        // When called off the main thread, the memory cache is left untouched and only the disk
        // cache is cleared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }).start();
    }
}
