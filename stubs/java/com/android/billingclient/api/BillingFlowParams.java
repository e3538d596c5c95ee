// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), not in this build:
// with no Play Store to bind to under Robolectric it could never connect. This stand-in connects,
// lists the products asked for with the prices of PlayStoreStandIn, and lets no purchase be paid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private final List<String> productIds;
    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;

    private BillingFlowParams(List<String> productIds, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.productIds = productIds;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    List<String> getProductIds() {
        return productIds;
    }

    String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<String> productIds = new ArrayList<>();
        private String obfuscatedAccountId;
        private String obfuscatedProfileId;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            productIds.clear();
            productIds.add(skuDetails.getSku());
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            productIds.clear();
            for (ProductDetailsParams params : list) {
                productIds.add(params.productDetails.getProductId());
            }
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            if (productIds.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            return new BillingFlowParams(new ArrayList<>(productIds), obfuscatedAccountId, obfuscatedProfileId);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            private Builder() {
            }

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new IllegalArgumentException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                if (BillingClient.SkuType.SUBS.equals(productDetails.getProductType())
                        && (offerToken == null || offerToken.isEmpty())) {
                    throw new IllegalArgumentException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                // The offer token is only checked for subscriptions and is then dropped, so the
                // flow knows just the product id, while the library buys the exact offer the token
                // names.
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
