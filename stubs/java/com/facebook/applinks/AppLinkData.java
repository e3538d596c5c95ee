// Stand-in for the Facebook SDK (com.facebook.android:facebook-login / facebook-applinks), not in this
// build: login and deferred app links need Facebook's app and servers, which aren't here. Login signs in
// with the phone's own Facebook account (Android's AccountManager, type com.facebook.auth.login) when it
// has one, else it ends cancelled; there is never a deferred app link; app-link data is read from the
// intent as the SDK does.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

import com.facebook.FacebookSdk;

public class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /**
     * A deferred link comes only from Facebook's servers: here there is none.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        FacebookSdk.getExecutor().execute(() -> completionHandler.onDeferredAppLinkDataFetched(null));
    }
}
