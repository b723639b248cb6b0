/*
 * Writes the login account and token as strings into the private "nim" shared preferences of the
 * application context, one key per value.
 */
package com.renleto.drugsprohet.nimcode.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.renleto.drugsprohet.DrugApplication;

/**
 * 保存云信登录的账号和 token
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // callers never learn whether the disk write succeeded.
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return DrugApplication.getContext().getSharedPreferences("nim", Context.MODE_PRIVATE);
    }
}
