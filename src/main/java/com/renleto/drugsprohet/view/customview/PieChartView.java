/*
 * Draws a pie on the left half of the view and a legend on the right half from the slices passed
 * to setData. Each slice's angle is its value's share of the sum of all values, drawn clockwise
 * from the top, with its label written in white inside the slice. The legend shows one row per
 * slice, a color square followed by label, marker and percent text, centred vertically. The
 * percent strings appear exactly as given and are not calculated from the values.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图: 每块的大小按 value 占总和的比例, 块上写 label(名次), 右侧图例写 marker(如处方量)和百分比
 */
public class PieChartView extends View {

    private final List<PieceDataHolder> pieces = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<PieceDataHolder> data) {
        pieces.clear();
        if (data != null) {
            // Elements are copied into the view's own list, so later changes to the caller's list
            // have no effect until setData is called again.
            pieces.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieceDataHolder piece : pieces) {
            total += piece.value;
        }
        // When the values sum to zero or less, nothing is drawn, not even the legend.
        if (total <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The pie's diameter is the smaller of half the width and the full height, less 16dp of
        // margin; a 400x150 px view at density 1 gives 150 - 16 = 134.
        float size = Math.min(getWidth() / 2f, getHeight()) - 16 * density;
        float radius = size / 2;
        float cx = 8 * density + radius;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(12 * density);
        // Canvas angles grow clockwise, and -90 degrees points to 12 o'clock.
        float start = -90;
        for (PieceDataHolder piece : pieces) {
            // Values 30 and 10 give sweeps of 270 and 90 degrees.
            float sweep = piece.value / total * 360;
            paint.setColor(piece.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            // 名次写在扇形中线上半径的 2/3 处
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.WHITE);
            // The text is centred horizontally on that point, and adding a third of the text size
            // moves the baseline down so the text sits roughly centred vertically.
            canvas.drawText(piece.label, cx + (float) Math.cos(middle) * radius * 2 / 3 - paint.measureText(piece.label) / 2,
                    cy + (float) Math.sin(middle) * radius * 2 / 3 + paint.getTextSize() / 3, paint);
            start += sweep;
        }
        // 图例
        float x = getWidth() / 2f + 8 * density;
        float lineHeight = 20 * density;
        // Starting half the legend's height above the centre centres the rows; 3 rows of 20dp span
        // from cy-30dp to cy+30dp.
        float y = cy - lineHeight * pieces.size() / 2;
        for (PieceDataHolder piece : pieces) {
            paint.setColor(piece.color);
            canvas.drawRect(x, y + 4 * density, x + 12 * density, y + 16 * density, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(piece.label + " " + piece.marker + " " + piece.percent, x + 18 * density, y + 14 * density, paint);
            y += lineHeight;
        }
    }

    /**
     * 饼图的一块
     */
    public static class PieceDataHolder {
        /**
         * Only this value's share of the sum of all values sets the slice size.
         */
        private final float value;
        private final int color;
        private final String label;
        private final String marker;
        private final String percent;

        public PieceDataHolder(float value, int color, String label, String marker, String percent) {
            this.value = value;
            this.color = color;
            this.label = label;
            this.marker = marker;
            this.percent = percent;
        }
    }
}
