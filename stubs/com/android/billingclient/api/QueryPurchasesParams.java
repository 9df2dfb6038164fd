// Stand-in for Play Billing: the type of the purchases asked for; it is its own builder.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    private String productType;

    public static QueryPurchasesParams newBuilder() {
        return new QueryPurchasesParams();
    }

    public QueryPurchasesParams setProductType(String type) {
        productType = type;
        return this;
    }

    /**
     * No check for a missing type, unlike Play Billing.
     */
    public QueryPurchasesParams build() {
        return this;
    }
}
