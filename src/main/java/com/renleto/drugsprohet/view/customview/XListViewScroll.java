/*
 * Subclass of XListView with identical behavior; its nested interface extends XListView's listener
 * and adds no methods, so it can be passed to setXListViewListener.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 XListView 相同的下拉刷新、上拉加载更多的 ListView
 */
public class XListViewScroll extends XListView {

    public XListViewScroll(Context context) {
        super(context);
    }

    public XListViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 刷新和加载更多的回调, 即 XListView.IXListViewListener
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
