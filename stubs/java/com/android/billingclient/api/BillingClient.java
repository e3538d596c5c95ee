// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), not in this build:
// with no Play Store to bind to under Robolectric it could never connect. This stand-in connects,
// lists the products asked for with the prices of PlayStoreStandIn, and lets no purchase be paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "fff";

        private FeatureType() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing, and build below accepts a client without it, whereas the library's build
         * throws an IllegalArgumentException when pending purchases were never enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The stand-in store is always there, so setup finishes at once, on the calling thread.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return disconnected();
        }
        if (FeatureType.PRODUCT_DETAILS.equals(feature)) {
            return new BillingResult(BillingResponseCode.OK, "");
        }
        // Only PRODUCT_DETAILS passes here; any other feature, subscriptions included, gives
        // FEATURE_NOT_SUPPORTED, while the library answers OK for those the installed Play Store
        // supports.
        return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported by the stand-in: " + feature);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        // Every id asked for gets a listing, an unlisted one at the default price, and the
        // listener runs before this method returns; the library leaves out products Play does not
        // know and answers asynchronously.
        for (String sku : params.getSkusList()) {
            list.add(new SkuDetails(PlayStoreStandIn.product(sku, params.getSkuType())));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            listener.onProductDetailsResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            list.add(new ProductDetails(PlayStoreStandIn.product(product.getProductId(), product.getProductType())));
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), PlayStoreStandIn.ownedPurchases(skuType));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.getProductType(), listener);
    }

    /**
     * Opens the "purchase sheet": the answer reaches the PurchasesUpdatedListener afterwards, on the
     * main thread. Nothing can be paid here, so it is USER_CANCELED, unless a test has called
     * {@link PlayStoreStandIn#approveNextPurchaseForTest()}.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        List<String> productIds = params.getProductIds();
        if (activity == null || productIds.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No activity or no product in the billing flow params.");
        }
        // Owned products are not checked, so an approved purchase of the same one-time product can
        // repeat, where the library would refuse it while it is still owned.
        final Purchase purchase = PlayStoreStandIn.takeApprovedPurchase(params);
        mainHandler.post(() -> {
            if (purchase != null) {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                        "Play Billing stand-in: there is no Play Store here, nothing was paid."), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready; call startConnection first.");
    }
}
