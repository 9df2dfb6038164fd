// Stand-in for Play Billing: the store can't be reached here, so this keeps one in memory, a catalog
// of products and the purchases held. Nobody pays here: a billing flow ends USER_CANCELED unless
// a test's own call to payNextFlow makes it end PURCHASED or PENDING.
// The client is its own builder.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    // The store's console: product id to formatted price; the example and the tests fill it.
    public static final Map<String, String> catalog = new HashMap<>();
    // The purchases that the store holds for this account.
    public static final List<Purchase> purchases = new ArrayList<>();
    private static int nextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;

    public static void payNextFlow(int purchaseState) {
        nextFlowState = purchaseState;
    }

    private PurchasesUpdatedListener listener;

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
        listener = purchasesUpdatedListener;
        return this;
    }

    /**
     * Does nothing in this stub. In the real library, build() throws unless pending purchases were
     * enabled.
     */
    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        return this;
    }

    /**
     * Here the setup call-back runs at once with OK, inside this call. The real client connects to
     * the Play service and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (catalog.containsKey(product.productId)) {
                details.add(new ProductDetails(product.productId, catalog.get(product.productId)));
            }
        }
        detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        Purchase purchase = held(params.getPurchaseToken());
        purchases.remove(purchase);
        consumeListener.onConsumeResponse(result(purchase), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener acknowledgeListener) {
        Purchase purchase = held(params.getPurchaseToken());
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        acknowledgeListener.onAcknowledgePurchaseResponse(result(purchase));
    }

    /**
     * The flow ends before this method returns, with no purchase screen, and the listener hears
     * the outcome at once. In the real client, the user's choice on Play's screen decides the
     * outcome later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        int state = nextFlowState;
        nextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(productId)) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
                return new BillingResult(BillingResponseCode.OK);
            }
        }
        if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            Purchase purchase = new Purchase(productId, UUID.randomUUID().toString(), state);
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    private static Purchase held(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult result(Purchase purchase) {
        return new BillingResult(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK);
    }
}
