// Stand-in for the JAnalytics SDK (not served by any registry): a counted event.
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {
    private final String eventId;

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }
}
