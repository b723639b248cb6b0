/*
 * Holds one public int flag, isNetEase, which is zero unless assigned.
 */
package com.renleto.drugsprohet.bean;

public class NimUserInfo {

    public int isNetEase;
}
