// Stand-in for the Baidu map SDK (not served by any registry): an icon for a marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
