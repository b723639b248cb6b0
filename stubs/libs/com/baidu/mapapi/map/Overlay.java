// Stand-in for the Baidu map SDK (not served by any registry): something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        if (map.overlays.remove(this)) {
            map.changed();
        }
    }
}
