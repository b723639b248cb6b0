/*
 * Scroll view that never scrolls itself to bring a focused child, or a rectangle a child asks to
 * show, into view.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 内含WebView的ScrollView：子控件(WebView)获得焦点时不自动滚动过去
 */
public class ScrolViewForWebView extends ScrollView {

    public ScrolViewForWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 leaves the scroll position unchanged when a child, such as a focused
        // WebView, asks to be made visible.
        return 0;
    }
}
