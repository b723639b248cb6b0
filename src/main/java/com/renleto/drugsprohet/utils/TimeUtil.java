/*
 * Time helpers: formatting millisecond timestamps with a pattern the caller supplies, mapping
 * weekday codes between digits and Chinese names, and recoloring a NumberPicker's selection
 * divider through reflection.
 */
package com.renleto.drugsprohet.utils;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Parallel arrays: index i of one pairs with index i of the other, so both must keep the same
     * length and order.
     */
    private static final String[] WEEK_NUMS = {"1", "2", "3", "4", "5", "6", "7"};
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * 毫秒时间戳按 pattern 格式化，如 "yyyy-MM-dd HH:mm"
     */
    public static String getFormatTimeFromTimestamp(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timestamp));
    }

    /**
     * 当前时间按 pattern 格式化
     */
    public static String getCurrentTime(String pattern) {
        return getFormatTimeFromTimestamp(getCurrentTimeMillis(), pattern);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 星期互转：服务端的 "1".."7"(周一..周日) 转成 "周一".."周日"，"周一".."周日" 转回 "1".."7"；
     * 其他值原样返回
     */
    public static String weekMap(String week) {
        // Each index is checked against both arrays, so the map works in either direction; e.g.
        // "3" gives "周三" and "周三" gives "3", while null or "8" comes back unchanged.
        for (int i = 0; i < WEEK_NUMS.length; i++) {
            if (WEEK_NUMS[i].equals(week)) {
                return WEEK_NAMES[i];
            }
            if (WEEK_NAMES[i].equals(week)) {
                return WEEK_NUMS[i];
            }
        }
        return week;
    }

    /**
     * 设置 NumberPicker 分割线颜色
     *
     * @param colorRes 颜色资源 id
     */
    public static void setNumberPickerDividerColor(NumberPicker picker, int colorRes) {
        try {
            // mSelectionDivider is a private field of the platform NumberPicker, so it is reached
            // through reflection; if it can't be found, the exception is only printed and the
            // divider keeps its default look.
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(picker, new ColorDrawable(ContextCompat.getColor(picker.getContext(), colorRes)));
            picker.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
