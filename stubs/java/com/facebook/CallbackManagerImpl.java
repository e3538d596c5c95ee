// Stand-in for the Facebook SDK (com.facebook.android:facebook-login / facebook-applinks), not in this
// build: login and deferred app links need Facebook's app and servers, which aren't here. Login signs in
// with the phone's own Facebook account (Android's AccountManager, type com.facebook.auth.login) when it
// has one, else it ends cancelled; there is never a deferred app link; app-link data is read from the
// intent as the SDK does.
package com.facebook;

/**
 * Holds the callback registered for a login, so the login's answer reaches it.
 */
public final class CallbackManagerImpl implements CallbackManager {
    private FacebookCallback<?> callback;

    public void registerCallback(FacebookCallback<?> callback) {
        this.callback = callback;
    }

    public FacebookCallback<?> getCallback() {
        return callback;
    }
}
