// Stand-in for the Baidu search SDK (not served by any registry): indoor points of interest (the app asks for none).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
