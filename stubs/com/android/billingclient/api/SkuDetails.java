/* Stand-in for Google Play Billing's SkuDetails: the product's details as the store's JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /**
     * Only the parsed JSON in b; none of the library's getters, such as getPrice, exist.
     */
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.b = new JSONObject(json);
    }
}
