package com.renleto.drugsprohet.view.widget;

import android.content.Context;

/**
 * 描述: 全局加载框, show 打开, close 关闭; 同一时间只有一个
 */
public class LoadingDialog {

    /**
     * Holds the open dialog, and through it the context it was created with, until close is
     * called.
     */
    private static ShapeLoadingDialog dialog;

    /**
     * Closes any current dialog before opening a new one for the given context.
     */
    public static void show(Context context) {
        close();
        dialog = new ShapeLoadingDialog(context);
        dialog.show();
    }

    public static void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
