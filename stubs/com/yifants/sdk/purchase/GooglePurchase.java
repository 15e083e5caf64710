package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

/**
 * Stand-in for the billing utilities' record of a purchase (see GoogleBillingUtil).
 */
public class GooglePurchase {
    private final Purchase purchase;

    public GooglePurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public String getProductId() {
        return purchase.getSkus().get(0);
    }

    public String getOrderId() {
        return purchase.getOrderId();
    }
}
