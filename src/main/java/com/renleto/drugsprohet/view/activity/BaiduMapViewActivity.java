/*
 * Shows a Baidu map, locates the device once, searches for pharmacies around that spot and plans a
 * walking, biking or driving route to a marker the user taps. initeView starts the location
 * client. On the first network fix, MyLocationListener centres the map, stops the client and calls
 * MyPoiSearch. poiListener draws the results and installs a marker listener that starts a route
 * search for the current selectRouteType. routeListener then draws the first returned route with
 * one of three overlays, which removeFromMap clears before each new search or drawing. latLng must
 * be set before a route can be planned, and endLatLng stays null until a marker is tapped.
 */
package com.renleto.drugsprohet.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.overlayutil.OverlayManager;
import com.renleto.drugsprohet.overlayutil.PoiOverlay;
import com.renleto.drugsprohet.utils.MyBikingRouteOverlay;
import com.renleto.drugsprohet.utils.MyDrivingRouteOverlay;
import com.renleto.drugsprohet.utils.MyPoiOverlay;
import com.renleto.drugsprohet.utils.MyWalkingRouteOverlay;
import com.renleto.drugsprohet.utils.Tools;
import com.umeng.analytics.MobclickAgent;

/**
 * Listens to its own clicks and to route radio-group changes. Its state is filled in by the
 * location callback and the two search callbacks, which run on the listeners registered in
 * initeView.
 */
