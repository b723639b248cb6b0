// Stand-in for the NetEase IM SDK (not served by any registry): IM login. An account is registered with the token of its first
// login; a later login with another token fails with 302 (wrong account or token), as the server answers.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimFuture;

import java.util.HashMap;
import java.util.Map;

public class AuthService {
    private static final Map<String, String> tokens = new HashMap<>();
    private static String account;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        synchronized (tokens) {
            if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                return NimFuture.failed(302);
            }
            String token = tokens.get(info.getAccount());
            if (token == null) {
                tokens.put(info.getAccount(), info.getToken());
            } else if (!token.equals(info.getToken())) {
                return NimFuture.failed(302);
            }
            account = info.getAccount();
            return NimFuture.success(info);
        }
    }

    public void logout() {
        account = null;
    }

    /** The account logged in now, or null. */
    public static String getCurrentAccount() {
        return account;
    }
}
