/*
 * Opens ShowImageActivity for a single image URL, passed under the extra key imgUrls.
 */
package com.renleto.drugsprohet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renleto.drugsprohet.view.activity.ShowImageActivity;

public class appUtils {

    /**
     * 打开大图（可缩放）查看
     */
    public static void showBigPic(Context context, String url) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("imgUrls", url);
        // Starting an activity from a context that isn't an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
