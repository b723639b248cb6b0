/*
 * Holds the logged-in account in one static field; login code sets it and other code reads it.
 */
package com.renleto.drugsprohet.nimcode;

/**
 * 云信登录后的账号缓存
 */
public class DemoCache {

    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
