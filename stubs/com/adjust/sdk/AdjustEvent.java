package com.adjust.sdk;

/**
 * Stand-in for Adjust's event (see Adjust): its token and, when set, its revenue.
 */
public class AdjustEvent {
    final String token;
    double revenue;
    String currency;

    public AdjustEvent(String eventToken) {
        token = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
