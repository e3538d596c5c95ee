// Stand-in for the Facebook SDK (com.facebook.android:facebook-login / facebook-applinks), not in this
// build: login and deferred app links need Facebook's app and servers, which aren't here. Login signs in
// with the phone's own Facebook account (Android's AccountManager, type com.facebook.auth.login) when it
// has one, else it ends cancelled; there is never a deferred app link; app-link data is read from the
// intent as the SDK does.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
