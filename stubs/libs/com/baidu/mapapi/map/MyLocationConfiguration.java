// Stand-in for the Baidu map SDK (not served by any registry): how the user's own location is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }
}
