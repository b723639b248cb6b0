/*
 * A POI overlay subclass that adds nothing to PoiOverlay.
 */
package com.renleto.drugsprohet.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.renleto.drugsprohet.overlayutil.PoiOverlay;

public class MyPoiOverlay extends PoiOverlay {

    public MyPoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
