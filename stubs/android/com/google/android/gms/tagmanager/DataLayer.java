// Stand-in for Google Tag Manager's DataLayer (play-services-tagmanager), which no package
// registry reachable here serves. Pushed values are merged into a map kept in memory (a later
// push of a key replaces the earlier value) and each push is written to android.util.Log.
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    private static final String TAG = "DataLayer";
    private static final String EVENT_KEY = "event";

    private final Map<String, Object> mValues = new HashMap<>();

    DataLayer() {
    }

    /**
     * Builds a map from alternating keys and values, e.g. mapOf("a", 1, "b", 2).
     */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("odd number of arguments");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (!(keysAndValues[i] instanceof String)) {
                throw new IllegalArgumentException("key is not a string: " + keysAndValues[i]);
            }
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public void push(Map<String, Object> update) {
        synchronized (mValues) {
            mValues.putAll(update);
        }
        Log.d(TAG, "push " + update);
    }

    public void pushEvent(String eventName, Map<String, ?> update) {
        Map<String, Object> values = new HashMap<>(update);
        values.put(EVENT_KEY, eventName);
        push(values);
    }
}
