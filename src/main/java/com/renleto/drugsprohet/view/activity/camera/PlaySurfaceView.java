/*
 * A SurfaceView for a live preview that exposes its SurfaceHolder in a public field. After
 * setParam it measures itself to a fixed size derived from a screen dimension; otherwise it
 * measures normally.
 */
package com.renleto.drugsprohet.view.activity.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 海康实时预览画面
 */
public class PlaySurfaceView extends SurfaceView {
    /** 交给SDK作预览窗口的holder */
    public SurfaceHolder m_hHolder;
    private int m_iWidth;
    private int m_iHeight;

    public PlaySurfaceView(Context context) {
        super(context);
        m_hHolder = getHolder();
    }

    /**
     * 画面宽度取 nScreenSize 的一半，高度按4:3
     */
    public void setParam(int nScreenSize) {
        // With 1080 as input the width is 540 and the height is 540 * 3 / 4 = 405. Integer
        // division truncates both values.
        m_iWidth = nScreenSize / 2;
        m_iHeight = m_iWidth * 3 / 4;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until setParam yields a positive width, normal measuring is used. Once a fixed size is
        // set, the parent's measure specs are ignored.
        if (m_iWidth > 0) {
            setMeasuredDimension(m_iWidth, m_iHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
