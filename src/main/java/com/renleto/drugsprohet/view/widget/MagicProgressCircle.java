/*
 * Draws a light gray full ring with an arc over it that covers percent of the circle, clockwise
 * from the top, colored by a sweep gradient. Each setter stores its value and invalidates, so the
 * change shows on the next draw. getPercent and setPercent form the getter and setter pair a
 * property animator uses.
 */
package com.renleto.drugsprohet.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述: 环形进度, 进度弧从 startColor 渐变到 endColor.
 * percent 为 0~1, 可由 ObjectAnimator 以 "percent" 属性做动画.
 */
public class MagicProgressCircle extends View {

    /**
     * Both ends default to gray, so the arc is plain gray until colors are set.
     */
    private int startColor = Color.GRAY;
    private int endColor = Color.GRAY;
    private float percent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public MagicProgressCircle(Context context) {
        super(context);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        // Clamped to the range 0 to 1, so 1.5 draws a full ring and -0.2 draws no arc.
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is a twelfth of the smaller side, and the radius is pulled in by half a
        // stroke so the ring stays inside the view; a size of 120 gives stroke 10 and radius 55.
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - stroke / 2f;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // 底环
        paint.setShader(null);
        paint.setColor(0xFFE6E6E6);
        canvas.drawCircle(cx, cy, r, paint);
        // 进度弧, 从顶部顺时针
        paint.setShader(new SweepGradient(cx, cy, new int[]{startColor, endColor}, new float[]{0f, Math.max(percent, 0.01f)}));
        canvas.save();
        // SweepGradient starts at 3 o'clock, so rotating the canvas by -90 degrees moves both the
        // gradient start and the arc start to 12 o'clock.
        canvas.rotate(-90, cx, cy);
        canvas.drawArc(rect, 0, 360 * percent, false, paint);
        // Restoring undoes the rotation for anything drawn afterwards.
        canvas.restore();
    }
}
