/*
 * Stand-in for Google Play Billing's client. No store exists here, so it owns no purchase and
 * every purchase flow ends with USER_CANCELED. Only a test's own calls to testAddPurchase and
 * testSetResponses change that. Its store lists one product, the app's subscription, whose
 * details a SKU-details query answers with; any other sku is ITEM_UNAVAILABLE.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ERROR = 6;
    public static final int ITEM_ALREADY_OWNED = 7;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
    }

    public static class PurchasesResult {
        public final int responseCode;
        public final List<Purchase> purchases;

        public PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }
    }

    /** The store's products, as the store's JSON. */
    public static final String[] products = {"{\"productId\":\"com.expert.free\",\"type\":\"subs\",\"price\":\"$2.99\"}"};

    public static final List<Purchase> owned = new ArrayList<>();
    public static int queryResponse = OK;
    public static int flowResponse = USER_CANCELED;

    public final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once from what this device owns, as the library's cached query does.
     */
    public PurchasesResult queryPurchases() {
        List<Purchase> purchases = queryResponse == OK ? new ArrayList<>(owned) : Collections.<Purchase>emptyList();
        return new PurchasesResult(queryResponse, purchases);
    }

    /**
     * Reports the flow's outcome to the listener on the main looper. A flow that ends OK owns sku.
     */
    public void launchBillingFlow(Activity activity, final String sku) {
        // Takes the sku string and returns nothing, unlike the library's launchBillingFlow, which
        // takes BillingFlowParams and reports a result; no purchase screen appears.
        final int code = flowResponse;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == OK) {
                    Purchase purchase = new Purchase(sku);
                    owned.add(purchase);
                    listener.onPurchasesUpdated(code, Collections.singletonList(purchase));
                } else {
                    listener.onPurchasesUpdated(code, null);
                }
            }
        });
    }

    /**
     * Answers on the main looper with sku's details from the store's products.
     */
    public void querySkuDetailsAsync(final String sku, final SkuDetailsResponseListener listener) {
        // Takes one sku string, where the library's querySkuDetailsAsync takes SkuDetailsParams
        // that can list several skus.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String json : products) {
                    try {
                        SkuDetails details = new SkuDetails(json);
                        if (sku.equals(details.b.optString("productId"))) {
                            listener.onSkuDetailsResponse(OK, Collections.singletonList(details));
                            return;
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
                listener.onSkuDetailsResponse(ITEM_UNAVAILABLE, null);
            }
        });
    }

    /** Test call: this device owns sku. */
    public static void testAddPurchase(String sku) {
        owned.add(new Purchase(sku));
    }

    /** Test call: the codes that queries and purchase flows answer with from now on. */
    public static void testSetResponses(int query, int flow) {
        queryResponse = query;
        flowResponse = flow;
    }
}
