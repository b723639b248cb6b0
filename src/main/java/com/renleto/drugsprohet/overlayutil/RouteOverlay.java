/*
 * Builds start and end markers for a stored route line. The walking, cycling and driving
 * subclasses feed their line in through setRouteLine. getStartMarker and getTerminalMarker let
 * subclasses swap the icons, and a null return falls back to the bundled icons.
 */
package com.renleto.drugsprohet.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.renleto.drugsprohet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行、骑行、驾车路线覆盖物的共同部分: 起点和终点标注
 */
public abstract class RouteOverlay extends OverlayManager {

    private RouteLine mRouteLine;

    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Package-private, so only code in this package sets the route; addToMap must be called
     * afterwards for the markers to change.
     */
    void setRouteLine(RouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // With no route set, the list is empty and addToMap only removes old markers.
        if (mRouteLine == null) {
            return options;
        }
        // Each end is handled on its own: a line without a starting node still gets a terminal
        // marker.
        if (mRouteLine.getStarting() != null) {
            BitmapDescriptor start = getStartMarker();
            options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).title("起点")
                    .icon(start != null ? start : BitmapDescriptorFactory.fromResource(R.mipmap.icon_st)));
        }
        if (mRouteLine.getTerminal() != null) {
            BitmapDescriptor terminal = getTerminalMarker();
            options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).title("终点")
                    .icon(terminal != null ? terminal : BitmapDescriptorFactory.fromResource(R.mipmap.icon_en)));
        }
        return options;
    }

    /**
     * 起点图标, 返回 null 时用默认图标
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 终点图标, 返回 null 时用默认图标
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
