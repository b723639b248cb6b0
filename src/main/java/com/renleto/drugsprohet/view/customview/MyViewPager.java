/*
 * ViewPager subclass that adds nothing; both constructors delegate, so paging and touch handling
 * are the support library's own.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 标签页用的 ViewPager, 可左右滑动切换, 也随上方的单选按钮切换
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
