/*
 * A driving route overlay whose icon hooks return the bundled start and end icons when
 * useDefaultIcon is true, and null otherwise.
 */
package com.renleto.drugsprohet.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.overlayutil.DrivingRouteOverlay;

public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

    /**
     * Either way the markers look the same, since RouteOverlay falls back to these same icons when
     * the hooks return null.
     */
    boolean useDefaultIcon = false;

    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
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
