// Stand-in for the iFlytek speech SDK (not served by any registry): usage statistics. Nothing is collected or sent here.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    public static void onEvent(Context context, String eventId) {
    }
}
