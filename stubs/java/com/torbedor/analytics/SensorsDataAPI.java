// Stand-in for the analytics SDK the app carries under com.torbedor.analytics (a Sensors Analytics
// build), whose classes are not in the source and which no served package has. Events go into the app's
// log (android.util.Log, tag SensorsDataAPI); nothing is stored for upload or sent off the machine.
package com.torbedor.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SensorsDataAPI {
    static final String TAG = "SensorsDataAPI";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final JSONObject superProperties = new JSONObject();
    private final List<String> blockEvents = new ArrayList<>();
    private SensorsDataDynamicSuperProperties dynamicSuperProperties;
    private String loginId;
    private String anonymousId;
    private int sessionIntervalTime = 30 * 1000;

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static void startWithConfigOptions(Context context, SensorsConfigOptions options) {
        synchronized (INSTANCE) {
            INSTANCE.blockEvents.clear();
            INSTANCE.blockEvents.addAll(options.blockEvents);
        }
        Log.i(TAG, "started; server " + options.serverUrl + " is not contacted, events stay in this log");
    }

    public synchronized void login(String loginId, JSONObject properties) {
        this.loginId = loginId;
        Log.i(TAG, "login " + loginId + (properties != null ? " " + properties : ""));
    }

    public synchronized void identify(String distinctId) {
        this.anonymousId = distinctId;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public synchronized void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties properties) {
        this.dynamicSuperProperties = properties;
    }

    public synchronized void enableDataCollect() {
    }

    public synchronized void setSessionIntervalTime(int sessionIntervalTime) {
        this.sessionIntervalTime = sessionIntervalTime;
    }

    /**
     * Writes the event, with the super properties and the user's ids, to the log.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        if (blockEvents.contains(eventName)) {
            return;
        }
        JSONObject event = new JSONObject();
        merge(event, superProperties);
        if (dynamicSuperProperties != null) {
            try {
                merge(event, dynamicSuperProperties.getDynamicSuperProperties());
            } catch (RuntimeException e) {
                Log.w(TAG, "dynamic super properties failed", e);
            }
        }
        merge(event, properties);
        Log.i(TAG, "track " + eventName + " login_id=" + loginId + " anonymous_id=" + anonymousId + " " + event);
    }

    /**
     * There is no queue to send: events were only logged.
     */
    public void flush() {
    }

    public synchronized void onAppExitClearData() {
        loginId = null;
        anonymousId = null;
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                into.put(key, from.opt(key));
            } catch (JSONException ignored) {
                // a NaN or infinite number: left out
            }
        }
    }
}
