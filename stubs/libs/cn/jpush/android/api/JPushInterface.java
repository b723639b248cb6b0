// Stand-in for the JPush SDK (not served by any registry): push start-up and the device's alias. No push server is
// reached, so no notification arrives by itself; a notification is the broadcast of ACTION_* with
// EXTRA_EXTRA (a JSON string) that the app's receiver (service.JPushService) handles. Once the alias is set
// (the device registered), the notification the run sends with -Djpush.notification=received:{extra} or
// opened:{extra} (read every tenth of a second, then cleared) is broadcast to the app as the SDK would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static Context sContext;
    private static Handler sPoll;
    private static final Runnable POLL = new Runnable() {
        @Override
        public void run() {
            deliver();
            sPoll.postDelayed(this, 100);
        }
    };

    public static void init(Context context) {
    }

    /** Sets the alias and tags; the callback gets 0 (set) on the main thread, or 6004 for an alias over 40 bytes. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        final int code = alias != null && alias.getBytes().length > 40 ? 6004 : 0;
        if (code == 0) {
            sContext = context.getApplicationContext();
            if (sPoll != null) {
                sPoll.removeCallbacks(POLL);
            }
            sPoll = new Handler(Looper.getMainLooper());
            sPoll.postDelayed(POLL, 100);
        }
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

    /** Broadcasts the notification the run sent (jpush.notification), once. */
    private static void deliver() {
        String n = System.getProperty("jpush.notification");
        if (n == null) {
            return;
        }
        System.clearProperty("jpush.notification");
        String[] w = n.trim().split(":", 2);
        Intent intent = new Intent("opened".equals(w[0]) ? ACTION_NOTIFICATION_OPENED : ACTION_NOTIFICATION_RECEIVED);
        intent.setPackage(sContext.getPackageName());
        intent.putExtra(EXTRA_EXTRA, w.length > 1 ? w[1] : "");
        sContext.sendBroadcast(intent);
    }
}
