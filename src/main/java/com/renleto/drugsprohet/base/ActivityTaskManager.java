/*
 * Keeps one process-wide map from name to Activity, filled by putActivity, so pages can be
 * finished by name, all at once, or all but one. Each close method finishes pages that are not
 * already finishing and drops them from the map.
 */
package com.renleto.drugsprohet.base;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Activity 管理: 页面按名字登记,可按名字或全部关闭
 */
public class ActivityTaskManager {

    private static ActivityTaskManager activityTaskManager;
    /**
     * Holds strong references until an entry is removed; HashMap order means pages finish in no
     * set order.
     */
    private final Map<String, Activity> activityMap = new HashMap<>();

    private ActivityTaskManager() {
    }

    /**
     * Created on first call; synchronized so two threads cannot create two instances.
     */
    public static synchronized ActivityTaskManager getInstance() {
        if (activityTaskManager == null) {
            activityTaskManager = new ActivityTaskManager();
        }
        return activityTaskManager;
    }

    /**
     * 登记一个页面,同名的旧页面被替换(不关闭)
     */
    public void putActivity(String name, Activity activity) {
        activityMap.put(name, activity);
    }

    /**
     * 关闭并移除指定名字的页面
     */
    public void removeActivity(String name) {
        Activity activity = activityMap.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭所有登记的页面
     */
    public void closeAllActivity() {
        for (Activity activity : activityMap.values()) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityMap.clear();
    }

    /**
     * 关闭除指定名字之外的所有登记的页面
     */
    public void closeAllActivityExceptOne(String name) {
        // Removes through the iterator, because removing from the map while looping over it would
        // throw ConcurrentModificationException.
        Iterator<Map.Entry<String, Activity>> iterator = activityMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Activity> entry = iterator.next();
            if (!entry.getKey().equals(name)) {
                Activity activity = entry.getValue();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                iterator.remove();
            }
        }
    }
}
