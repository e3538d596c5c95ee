// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), not in this build:
// with no Play Store to bind to under Robolectric it could never connect. This stand-in connects,
// lists the products asked for with the prices of PlayStoreStandIn, and lets no purchase be paid.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase of the stand-in store (only a test's approval makes one). It carries no Play signature.
 */
public final class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final List<String> products;
    private final long purchaseTime;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String orderId, String purchaseToken, List<String> products, long purchaseTime,
             String obfuscatedAccountId, String obfuscatedProfileId) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.products = new ArrayList<>(products);
        this.purchaseTime = purchaseTime;
        this.accountIdentifiers = obfuscatedAccountId == null && obfuscatedProfileId == null
                ? null : new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getOriginalJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("productIds", new JSONArray(products));
            json.put("purchaseTime", purchaseTime);
            json.put("purchaseState", 0);
            json.put("purchaseToken", purchaseToken);
            json.put("acknowledged", false);
            if (accountIdentifiers != null) {
                json.put("obfuscatedAccountId", accountIdentifiers.getObfuscatedAccountId());
                json.put("obfuscatedProfileId", accountIdentifiers.getObfuscatedProfileId());
            }
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Purchase && ((Purchase) o).purchaseToken.equals(purchaseToken);
    }

    @Override
    public int hashCode() {
        return purchaseToken.hashCode();
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
