/*
 * A centred, single-line TextView with 8dp padding at the sides and 4dp at top and bottom, both
 * computed from the screen density.
 */
package com.renleto.drugsprohet.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标签控件，由TagListView创建
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        int p = (int) (getResources().getDisplayMetrics().density * 8);
        setPadding(p, p / 2, p, p / 2);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }
}
