/*
 * Converts dp to pixels for the screen's density.
 */
package com.renleto.drugsprohet.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 3 dp at density 1.5 is 4.5, and adding 0.5 gives 5 after truncation.
        return (int) (dpValue * scale + 0.5f);
    }
}
