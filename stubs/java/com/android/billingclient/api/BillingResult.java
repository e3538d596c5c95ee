// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), not in this build:
// with no Play Store to bind to under Robolectric it could never connect. This stand-in connects,
// lists the products asked for with the prices of PlayStoreStandIn, and lets no purchase be paid.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
