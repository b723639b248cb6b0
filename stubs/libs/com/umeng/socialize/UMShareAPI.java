// Stand-in for the Umeng SDK (not served by any registry): third-party (QQ, WeChat) login. No QQ or WeChat app
// is here: the platform answers with the account that the run sets with setAccount (keys as the
// platforms give them: openid, unionid, screen_name, profile_image_url, gender "男"/"女"), and a platform
// with no account set reports a cancelled login. Answers come on the main thread, as from the platform app.
// A run sets the account with a system property named after the platform, keys and values joined by "," and "=":
// -Dumeng.account.QQ="openid=qq-0001,screen_name=小青,gender=女" (WEIXIN for WeChat).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI instance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new HashMap<>();

    /** Sets (or with null clears) the account the platform's app is logged in with. */
    public static synchronized void setAccount(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, new HashMap<>(account));
        }
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account = account(platform);
        post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel(platform, ACTION_AUTHORIZE);
                } else {
                    Map<String, String> data = new HashMap<>();
                    data.put("openid", account.get("openid"));
                    data.put("unionid", account.get("unionid"));
                    listener.onComplete(platform, ACTION_AUTHORIZE, data);
                }
            }
        });
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account = account(platform);
        post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, account);
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** The platform apps' replies come back through here; with no platform app there are none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static synchronized Map<String, String> account(SHARE_MEDIA platform) {
        Map<String, String> account = accounts.get(platform);
        String property = System.getProperty("umeng.account." + platform.name());
        if (account == null && property != null) {
            account = new HashMap<>();
            for (String pair : property.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    account.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return account == null ? null : new HashMap<>(account);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
