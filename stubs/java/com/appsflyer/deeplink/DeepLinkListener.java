// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not in this build: attribution and deep
// links come from AppsFlyer's servers, which aren't reached from here. Nothing is sent; there is no
// attribution and no deep link, and the launch report answers with an error.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult deepLinkResult);
}
