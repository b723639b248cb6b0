// Stand-in for XCL-Charts (org.xclcharts, not served by any registry): one bar series, as the chart
// fragments build it: a key, one value per category, one colour per bar and the series colour.
package org.xclcharts.chart;

import java.util.List;

public class BarData {

    private final String mKey;
    private final List<Double> mDataSet;
    private final List<Integer> mDataColor;
    private final int mColor;

    public BarData(String key, List<Double> dataSeries, List<Integer> dataColor, int color) {
        mKey = key;
        mDataSet = dataSeries;
        mDataColor = dataColor;
        mColor = color;
    }

    public String getKey() {
        return mKey;
    }

    public List<Double> getDataSet() {
        return mDataSet;
    }

    public List<Integer> getDataColor() {
        return mDataColor;
    }

    public int getColor() {
        return mColor;
    }
}
