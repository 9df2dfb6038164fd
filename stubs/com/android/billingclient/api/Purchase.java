// Stand-in for Play Billing: a purchase that the store holds.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Each purchase holds exactly one product, whereas a Play Billing purchase can list several.
 */
public class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    Purchase(String productId, String purchaseToken, int purchaseState) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
