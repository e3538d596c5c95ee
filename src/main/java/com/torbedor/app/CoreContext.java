/*
 * Static facade that forwards app id, device id, session id and byte storage calls to a provider
 * looked up through the Router.
 */
package com.torbedor.app;

import android.content.Context;

import com.torbedor.router.api.Router;

import provider.ICoreContextProvider;

public class CoreContext {

    public static Context mAppContext;

    /**
     * The provider is fetched from the Router by path on every call rather than cached, so each
     * facade method performs a fresh lookup.
     */
    private static ICoreContextProvider getProvider()
    {
        return (ICoreContextProvider) Router.getInstance().getProvider("/main/ICoreContextProviderImpl");
    }


    public static String getAppId() {
        return getProvider().getAppId();
    }

    public static String getDeviceId() {
        return getProvider().getDeviceId();
    }

    public static String getSessionId() {
        return getProvider().getSessionId();
    }

    public static boolean saveBytes(String key, byte[] data) {
        return getProvider().saveBytes(key, data);
    }

    public static void cacheBytes(String key, byte[] data) {
        getProvider().cacheBytes(key, data);
    }


}
