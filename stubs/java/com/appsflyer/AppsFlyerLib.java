// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not in this build: attribution and deep
// links come from AppsFlyer's servers, which aren't reached from here. Nothing is sent; there is no
// attribution and no deep link, and the launch report answers with an error.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.Random;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String appsFlyerUid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
    private boolean debugLog;
    private DeepLinkListener deepLinkListener;
    private AppsFlyerConversionListener conversionListener;
    private AppsFlyerRequestListener pendingStartListener;
    private boolean waitForCustomerUserId;
    private boolean startPending;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void setDebugLog(boolean enable) {
        debugLog = enable;
    }

    public void setMinTimeBetweenSessions(int seconds) {
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    /**
     * The launch is held while a customer user id is awaited, as the SDK does.
     */
    public synchronized void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (waitForCustomerUserId) {
            startPending = true;
            pendingStartListener = listener;
            return;
        }
        launch(listener);
    }

    public synchronized void setCustomerIdAndLogSession(String customerUserId, Context context) {
        waitForCustomerUserId = false;
        if (startPending) {
            startPending = false;
            launch(pendingStartListener);
            pendingStartListener = null;
        }
    }

    /**
     * Made on this machine, like the SDK's own id; it is not registered anywhere.
     */
    public String getAppsFlyerUID(Context context) {
        return appsFlyerUid;
    }

    private void launch(AppsFlyerRequestListener listener) {
        if (debugLog) {
            Log.d(TAG, "launch: no attribution service here, nothing sent");
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onError(-1, "AppsFlyer stand-in: no attribution service, nothing sent");
            }
            if (conversionListener != null) {
                conversionListener.onConversionDataFail("AppsFlyer stand-in: no attribution data");
            }
            if (deepLinkListener != null) {
                deepLinkListener.onDeepLinking(new DeepLinkResult(null, DeepLinkResult.Status.NOT_FOUND, null));
            }
        });
    }
}
