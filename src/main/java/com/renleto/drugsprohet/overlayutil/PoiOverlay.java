/*
 * Turns the POI result given to setData into one marker per point of interest that has a location.
 * Each marker uses a fixed icon and the POI name as its title. addToMap from OverlayManager then
 * puts these markers on the map.
 */
package com.renleto.drugsprohet.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.renleto.drugsprohet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣点覆盖物: 每个有位置的兴趣点一个标注
 */
public class PoiOverlay extends OverlayManager {

    private PoiResult mPoiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult poiResult) {
        mPoiResult = poiResult;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // A missing result or POI list yields an empty list, so addToMap only clears the earlier
        // markers.
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return options;
        }
        for (PoiInfo poi : mPoiResult.getAllPoi()) {
            if (poi.location != null) {
                options.add(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding))
                        .position(poi.location).title(poi.name));
            }
        }
        return options;
    }
}
