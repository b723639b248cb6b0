/*
 * Static string checks: a blank test that trims before it measures, and a mobile-number test
 * against one precompiled, anchored pattern.
 */
package com.renleto.drugsprohet.utils;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、空串或只有空白时返回 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobile(String str) {
        // Null returns false before the pattern is applied.
        return str != null && MOBILE.matcher(str).matches();
    }
}
