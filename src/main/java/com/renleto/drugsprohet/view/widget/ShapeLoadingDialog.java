/*
 * A dialog with no title whose whole content is one padded TextView built in code. The TextView
 * shows a default loading message until setLoadingText replaces it.
 */
package com.renleto.drugsprohet.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * 描述: 加载中对话框, 只显示一行提示文字
 */
public class ShapeLoadingDialog extends Dialog {

    private TextView tvLoading;

    public ShapeLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 24dp to pixels. With a density of 2.0 this gives 48 px on every side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        tvLoading = new TextView(context);
        tvLoading.setPadding(padding, padding, padding, padding);
        tvLoading.setText("加载中...");
        setContentView(tvLoading);
        // Touching outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(String text) {
        tvLoading.setText(text);
    }
}
