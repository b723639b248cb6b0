/*
 * Formats an epoch-millisecond timestamp as a yyyy-MM-dd string in the default locale and time
 * zone.
 */
package com.renleto.drugsprohet.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateUtils {


    public static String DateFormatUtls(Long time) {
        DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
        long douctotTime = time;
        String date = df3.format(douctotTime);
        return date;
    }
}
