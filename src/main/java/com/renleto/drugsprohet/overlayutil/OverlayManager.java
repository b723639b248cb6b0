/*
 * Keeps track of the map overlays it has added. Subclasses supply OverlayOptions, and addToMap
 * replaces earlier overlays with fresh ones. removeFromMap takes them all off, and zoomToSpan fits
 * the camera around the markers among them. mOverlayList is the shared state that ties these calls
 * together.
 */
package com.renleto.drugsprohet.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组覆盖物: 子类给出覆盖物的 OverlayOptions, 这里负责加到地图、从地图移除和缩放到能看全它们
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    BaiduMap mBaiduMap;
    List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 要加到地图上的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 先移除本管理器加过的覆盖物, 再把 getOverlayOptions 的全部加到地图
     */
    public final void addToMap() {
        // Removing first keeps repeated calls from stacking duplicate overlays on the map.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    /**
     * 只移除本管理器加过的覆盖物
     */
    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        // Clearing the list keeps a later removeFromMap or zoomToSpan from using overlays that are
        // already gone.
        mOverlayList.clear();
    }

    /**
     * 让地图显示全部标注
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only Marker overlays count; with none added, the bounds builder stays empty and the map
        // status is left alone.
        boolean any = false;
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                any = true;
            }
        }
        if (any) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * 标注被点击, 这里不处理(返回 false)
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
