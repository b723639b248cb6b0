// Stand-in for the Baidu search SDK (not served by any registry): suggested start points for an ambiguous address.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SuggestAddrInfo {
    private List<PoiInfo> suggestStartNode;
    private List<String> suggestStartCity;

    public List<PoiInfo> getSuggestStartNode() {
        return suggestStartNode;
    }

    public List<String> getSuggestStartCity() {
        return suggestStartCity;
    }
}
