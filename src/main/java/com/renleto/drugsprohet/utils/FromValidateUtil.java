/*
 * Phone-number check that delegates to StringUtil.isMobile.
 */
package com.renleto.drugsprohet.utils;

/**
 * 表单校验
 */
public class FromValidateUtil {

    /** 是否为合法的手机号 */
    public static boolean isPhoneLegal(String phone) {
        return StringUtil.isMobile(phone);
    }
}
