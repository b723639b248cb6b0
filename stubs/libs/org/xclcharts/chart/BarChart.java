// Stand-in for XCL-Charts (org.xclcharts, not served by any registry): a plain vertical bar chart
// drawn with Canvas, for the app's bar chart view. Categories run along the bottom, the value axis
// runs from 0 to the axis maximum with a grid line every step, and each category holds one bar per
// series (coloured by the series' per-bar colour, else by the series colour).
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class BarChart {

    private List<String> mCategories = new ArrayList<>();
    private List<BarData> mDataSource = new ArrayList<>();
    private double mAxisMax = 100;
    private double mAxisSteps = 20;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setCategories(List<String> categories) {
        mCategories = categories;
    }

    public void setDataSource(List<BarData> dataSource) {
        mDataSource = dataSource;
    }

    public void setAxisMax(double max) {
        mAxisMax = max;
    }

    public void setAxisSteps(double steps) {
        mAxisSteps = steps;
    }

    public void render(Canvas canvas, int width, int height, float textSize) {
        mPaint.setTextSize(textSize);
        float left = textSize * 3;
        float bottom = height - textSize * 2;
        float top = textSize;
        float right = width - textSize;
        double max = mAxisMax > 0 ? mAxisMax : 1;
        // 数值轴与网格线
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        double step = mAxisSteps > 0 ? mAxisSteps : max;
        for (double v = 0; v <= max + 1e-9; v += step) {
            float y = (float) (bottom - (bottom - top) * v / max);
            canvas.drawLine(left, y, right, y, mPaint);
            canvas.drawText(String.valueOf(Math.round(v)), left - textSize / 3, y + textSize / 3, mPaint);
        }
        canvas.drawLine(left, top, left, bottom, mPaint);
        int count = mCategories.size();
        if (count == 0) {
            return;
        }
        int series = Math.max(1, mDataSource.size());
        float slot = (right - left) / count;
        float barWidth = slot * 0.6f / series;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float slotLeft = left + slot * i + slot * 0.2f;
            for (int s = 0; s < mDataSource.size(); s++) {
                BarData data = mDataSource.get(s);
                if (data.getDataSet() == null || i >= data.getDataSet().size()) {
                    continue;
                }
                double value = Math.min(data.getDataSet().get(i), max);
                List<Integer> colors = data.getDataColor();
                mPaint.setColor(colors != null && i < colors.size() ? colors.get(i) : data.getColor());
                float barLeft = slotLeft + barWidth * s;
                canvas.drawRect(barLeft, (float) (bottom - (bottom - top) * value / max), barLeft + barWidth, bottom, mPaint);
            }
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(mCategories.get(i), left + slot * i + slot / 2, bottom + textSize * 1.3f, mPaint);
        }
    }
}
