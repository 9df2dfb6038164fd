/*
 * Drives IapManager against the in-memory billing stub with two products, "coins" configured with
 * true and "no_ads" with false. Each test loads prices, buys items or checks held items, then
 * compares the Unity messages logged, in order. After a purchase, coins is consumed and no_ads
 * stays held and acknowledged.
 */
package com.evsanex.android.device;

import static com.evsanex.android.UnityHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IapManagerTest {

    IapManager iap;

    @Before
    public void connect() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stub's catalog and purchases are static, so they are cleared to keep one test's
        // products and purchases out of the next.
        BillingClient.catalog.clear();
        BillingClient.purchases.clear();
        BillingClient.catalog.put("coins", "$0.99");
        BillingClient.catalog.put("no_ads", "$2.99");
        iap = new IapManager();
        iap.SendGameObjectName("IapObject");
        iap.ConfigKey("coins", true);
        iap.ConfigKey("no_ads", false);
        iap.LoadIapManager();
    }

    @Test
    public void pricesLoadForEachProduct() {
        iap.LoadPrices();

        assertEquals(List.of("IapObject.PriceLoaded()"), logs("Unity"));
        assertEquals("$0.99", iap.GetPrice(0));
        assertEquals("$2.99", iap.GetPrice(1));
        // Index 2 is past the two configured products, so "-" is expected rather than an
        // exception.
        assertEquals("-", iap.GetPrice(2));
    }

    @Test
    public void pricesFailBeforeTheConnectionOrWithNothingToBuy() {
        IapManager unconnected = new IapManager();
        unconnected.SendGameObjectName("IapObject");
        // Asking before LoadIapManager has connected is expected to fail as disabled. Asking with
        // an empty catalog once connected fails as nothing to buy.
        unconnected.LoadPrices();
        BillingClient.catalog.clear();
        iap.LoadPrices();

        assertEquals(List.of("IapObject.AppstoreError(In App Purchase is disabled)",
                "IapObject.AppstoreError(Nothing available to buy)"), logs("Unity"));
    }

    @Test
    public void purchaseEndsAsThePaymentDoes() {
        iap.LoadPrices();
        // payNextFlow sets only the next flow; a flow without it ends USER_CANCELED in the stub.
        BillingClient.payNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.PurchaseItem(0);
        // coins was consumed after buying, so the stub holds no purchase.
        assertTrue(BillingClient.purchases.isEmpty());
        BillingClient.payNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.PurchaseItem(1);
        // no_ads is kept, so it is the only purchase held, and it is acknowledged.
        assertTrue(BillingClient.purchases.get(0).isAcknowledged());
        // No payNextFlow came before this buy, so the flow ends canceled.
        iap.PurchaseItem(0);
        // Index 5 names no product; UnableToPurchase with Server Error is expected.
        iap.PurchaseItem(5);
        BillingClient.payNextFlow(Purchase.PurchaseState.PENDING);
        // A pending payment reports PendingPurchase, not FinishedPurchaseItem.
        iap.PurchaseItem(0);

        assertEquals(List.of("IapObject.PriceLoaded()", "IapObject.FinishedPurchaseItem(0)",
                "IapObject.FinishedPurchaseItem(1)", "IapObject.PurchaseCanceled()",
                "IapObject.UnableToPurchase(Server Error)", "IapObject.PendingPurchase(0)"), logs("Unity"));
    }

    @Test
    public void buyingAHeldItemAgainRestoresIt() {
        iap.LoadPrices();
        BillingClient.payNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.PurchaseItem(1);
        // The second buy of no_ads meets the stub's ITEM_ALREADY_OWNED and is reported as a
        // restore. Log index 2 skips PriceLoaded and the first FinishedPurchaseItem.
        iap.PurchaseItem(1);

        assertEquals("IapObject.FinishedPurchaseRestore(1)", logs("Unity").get(2));
    }

    @Test
    public void itemHeldFromBeforeCompletes() {
        iap.LoadPrices();
        BillingClient.payNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.PurchaseItem(1);
        // no_ads is still held after buying, so the check finds it and reports it.
        iap.CheckPurchasedItem();

        assertEquals("IapObject.CompletePendingPurchase(1)", logs("Unity").get(2));
    }

    @Test
    public void showMessageShowsTitleAndMessage() {
        iap.ShowMessage("Store", "Thank you");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Store", shadowOf(dialog).getTitle());
        assertEquals("Thank you", shadowOf(dialog).getMessage());
    }
}
