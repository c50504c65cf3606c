// Stand-in for the Play Billing Library's SKU details: c() is the price.
package com.android.billingclient.api;

public class SkuDetails {

    final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String c() {
        return price;
    }
}
