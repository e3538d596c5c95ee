// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), not in this build:
// with no Play Store to bind to under Robolectric it could never connect. This stand-in connects,
// lists the products asked for with the prices of PlayStoreStandIn, and lets no purchase be paid.
package com.android.billingclient.api;

public final class SkuDetails {
    private final PlayStoreStandIn.Listing listing;

    SkuDetails(PlayStoreStandIn.Listing listing) {
        this.listing = listing;
    }

    public String getSku() {
        return listing.productId;
    }

    public String getPrice() {
        return listing.formattedPrice;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + listing.productId + " " + listing.formattedPrice;
    }
}
