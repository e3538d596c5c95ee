// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), not in this build:
// with no Play Store to bind to under Robolectric it could never connect. This stand-in connects,
// lists the products asked for with the prices of PlayStoreStandIn, and lets no purchase be paid.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final PlayStoreStandIn.Listing listing;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(PlayStoreStandIn.Listing listing) {
        this.listing = listing;
        if (BillingClient.SkuType.SUBS.equals(listing.productType)) {
            this.oneTimePurchaseOfferDetails = null;
            List<SubscriptionOfferDetails> offers = new ArrayList<>();
            offers.add(new SubscriptionOfferDetails(listing));
            this.subscriptionOfferDetails = offers;
        } else {
            this.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(listing);
            this.subscriptionOfferDetails = null;
        }
    }

    public String getProductId() {
        return listing.productId;
    }

    public String getProductType() {
        return listing.productType;
    }

    /**
     * Here the title is the bare product id; the library returns the title set in the Play
     * Console, with the app name added.
     */
    public String getTitle() {
        return listing.title;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    private String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", listing.productId);
            json.put("type", listing.productType);
            json.put("title", listing.title);
            json.put("price_amount_micros", listing.priceMicros);
            json.put("price_currency_code", listing.currencyCode);
            json.put("formatted_price", listing.formattedPrice);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public String toString() {
        String json = toJson();
        return "ProductDetails{jsonString='" + json + "', parsedJson=" + json + ", productId='" + listing.productId
                + "', productType='" + listing.productType + "', title='" + listing.title + "'}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final PlayStoreStandIn.Listing listing;

        OneTimePurchaseOfferDetails(PlayStoreStandIn.Listing listing) {
            this.listing = listing;
        }

        /**
         * Always formatted for the US locale, so 0.99 USD shows as $0.99, where the library
         * formats the price for the user's locale.
         */
        public String getFormattedPrice() {
            return listing.formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return listing.currencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final PlayStoreStandIn.Listing listing;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(PlayStoreStandIn.Listing listing) {
            this.listing = listing;
            // Exactly one offer with one pricing phase at the listing's price, so trials and intro
            // prices never appear here.
            this.pricingPhases = new PricingPhases(Collections.singletonList(new PricingPhase(listing)));
        }

        public String getBasePlanId() {
            return listing.basePlanId;
        }

        public String getOfferId() {
            return null;
        }

        /**
         * Built readably from the product id and base plan, unlike the opaque token Play issues.
         */
        public String getOfferToken() {
            return "standin-offer:" + listing.productId + ":" + listing.basePlanId;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final PlayStoreStandIn.Listing listing;

        PricingPhase(PlayStoreStandIn.Listing listing) {
            this.listing = listing;
        }

        public String getFormattedPrice() {
            return listing.formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return listing.currencyCode;
        }
    }
}
