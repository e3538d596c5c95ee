// Stand-in for the Facebook SDK (com.facebook.android:facebook-login / facebook-applinks), not in this
// build: login and deferred app links need Facebook's app and servers, which aren't here. Login signs in
// with the phone's own Facebook account (Android's AccountManager, type com.facebook.auth.login) when it
// has one, else it ends cancelled; there is never a deferred app link; app-link data is read from the
// intent as the SDK does.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;

public final class FacebookSdk {
    private static volatile boolean initialized;
    private static volatile Executor executor;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context applicationContext) {
        initialized = true;
    }

    public static void setAutoInitEnabled(boolean flag) {
        if (flag) {
            initialized = true;
        }
    }

    public static void setExecutor(Executor executor) {
        FacebookSdk.executor = executor;
    }

    public static Executor getExecutor() {
        Executor current = executor;
        return current != null ? current : Runnable::run;
    }
}
