// Stand-in for the in-app billing helper's Purchase: an owned item, read from the store's purchase
// JSON.
package com.zenrinex.domain.models.billings_utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the SKU, token, payload and renewal flag from purchase JSON; a missing key gives an empty
 * string or false.
 */
public class Purchase {

    private final String originalJson;
    private final String sku;
    private final String token;
    private final String developerPayload;
    private final boolean autoRenewing;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        originalJson = jsonPurchaseInfo;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        sku = json.optString("productId");
        token = json.optString("token", json.optString("purchaseToken"));
        developerPayload = json.optString("developerPayload");
        autoRenewing = json.optBoolean("autoRenewing");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
