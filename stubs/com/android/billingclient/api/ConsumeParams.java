// Stand-in for Play Billing: the purchase to consume; it is its own builder.
package com.android.billingclient.api;

public class ConsumeParams {
    private String purchaseToken;

    public static ConsumeParams newBuilder() {
        return new ConsumeParams();
    }

    public ConsumeParams setPurchaseToken(String token) {
        purchaseToken = token;
        return this;
    }

    /**
     * Unlike Play Billing, build does not reject a missing purchase token.
     */
    public ConsumeParams build() {
        return this;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
