/*
 * Puts a BarChart inside a horizontal scroll view. The constructor configures the chart once and
 * wraps its render call in an inner View. onMeasure makes that inner view wider than the visible
 * area so the user can scroll across it, and the chart is drawn at the inner view's full size on
 * every draw.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.HorizontalScrollView;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;

import java.util.List;

/**
 * 可左右滑动的柱状图：图表宽度为控件宽度的 (1 + pages) 倍，pages<=0 时不滑动
 */
public class SpinnerBarChartView extends HorizontalScrollView {
    private final View chartView;
    private final float pages;

    /**
     * @param minStep   数值轴最小刻度
     * @param stepCount 数值轴分几格
     * @param labels    分类标签
     * @param dataSeries 柱形数据
     * @param axisColor 坐标轴颜色(替身图表库固定用灰色绘制坐标轴)
     * @param axisMax   数值轴最大值
     * @param pages     超出一屏的宽度倍数
     */
    public SpinnerBarChartView(Context context, int minStep, int stepCount, List<String> labels,
                               List<BarData> dataSeries, int axisColor, int axisMax, float pages) {
        super(context);
        // Negative pages count as 0, which gives a chart exactly one screen wide.
        this.pages = Math.max(0, pages);
        final BarChart chart = new BarChart();
        chart.setCategories(labels);
        chart.setDataSource(dataSeries);
        chart.setAxisMax(axisMax);
        // The step is axisMax divided by stepCount using integer division, but never below
        // minStep; axisMax 100 and stepCount 3 give 33, and a minStep of 50 raises that to 50. A
        // stepCount of 0 throws ArithmeticException.
        chart.setAxisSteps(Math.max(minStep, axisMax / stepCount));
        final float textSize = getResources().getDisplayMetrics().scaledDensity * 12;
        chartView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                chart.render(canvas, getWidth(), getHeight(), textSize);
            }
        };
        addView(chartView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The inner view is forced to (1 + pages) times this view's measured width and to its full
        // height; a width of 1080 with pages 0.5 gives 1620 px.
        chartView.measure(MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * (1 + pages)), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
