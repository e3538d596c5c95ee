// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not in this build: it serves ads from
// AppLovin's servers, which can't be reached here. The SDK initialises; every ad load fails (no fill)
// and no ad is ever ready, so nothing is shown or rewarded.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

import com.applovin.impl.mediation.StandInAdNetwork;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private volatile boolean initialized;
    private String userIdentifier;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * Initialisation needs no server here; the listener is called on the main thread, as the SDK does.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        Log.i(StandInAdNetwork.TAG, "initialize: mediation provider " + configuration.getMediationProvider());
        StandInAdNetwork.post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void showMediationDebugger() {
        Log.i(StandInAdNetwork.TAG, "mediation debugger: no ad networks in this build (user " + userIdentifier + ")");
    }
}
