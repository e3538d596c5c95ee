// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not in this build: attribution and deep
// links come from AppsFlyer's servers, which aren't reached from here. Nothing is sent; there is no
// attribution and no deep link, and the launch report answers with an error.
package com.appsflyer.deeplink;

public final class DeepLinkResult {
    public enum Status {
        FOUND, NOT_FOUND, ERROR
    }

    public enum Error {
        NETWORK
    }

    private final DeepLink deepLink;
    private final Status status;
    private final Error error;

    public DeepLinkResult(DeepLink deepLink, Status status, Error error) {
        this.deepLink = deepLink;
        this.status = status;
        this.error = error;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    @Override
    public String toString() {
        return "DeepLinkResult{deepLink=" + deepLink + ", status=" + status + ", error=" + error + "}";
    }
}
