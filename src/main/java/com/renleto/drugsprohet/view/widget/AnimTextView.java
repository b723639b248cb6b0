/*
 * TextView subclass that adds no behavior; both constructors pass their arguments unchanged to
 * TextView.
 */
package com.renleto.drugsprohet.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述: 进度圈中间的评分文字
 */
public class AnimTextView extends TextView {

    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
