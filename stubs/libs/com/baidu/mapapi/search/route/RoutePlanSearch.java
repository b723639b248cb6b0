// Stand-in for the Baidu search SDK (not served by any registry): route planning. With no road data here, a route
// between two given points is one line from the start to the end; a search missing either point
// finds none (RESULT_NOT_FOUND). The result comes on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: its listener gets no more results. */
    public void destroy() {
        listener = null;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult(plan(option.mFrom, option.mTo, new WalkingRouteLine()));
        return post(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult(plan(option.mFrom, option.mTo, new BikingRouteLine()));
        return post(new Runnable() {
            @Override
            public void run() {
                listener.onGetBikingRouteResult(result);
            }
        });
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult(plan(option.mFrom, option.mTo, new DrivingRouteLine()));
        return post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    private static <L extends RouteLine> List<L> plan(PlanNode from, PlanNode to, L line) {
        List<L> lines = new ArrayList<>();
        if (from != null && to != null && from.getLocation() != null && to.getLocation() != null) {
            line.setStarting(RouteNode.location(from.getLocation()));
            line.setTerminal(RouteNode.location(to.getLocation()));
            lines.add(line);
        }
        return lines;
    }

    private boolean post(final Runnable runnable) {
        if (listener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A search destroyed before its result comes delivers nothing.
                if (listener != null) {
                    runnable.run();
                }
            }
        });
        return true;
    }
}
