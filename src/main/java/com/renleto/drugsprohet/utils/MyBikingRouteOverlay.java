/*
 * Supplies the start and end marker icons for a biking route overlay on a BaiduMap. Each getter
 * returns a bitmap from a mipmap resource when useDefaultIcon is true, and null otherwise.
 */
package com.renleto.drugsprohet.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.overlayutil.BikingRouteOverlay;

public class MyBikingRouteOverlay extends BikingRouteOverlay {

    /**
     * Starts false, so both marker getters return null until it is set.
     */
    boolean useDefaultIcon = false;

    public MyBikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public BitmapDescriptor getStartMarker() {
        return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.mipmap.icon_st) : null;
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.mipmap.icon_en) : null;
    }
}
