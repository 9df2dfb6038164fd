// Stand-in for Play Billing: the purchase to acknowledge; it is its own builder.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String purchaseToken;

    public static AcknowledgePurchaseParams newBuilder() {
        return new AcknowledgePurchaseParams();
    }

    public AcknowledgePurchaseParams setPurchaseToken(String token) {
        purchaseToken = token;
        return this;
    }

    public AcknowledgePurchaseParams build() {
        return this;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
