/*
 * Holds one purchase: order id, item SKU, purchase token, developer payload, price and currency
 * code. All are set once in the constructor and exposed only through getters, with no setters.
 */
package com.belbeno.utils.data.modle;

public class AdjustPurchaseData {
    private String orderId;
    private String itemSku;
    private String itemToken;
    private String developerPayload;
    /**
     * The price is a plain double and its currency is kept separately in priceCurrencyCode; no
     * rounding or conversion happens here.
     */
    private double price;
    private String priceCurrencyCode;

    public AdjustPurchaseData(String orderId, String itemSku, String itemToken,
                              String developerPayload, double price, String priceCurrencyCode) {
        this.orderId = orderId;
        this.itemSku = itemSku;
        this.itemToken = itemToken;
        this.developerPayload = developerPayload;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getItemSku() {
        return itemSku;
    }

    public String getItemToken() {
        return itemToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
