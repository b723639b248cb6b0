/*
 * Debounces clicks by handing FastDoubleClick a 300 ms window.
 */
package com.renleto.drugsprohet.utils;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 距上次有效点击超过300毫秒才算有效点击(与FastDoubleClick共用计时)
     */
    public static boolean isNotFastClick() {
        return !FastDoubleClick.isFastDoubleClick(300);
    }
}
