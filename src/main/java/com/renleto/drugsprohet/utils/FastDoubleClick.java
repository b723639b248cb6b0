/*
 * Debounces clicks with one static timestamp shared by both overloads: a call inside the window
 * after the last accepted call returns true and leaves the timestamp unchanged, while any other
 * call stores the current time.
 */
package com.renleto.drugsprohet.utils;

/**
 *   类说明:   防抖机制，解决按钮重复点击问题
 */

public class FastDoubleClick {

    private static long lastClickTime=0;

    public static boolean isFastDoubleClick() {

        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;

        // For example, with an accepted click at 1000 ms, a call at 2500 ms is rejected, and a gap
        // of zero or less is accepted.
        if (0 < timeD && timeD < 2000) {
            return true;

        }
        lastClickTime = time;

        return false;
    }



    public static boolean isFastDoubleClick(int sleep_time){

        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;

        if ( 0 < timeD && timeD < sleep_time) {
            return true;

        }
        lastClickTime = time;

        return false;

    }


}