public class BaiduMapViewActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView tv_search;
    private RadioGroup rg_route;
    private RadioButton rb_walking, rb_biking, rb_driving;
    private EditText et_search;
    private String endAddress;
    private MapView mapView;
    private double latitude;
    private double longitude;
    /**
     * Route start point and centre of the pharmacy search. It is written only by the location
     * listener on a network fix and is read by the marker listener and by onCheckedChanged.
     */
    LatLng latLng;
    /**
     * Destination taken from the tapped marker. While it is null, onCheckedChanged only records
     * the chosen mode and starts no search.
     */
    LatLng endLatLng;
    private String addrStr;
    private String district;
    private String city;
    private String province;
    private BaiduMap baiduMap;
    private MyLocationConfiguration.LocationMode currentMode;
    private LocationClient locationClient;
    private BDLocationListener locationListener;
    private int locType;
    private float radius;
    private float direction;
    private PoiSearch mPoiSearch;
    private PoiNearbySearchOption nearbySearchOption;
    private RoutePlanSearch mRoutearch;
    MyDrivingRouteOverlay mDrivingoverlay;
    MyWalkingRouteOverlay mWalkingoverlay;
    MyBikingRouteOverlay mBikingRouteOverlay;
    PlanNode toPlanNode;
    /**
     * Route mode code: 1 walking, 2 biking, 3 driving. The marker listener switches on it, so a
     * mode picked before any marker is tapped is used for that first tap.
     */
    private int selectRouteType = 1;
    /**
     * Handles the nearby pharmacy search started by MyPoiSearch. On success it redraws the map and
     * turns each marker tap into a route search.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            // A null result or RESULT_NOT_FOUND ends here with a toast. Any other error that is
            // not NO_ERROR falls through both checks and changes nothing.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Tools.showTextToast("未找到结果");
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // clear removes every overlay, including earlier results, so the own-position
                // marker is added again just below.
                baiduMap.clear();
                BitmapDescriptor bd = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_gcoding);
                OverlayOptions oo = new MarkerOptions().icon(bd).position(latLng);
                baiduMap.addOverlay(oo);
                PoiOverlay poiOverlay = new MyPoiOverlay(baiduMap);
                // Marker taps end up handled by the listener installed below, which replaces this
                // one on the same map.
                baiduMap.setOnMarkerClickListener(poiOverlay);
                poiOverlay.setData(result);
                poiOverlay.addToMap();
                poiOverlay.zoomToSpan();
                baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        // Removes the route drawn for an earlier destination before a new route is
                        // requested, so at most one route shows at a time.
                        removeFromMap();
                        endLatLng = marker.getPosition();
                        //构造节点对象
                        PlanNode fromPlanNode = PlanNode.withLocation(latLng);
                        // This local shadows the toPlanNode field, which only onCheckedChanged
                        // assigns.
                        PlanNode toPlanNode = PlanNode.withLocation(endLatLng);
                        Log.v("onMarkerClick", "当前经纬度：" + latLng + "结束经纬度：" + endLatLng);
                        // The search result comes back through routeListener, not here. An unknown
                        // code starts no search.
                        switch (selectRouteType) {
                            case 1:
                                mRoutearch.walkingSearch((new WalkingRoutePlanOption()).from(fromPlanNode).to(toPlanNode));
                                break;
                            case 2:
                                mRoutearch.bikingSearch(new BikingRoutePlanOption().from(fromPlanNode).to(toPlanNode));
                                break;
                            case 3:
                                mRoutearch.drivingSearch(new DrivingRoutePlanOption().from(fromPlanNode).to(toPlanNode));
                                break;
                            default:
                                break;
                        }
                        // Returning true marks the tap as handled by this listener.
                        return true;
                    }
                });
            }
        }

        // Shows name and address when a detail lookup succeeds and a toast otherwise. No detail
        // search is started in this class.
        public void onGetPoiDetailResult(PoiDetailResult result) {
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                Tools.showTextToast("抱歉，未找到结果");
            } else {
                Tools.showTextToast(result.getName() + ": "
                        + result.getAddress());
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Sets the layout and wires the back key before initeView looks up views from that layout.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baidu_drug);
        backKey(R.id.iv_back, this);
        initeView();
    }

    /**
     * Registers both search listeners and the location listener before locationClient.start().
     * Fixes and results therefore always find a handler, and baiduMap is set before any callback
     * uses it.
     */
    private void initeView() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        rg_route = (RadioGroup) findViewById(R.id.rg_route);
        rb_walking = (RadioButton) findViewById(R.id.rb_walking);
        rb_biking = (RadioButton) findViewById(R.id.rb_biking);
        rb_driving = (RadioButton) findViewById(R.id.rb_driving);
        rg_route.setOnCheckedChangeListener(this);
        mapView = (MapView) findViewById(R.id.bmapView);
        mPoiSearch = PoiSearch.newInstance();
        nearbySearchOption = new PoiNearbySearchOption();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mRoutearch = RoutePlanSearch.newInstance();
        mRoutearch.setOnGetRoutePlanResultListener(routeListener);
        baiduMap = mapView.getMap();
        currentMode = MyLocationConfiguration.LocationMode.NORMAL;
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption locOption = new LocationClientOption();
        // Hight_Accuracy is the SDK's own spelling of the high-accuracy mode constant.
        locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll makes the client return coordinates in the system the Baidu map draws in, so
        // latLng can be used as is.
        locOption.setCoorType("bd09ll");
        // Asks for a fix every 5000 ms. The listener stops the client after the first network fix,
        // so in practice the repeats only run until that fix arrives.
        locOption.setScanSpan(5000);
        // Needed for getAddrStr, getProvince, getCity and getDistrict to carry values in the
        // callback.
        locOption.setIsNeedAddress(true);
        // 需要获取手机方向信息
        locOption.setNeedDeviceDirect(true);
        locationClient.setLocOption(locOption);
        locationClient.start();
    }
    //自定义定位监听
    private class MyLocationListener implements BDLocationListener {

        /**
         * Runs on each fix the client delivers. Position fields are updated for every fix, but
         * only a network fix moves the map and starts the search.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                locType = bdLocation.getLocType();
                longitude = bdLocation.getLongitude();
                latitude = bdLocation.getLatitude();
                // Without a radius the earlier value is kept, and it starts at 0 before any fix.
                if (bdLocation.hasRadius()) {
                    radius = bdLocation.getRadius();
                }
                // 只处理网络定位结果
                if (locType != BDLocation.TypeGpsLocation && locType == BDLocation.TypeNetWorkLocation) {
                    addrStr = bdLocation.getAddrStr();
                    direction = bdLocation.getDirection();
                    province = bdLocation.getProvince();
                    city = bdLocation.getCity();
                    district = bdLocation.getDistrict();
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(radius)
                            //此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(direction).latitude(latitude)
                            .longitude(longitude).build();
                    baiduMap.setMyLocationData(locData);
                    latLng = new LatLng(latitude, longitude);
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                    // The zoom is applied first, then the centre is animated to latLng. The map
                    // ends at zoom level 20 over the device position.
                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(20.0f));
                    baiduMap.animateMapStatus(msu);
                    // Stopping after the first processed fix means the pharmacy search and the
                    // start point are set once per activity start.
                    if (locationClient.isStarted()) {
                        locationClient.stop();
                    }
                    // The search reads the same latLng that later serves as the route start, so
                    // results and routes share one origin.
                    MyPoiSearch(latLng);
                }
            }
        }
    }

    /**
     * Frees the map view, location client and both search objects. The listener is unregistered
     * before stop, so no late fix reaches a destroyed map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        baiduMap.setMyLocationEnabled(false);
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        mPoiSearch.destroy();
        mRoutearch.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Starts page analytics when the page shows. It is paired with onPageEnd in onPause under
        // the same page name.
        MobclickAgent.onPageStart("附近的药店");  //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd("附近的药店");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    //兴趣搜索
    private void MyPoiSearch(LatLng latLng) {
        // Reuses the single option object created in initeView. It searches for the keyword 药店
        // within 5000 m of the given point and asks for at most 15 results per page; the result
        // arrives in poiListener.onGetPoiResult.
        nearbySearchOption.location(latLng);    //设置位置
        nearbySearchOption.keyword("药店");     //设置关键字
        nearbySearchOption.radius(5000);        //设置范围
        nearbySearchOption.pageCapacity(15);    //设置最多显示个数
        mPoiSearch.searchNearby(nearbySearchOption);//搜索
    }

    OverlayManager routeOverlay = null;

    /**
     * Before a destination exists it only records the mode, for example rb_driving gives 3 and any
     * id that is neither biking nor driving gives 1. After a marker tap it clears the current
     * route and searches again at once, so switching the radio button redraws the route for the
     * same two points.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (endLatLng == null) {
            selectRouteType = checkedId == R.id.rb_biking ? 2 : checkedId == R.id.rb_driving ? 3 : 1;
            return;
        }

        removeFromMap();

        PlanNode fromPlanNode = PlanNode.withLocation(latLng);
        // Unlike the marker listener, this path stores the destination node in the field.
        toPlanNode = PlanNode.withLocation(endLatLng);
        Log.v("endLatLng", "当前经纬度：" + latLng + "结束经纬度：" + endLatLng);

        switch (checkedId) {
            case R.id.rb_walking:
                selectRouteType = 1;
                mRoutearch.walkingSearch((new WalkingRoutePlanOption()).from(fromPlanNode).to(toPlanNode));
                Tools.showTextToast("您选择了步行路线");
                break;
            case R.id.rb_biking:
                selectRouteType = 2;
                mRoutearch.bikingSearch(new BikingRoutePlanOption().from(fromPlanNode).to(toPlanNode));
                Tools.showTextToast("您选择了骑行路线");
                break;
            case R.id.rb_driving:
                selectRouteType = 3;
                mRoutearch.drivingSearch(new DrivingRoutePlanOption().from(fromPlanNode).to(toPlanNode));
                Tools.showTextToast("您选择了驾车路线");
                break;
            // Falls back to walking for any unexpected id, matching the 1 chosen in the null
            // branch above.
            default:
                selectRouteType = 1;
                mRoutearch.walkingSearch((new WalkingRoutePlanOption()).from(fromPlanNode).to(toPlanNode));
                break;
        }
        Log.v("selectRouteType", selectRouteType + "");
    }

    /**
     * Holds the first route line of the latest successful result, whichever mode produced it.
     */
    RouteLine route;

    /**
     * Handles the walking, biking and driving searches started by the marker listener and by
     * onCheckedChanged. Each draws route 0 of a successful result with its own overlay type.
     */
    OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {
        public void onGetWalkingRouteResult(final WalkingRouteResult result) {
            // The toast shows for every result that is not NO_ERROR, including the
            // ambiguous-address case, and the checks below still run.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(BaiduMapViewActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            // For an ambiguous start or end the user gets a dialog. Confirming it shows a toast
            // with the suggested start node and city from the result.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(BaiduMapViewActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("检索地址有歧义，请重新设置");
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Tools.showTextToast(result.getSuggestAddrInfo().getSuggestStartNode() + "  " + result.getSuggestAddrInfo().getSuggestStartCity());
                        result.getSuggestAddrInfo().getSuggestStartNode();
                        result.getSuggestAddrInfo().getSuggestStartCity();
                    }
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() > 1) {
                    removeFromMap();
                    route = result.getRouteLines().get(0);
                    mWalkingoverlay = new MyWalkingRouteOverlay(baiduMap);
                    // The overlay now takes marker taps, so later taps on pharmacy markers go to
                    // it instead of starting a new route search. After that, the route mode can
                    // still be changed through the radio group.
                    baiduMap.setOnMarkerClickListener(mWalkingoverlay);
                    mWalkingoverlay.setData(result.getRouteLines().get(0));
                    mWalkingoverlay.addToMap();
                    mWalkingoverlay.zoomToSpan();
                } else if (result.getRouteLines().size() == 1) {
                    removeFromMap();
                    route = result.getRouteLines().get(0);
                    mWalkingoverlay = new MyWalkingRouteOverlay(baiduMap);
                    baiduMap.setOnMarkerClickListener(mWalkingoverlay);
                    mWalkingoverlay.setData(result.getRouteLines().get(0));
                    mWalkingoverlay.addToMap();
                    mWalkingoverlay.zoomToSpan();
                }
            }
        }

        //骑行
        public void onGetBikingRouteResult(final BikingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(BaiduMapViewActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            // For biking, an ambiguous address gets only the toast above and no dialog.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
            } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() > 1) {
                    removeFromMap();
                    route = result.getRouteLines().get(0);
                    mBikingRouteOverlay = new MyBikingRouteOverlay(baiduMap);
                    baiduMap.setOnMarkerClickListener(mBikingRouteOverlay);
                    mBikingRouteOverlay.setData(result.getRouteLines().get(0));
                    mBikingRouteOverlay.addToMap();
                    mBikingRouteOverlay.zoomToSpan();
                } else if (result.getRouteLines().size() == 1) {
                    removeFromMap();
                    route = result.getRouteLines().get(0);
                    mBikingRouteOverlay = new MyBikingRouteOverlay(baiduMap);
                    baiduMap.setOnMarkerClickListener(mBikingRouteOverlay);
                    mBikingRouteOverlay.setData(result.getRouteLines().get(0));
                    mBikingRouteOverlay.addToMap();
                    mBikingRouteOverlay.zoomToSpan();
                }
            }
        }

        // No transit search is started in this class, so this callback has nothing to handle.
        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        //驾车
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(BaiduMapViewActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
            } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() > 1) {
                    removeFromMap();
                    route = result.getRouteLines().get(0);
                    mDrivingoverlay = new MyDrivingRouteOverlay(baiduMap);
                    baiduMap.setOnMarkerClickListener(mDrivingoverlay);
                    mDrivingoverlay.setData(result.getRouteLines().get(0));
                    mDrivingoverlay.addToMap();
                    mDrivingoverlay.zoomToSpan();
                } else if (result.getRouteLines().size() == 1) {
                    removeFromMap();
                    route = result.getRouteLines().get(0);
                    mDrivingoverlay = new MyDrivingRouteOverlay(baiduMap);
                    baiduMap.setOnMarkerClickListener(mDrivingoverlay);
                    mDrivingoverlay.setData(result.getRouteLines().get(0));
                    mDrivingoverlay.addToMap();
                    mDrivingoverlay.zoomToSpan();
                }
            }
        }
    };

    /**
     * Removes whichever route overlays have been created. Pharmacy markers and the own-position
     * marker are left in place, so a new route can be drawn over the same results.
     */
    private void removeFromMap() {
        if (mWalkingoverlay != null) {
            mWalkingoverlay.removeFromMap();
        }
        if (mBikingRouteOverlay != null) {
            mBikingRouteOverlay.removeFromMap();
        }
        if (mDrivingoverlay != null) {
            mDrivingoverlay.removeFromMap();
        }
    }

}
