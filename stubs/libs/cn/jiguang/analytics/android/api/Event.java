// Stand-in for the JAnalytics SDK (not served by any registry): an analytics event with its extra key/values.
package cn.jiguang.analytics.android.api;

import java.util.HashMap;
import java.util.Map;

public abstract class Event {
    private final Map<String, String> extra = new HashMap<>();

    public Event addKeyValue(String key, String value) {
        extra.put(key, value);
        return this;
    }
}
