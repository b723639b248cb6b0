// Stand-in for the Baidu map SDK (not served by any registry): the map view. It draws no map; its BaiduMap keeps
// what the code puts on it, and the view lists the map's markers as rows of text (the marker's title,
// else its position), so that a run sees them and a tap on a row is a tap on that marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private final LinearLayout markers;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markers = new LinearLayout(context);
        markers.setOrientation(LinearLayout.VERTICAL);
        addView(markers);
        map.onChange = new Runnable() {
            @Override
            public void run() {
                showMarkers();
            }
        };
    }

    public BaiduMap getMap() {
        return map;
    }

    private void showMarkers() {
        markers.removeAllViews();
        for (final Marker marker : map.getMarkers()) {
            TextView row = new TextView(getContext());
            row.setText(marker.getTitle() != null ? marker.getTitle() : String.format(Locale.US, "%.5f,%.5f",
                    marker.getPosition().latitude, marker.getPosition().longitude));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.performMarkerClick(marker);
                }
            });
            markers.addView(row);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
