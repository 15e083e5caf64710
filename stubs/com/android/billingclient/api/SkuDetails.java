package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's product details. The store's catalogue is not here, so no details are
 * ever listed; only the type the app names is declared.
 */
public class SkuDetails {
    private String sku;
    private String type;
    private String price;

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }
}
