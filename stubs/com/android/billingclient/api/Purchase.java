/*
 * Stand-in for Play Billing's purchase, read from its JSON data and signature. The stand-in
 * store makes none: only the tests build one.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final JSONObject data;
    private final String signature;

    public Purchase(String json, String signature) throws JSONException {
        this.data = new JSONObject(json);
        this.signature = signature;
    }

    public String getOrderId() {
        return data.optString("orderId", null);
    }

    public String getPackageName() {
        return data.optString("packageName");
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray productIds = data.optJSONArray("productIds");
        for (int i = 0; productIds != null && i < productIds.length(); i++) {
            products.add(productIds.optString(i));
        }
        return products;
    }

    public long getPurchaseTime() {
        return data.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return data.optInt("purchaseState");
    }

    public String getPurchaseToken() {
        return data.optString("purchaseToken");
    }

    public int getQuantity() {
        return data.optInt("quantity", 1);
    }

    public String getDeveloperPayload() {
        return data.optString("developerPayload");
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAcknowledged() {
        return data.optBoolean("acknowledged");
    }

    public boolean isAutoRenewing() {
        return data.optBoolean("autoRenewing");
    }

    /**
     * Null when the purchase carries neither obfuscated id.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        String accountId = data.optString("obfuscatedAccountId", null);
        String profileId = data.optString("obfuscatedProfileId", null);
        if (accountId == null && profileId == null) {
            return null;
        }
        return new AccountIdentifiers(accountId, profileId);
    }
}
