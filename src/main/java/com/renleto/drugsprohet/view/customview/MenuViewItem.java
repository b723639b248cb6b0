/*
 * ImageView with no added behavior; both constructors pass their arguments straight to ImageView.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按部位找药的人体图块, 点一块打开该部位的疾病弹窗
 */
public class MenuViewItem extends ImageView {

    public MenuViewItem(Context context) {
        super(context);
    }

    public MenuViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
