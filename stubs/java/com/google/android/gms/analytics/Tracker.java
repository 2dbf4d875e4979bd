// Stand-in for Google Analytics v4 (Tracker): keeps its settings and the last hit sent; nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final int configResId;
    private boolean advertisingIdCollection;
    private String screenName;
    private Map<String, String> lastHit;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        lastHit = new HashMap<>(hit);
        if (screenName != null) {
            lastHit.put("&cd", screenName);
        }
    }
}
