// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not in this build: it serves ads from
// AppLovin's servers, which can't be reached here. The SDK initialises; every ad load fails (no fill)
// and no ad is ever ready, so nothing is shown or rewarded.
package com.applovin.impl.mediation;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxError;

/**
 * The stand-in's ad network: it has no ads, so every load ends in a no-fill error, delivered on
 * the main thread as the SDK delivers its callbacks.
 */
public final class StandInAdNetwork {
    public static final String TAG = "AppLovinSdk";
    public static final int NO_FILL = 204;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StandInAdNetwork() {
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static MaxError noFill(String adUnitId) {
        Log.i(TAG, "ad load for " + adUnitId + ": no fill (no ad network here)");
        return new MaxError() {
            @Override
            public int getCode() {
                return NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }

            @Override
            public String toString() {
                return "MaxError{code=" + NO_FILL + ", message=No Fill}";
            }
        };
    }
}
