/*
 * A View that fills its bounds with a single rounded rectangle. The colour defaults to gray and
 * can be changed through setColor.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 卡片左侧的圆角色块, 颜色由 setColor 设置
 */
public class DrawRoundRectView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public DrawRoundRectView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    public DrawRoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // invalidate schedules a redraw so the new colour appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        // The corner radius is a fifth of the shorter side and is recomputed on each draw. A
        // 20x100 view gets radius 4.
        float radius = Math.min(getWidth(), getHeight()) / 5f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
