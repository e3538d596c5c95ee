// Stand-in for the analytics SDK the app carries under com.torbedor.analytics (a Sensors Analytics
// build), whose classes are not in the source and which no served package has. Events go into the app's
// log (android.util.Log, tag SensorsDataAPI); nothing is stored for upload or sent off the machine.
package com.torbedor.analytics;

import java.util.ArrayList;
import java.util.List;

public final class SensorsConfigOptions {
    final String serverUrl;
    final List<String> blockEvents = new ArrayList<>();

    public SensorsConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SensorsConfigOptions setAutoTrackEventType(int eventType) {
        return this;
    }

    public SensorsConfigOptions enableLog(boolean enableLog) {
        return this;
    }

    public SensorsConfigOptions enableJavaScriptBridge(boolean enable) {
        return this;
    }

    public SensorsConfigOptions setBlockEvents(List<String> events) {
        blockEvents.clear();
        if (events != null) {
            blockEvents.addAll(events);
        }
        return this;
    }

    public SensorsConfigOptions setFlushBulkSize(int flushBulkSize) {
        return this;
    }

    public SensorsConfigOptions setFlushInterval(int flushInterval) {
        return this;
    }

    public SensorsConfigOptions setMaxCacheSize(long maxCacheSize) {
        return this;
    }

    public SensorsConfigOptions enableCollectAndroidId(boolean enable) {
        return this;
    }

    public SensorsConfigOptions enableTrackScreenOrientation(boolean enable) {
        return this;
    }
}
