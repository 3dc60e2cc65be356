/* Stand-in for Google Play Billing's Purchase: the product id that was bought. */
package com.android.billingclient.api;

public class Purchase {
    public final String sku;

    /**
     * Takes only the sku; the library's Purchase parses purchase JSON and a signature.
     */
    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
