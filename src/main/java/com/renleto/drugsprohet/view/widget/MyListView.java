/*
 * A ListView that adds nothing of its own to ListViewForScrollView; its two constructors pass
 * their arguments straight to the matching parent constructors.
 */
package com.renleto.drugsprohet.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renleto.drugsprohet.view.customview.ListViewForScrollView;

/**
 * 描述: 展开全部行的 ListView, 与 ListViewForScrollView 相同
 */
public class MyListView extends ListViewForScrollView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
