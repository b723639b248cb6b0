/*
 * A ProgressBar that shows list loading, built from code or from a layout with attributes.
 */
package com.renleto.drugsprohet.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 描述: 列表加载中的转圈提示
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
