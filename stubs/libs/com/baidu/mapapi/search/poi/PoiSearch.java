// Stand-in for the Baidu search SDK (not served by any registry): POI search. The places that exist are the ones the run
// sets with setPois (each counts as a match for the keyword); a nearby search answers, on the main
// thread, those within the radius of the point, nearest first, at most pageCapacity of them.
// A run sets the default places with -Dbaidu.pois="NAME@LAT,LNG[@ADDRESS];NAME@LAT,LNG;...".
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final List<PoiInfo> pois = fromProperty(System.getProperty("baidu.pois"));
    private OnGetPoiSearchResultListener listener;

    /** Sets the places that exist, for every search. */
    public static synchronized void setPois(List<PoiInfo> list) {
        pois.clear();
        if (list != null) {
            pois.addAll(list);
        }
    }

    /** The places that the text NAME@LAT,LNG[@ADDRESS];... describes. */
    static List<PoiInfo> fromProperty(String text) {
        List<PoiInfo> list = new ArrayList<>();
        if (text != null) {
            for (String item : text.split(";")) {
                String[] p = item.split("@");
                if (p.length < 2) {
                    continue;
                }
                String[] latLng = p[1].split(",");
                PoiInfo poi = new PoiInfo();
                poi.name = p[0].trim();
                poi.location = new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
                poi.address = p.length > 2 ? p[2].trim() : "";
                list.add(poi);
            }
        }
        return list;
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: its listener gets no more results. */
    public void destroy() {
        listener = null;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (listener == null || option.location == null) {
            return false;
        }
        final List<PoiInfo> found = new ArrayList<>();
        synchronized (PoiSearch.class) {
            for (PoiInfo poi : pois) {
                if (poi.location != null && distance(option.location, poi.location) <= option.radius) {
                    found.add(poi);
                }
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(option.location, a.location), distance(option.location, b.location));
            }
        });
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(0, Math.min(found.size(), option.pageCapacity))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Metres between two points on the earth's surface. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
