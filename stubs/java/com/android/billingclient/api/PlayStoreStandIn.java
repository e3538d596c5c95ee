// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), not in this build:
// with no Play Store to bind to under Robolectric it could never connect. This stand-in connects,
// lists the products asked for with the prices of PlayStoreStandIn, and lets no purchase be paid.
package com.android.billingclient.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The store side of the stand-in: the price list (classpath resource billing/play-products.properties,
 * "productId=price currency", "productId.basePlan=id" for a subscription's base plan, "default=" for
 * any product not listed) and the purchases this process owns. A purchase is only ever made after a
 * test's own call to {@link #approveNextPurchaseForTest()}.
 */
public final class PlayStoreStandIn {
    private static final String PRICE_LIST = "billing/play-products.properties";
    private static final AtomicBoolean approveNext = new AtomicBoolean(false);
    private static final AtomicInteger orderSeq = new AtomicInteger();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Properties prices;

    private PlayStoreStandIn() {
    }

    /**
     * Test hook, for tests only: the next launchBillingFlow ends paid (OK with a purchase) instead of
     * USER_CANCELED. Nothing in the app calls this.
     */
    public static void approveNextPurchaseForTest() {
        approveNext.set(true);
    }

    static final class Listing {
        final String productId;
        final String productType;
        final String title;
        final long priceMicros;
        final String currencyCode;
        final String formattedPrice;
        final String basePlanId;

        Listing(String productId, String productType, long priceMicros, String currencyCode, String basePlanId) {
            this.productId = productId;
            this.productType = productType;
            this.title = productId;
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
            this.basePlanId = basePlanId;
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(currencyCode));
            this.formattedPrice = format.format(priceMicros / 1_000_000.0);
        }
    }

    static synchronized Listing product(String productId, String productType) {
        Properties table = prices();
        String entry = table.getProperty(productId, table.getProperty("default", "0.99 USD")).trim();
        String[] parts = entry.split("\\s+");
        long micros = Math.round(Double.parseDouble(parts[0]) * 1_000_000);
        String currency = parts.length > 1 ? parts[1] : "USD";
        String basePlan = table.getProperty(productId + ".basePlan", productId);
        return new Listing(productId, productType, micros, currency, basePlan);
    }

    private static Properties prices() {
        if (prices == null) {
            prices = new Properties();
            InputStream in = PlayStoreStandIn.class.getClassLoader().getResourceAsStream(PRICE_LIST);
            if (in != null) {
                try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    prices.load(reader);
                } catch (IOException e) {
                    prices.clear();
                }
            }
        }
        return prices;
    }

    static Purchase takeApprovedPurchase(BillingFlowParams params) {
        if (!approveNext.getAndSet(false)) {
            return null;
        }
        Purchase purchase = new Purchase(
                "GPA.STANDIN-" + orderSeq.incrementAndGet(),
                UUID.randomUUID().toString(),
                params.getProductIds(),
                System.currentTimeMillis(),
                params.getObfuscatedAccountId(),
                params.getObfuscatedProfileId());
        synchronized (owned) {
            owned.add(purchase);
        }
        return purchase;
    }

    static List<Purchase> ownedPurchases(String productType) {
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned) {
                String type = prices().getProperty(purchase.getProducts().get(0) + ".basePlan") != null
                        ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
                if (type.equals(productType)) {
                    list.add(purchase);
                }
            }
        }
        return list;
    }
}
