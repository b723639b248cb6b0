// Stand-in for the Baidu location SDK (not served by any registry): the location client. There is no GPS or network
// positioning here: start() delivers the fix that the run sets with setLocation to the registered
// listeners on the main thread, or, with none set, a failed fix (TypeCriteriaException, no position).
// A run sets the default with -Dbaidu.location=LAT,LNG[,PROVINCE[,CITY]] (a network fix; CITY defaults to PROVINCE).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation location = fromProperty(System.getProperty("baidu.location"));

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation current = location != null ? location : new BDLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(current);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /** The fix that the text LAT,LNG[,PROVINCE[,CITY]] describes, or null for no text. */
    static BDLocation fromProperty(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] p = text.split(",");
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setLatitude(Double.parseDouble(p[0].trim()));
        fix.setLongitude(Double.parseDouble(p[1].trim()));
        fix.setRadius(30);
        if (p.length > 2) {
            fix.setProvince(p[2].trim());
            fix.setCity(p.length > 3 ? p[3].trim() : p[2].trim());
        }
        return fix;
    }

    /** Sets (or with null clears) the device's location for every client. */
    public static void setLocation(BDLocation bdLocation) {
        location = bdLocation;
    }

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }
}
