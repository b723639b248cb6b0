/*
 * Tests the map of nearby pharmacies reached from product details, including route drawing. The
 * device location and the pharmacy search results come from static setters on LocationClient and
 * PoiSearch. @Before installs a network fix in 上海市 and two pharmacies, and @After sets both back
 * to null. openMap launches product 101 and taps the locate icon to reach BaiduMapViewActivity.
 */
package com.renleto.drugsprohet.find;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.view.activity.BaiduMapViewActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Nearby pharmacies from the product details and the route to the one tapped. */
public class PharmacyMapTest extends AppTestCase {

    @Before
    public void placeTheDevice() {
        // The default fix is of the network type; the GPS test replaces it with its own.
        LocationClient.setLocation(fix(BDLocation.TypeNetWorkLocation));
        // 仁济大药房 is about 0.4 km from the fix: 0.0026° of latitude is about 0.29 km and 0.0023° of
        // longitude is about 0.22 km at this latitude.
        PoiSearch.setPois(Arrays.asList(poi("仁济大药房", 31.2330, 121.4760), poi("浦东药房", 31.2200, 121.5440)));
    }

    @After
    public void forgetThePlaces() {
        // The setters are static, so without this reset a later test would inherit this fix and
        // these pharmacies.
        LocationClient.setLocation(null);
        PoiSearch.setPois(null);
    }

    /**
     * Every fix shares the same coordinates and province; only the location type varies.
     */
    private static BDLocation fix(int type) {
        BDLocation fix = new BDLocation();
        fix.setLocType(type);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setProvince("上海市");
        return fix;
    }

    private static PoiInfo poi(String name, double lat, double lng) {
        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.location = new LatLng(lat, lng);
        return poi;
    }

    private void openMap() {
        loginAs("13800000001");
        host.launch(ProductDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("productId", 101).putExtra("name", "阿司匹林肠溶片"));
        // iv_loc must be present before it is tapped; the screen dump is given as the failure
        // message.
        assertTrue(host.screen(), host.screen().contains("iv_loc"));
        host.tap("iv_loc");
        assertEquals(BaiduMapViewActivity.class, host.current().getClass());
    }

    @Test
    public void nearbyPharmaciesAndTheRouteToTheTappedOne() {
        openMap();
        String map = host.screen();
        // 5 公里内的药店; 浦东药房约 6.5 公里
        assertTrue(map, map.contains("仁济大药房") && !map.contains("浦东药房"));
        host.tap("仁济大药房");
        map = host.screen();
        // Tapping a pharmacy must draw a route with both start and end markers.
        assertTrue(map, map.contains("\"起点\"") && map.contains("\"终点\""));
        host.tap("rb_driving");
        assertEquals("您选择了驾车路线", toast());
        map = host.screen();
        // 换方式只留新路线
        assertEquals(map, 1, map.split("\"终点\"", -1).length - 1);
    }

    @Test
    public void noPharmacyNearbyAndNoRouteBeforeAPharmacyIsTapped() {
        // Replaces the two pharmacies from @Before with an empty result for this test only.
        PoiSearch.setPois(Collections.<PoiInfo>emptyList());
        openMap();
        assertEquals("未找到结果", toast());
        // 没点药店前换方式只记下方式, 不去规划路线
        host.tap("rb_biking");
        assertEquals("未找到结果", toast());
        assertFalse(host.screen().contains("\"终点\""));
    }

    @Test
    public void aGpsFixIsNotUsedForTheSearch() {
        LocationClient.setLocation(fix(BDLocation.TypeGpsLocation));
        openMap();
        // With a GPS-type fix, the pharmacy must not be listed.
        assertFalse(host.screen().contains("仁济大药房"));
    }
}
