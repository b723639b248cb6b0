// Stand-in for the Baidu search SDK (not served by any registry): the transit routes found (the app asks for none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
