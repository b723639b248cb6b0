// Stand-in for the JPush SDK (not served by any registry): push start-up and the device's alias. No push server is
// reached, so no notification arrives by itself; a notification is the broadcast of ACTION_* with
// EXTRA_EXTRA (a JSON string) that the app's receiver (service.JPushService) handles.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
    }

    /** Sets the alias and tags; the callback gets 0 (set) on the main thread, or 6004 for an alias over 40 bytes. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        final int code = alias != null && alias.getBytes().length > 40 ? 6004 : 0;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, alias, tags);
            }
        });
    }
}
