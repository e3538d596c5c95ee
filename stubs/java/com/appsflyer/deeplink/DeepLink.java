// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not in this build: attribution and deep
// links come from AppsFlyer's servers, which aren't reached from here. Nothing is sent; there is no
// attribution and no deep link, and the launch report answers with an error.
package com.appsflyer.deeplink;

public final class DeepLink {
    private final String deepLinkValue;
    private final Boolean deferred;

    DeepLink(String deepLinkValue, Boolean deferred) {
        this.deepLinkValue = deepLinkValue;
        this.deferred = deferred;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    public Boolean isDeferred() {
        return deferred;
    }

    @Override
    public String toString() {
        return "{deep_link_value=" + deepLinkValue + ", is_deferred=" + deferred + "}";
    }
}
