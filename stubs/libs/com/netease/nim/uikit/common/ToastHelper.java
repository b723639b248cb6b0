// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, not served by any registry): its toast
// helper, with the one call the app makes.
package com.netease.nim.uikit.common;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
