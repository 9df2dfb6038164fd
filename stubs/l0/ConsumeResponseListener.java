// Stand-in for Play Billing: told how a consumption ended.
package l0;

import com.android.billingclient.api.BillingResult;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
