/*
 * Bridges Google Play Billing to a Unity game object. The game registers product IDs, connects,
 * loads prices and buys by item number, and gets results back as UnitySendMessage calls that carry
 * that number. The expected order is ConfigKey for each product, SendGameObjectName,
 * LoadIapManager, then LoadPrices once the connection is ready, then PurchaseItem or
 * CheckPurchasedItem. Updated purchases go through ProcessPurchasedItem and ConfirmItemPurchased,
 * which consume or acknowledge them according to the item's consumable flag and notify Unity.
 */
package com.evsanex.android.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IapManager {

    /**
     * Returns the instance last built by the constructor; it is null before any IapManager is
     * constructed.
     */
    public static IapManager Share()
    {
        return sharediapManager;
    }


	private static Activity currentActivity(){
		return UnityPlayer.currentActivity;
	}
	/**
	 * Posts work to the Unity activity's UI thread; exceptions are printed and dropped, so callers
	 * get no error.
	 */
	static protected void runSafelyOnUiThread(final Runnable runnerFunc) {
		currentActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					runnerFunc.run();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    static Boolean isTestAccount;
    /**
     * Sets isTestAccount; because it is a boxed Boolean, the field stays null until this runs.
     */
    public static void ConfigTestingMode(){
    	isTestAccount = true;
    }

	static IapManager sharediapManager;
	/**
	 * Game object that receives callbacks; while it is null, CallBackFunction sends nothing.
	 */
	String unityManagerName;
	/**
	 * Maps product ID to store details and is replaced by each successful LoadPrices. It is null
	 * before then, which makes GetPrice return "-" and getProduct return null.
	 */
	Map<String, ProductDetails> priceDetail;
	BillingClient billingClient;
	/**
	 * True only after billing setup returned OK. It is cleared on disconnect, and LoadPrices
	 * refuses to query while it is false.
	 */
	boolean iapManagerAvailable;
	/**
	 * Index of the last launched purchase; the ITEM_ALREADY_OWNED branch uses it to choose between
	 * restore and failure.
	 */
	int currentItem;

	/**
	 * Parallel lists filled by ConfigKey: position i in each describes the same product, and i is
	 * the item number exchanged with Unity.
	 */
	ArrayList<String> iapKeys = new ArrayList<String>();
	ArrayList<Boolean> iapIsConsumable = new ArrayList<Boolean>();
	ArrayList<QueryProductDetailsParams.Product> iapProducts = new ArrayList<QueryProductDetailsParams.Product>();
	QueryProductDetailsParams parems;

	/**
	 * Each construction replaces the shared instance returned by Share.
	 */
	public IapManager()
    {
    	sharediapManager = this;
    }

	public void CallBackFunction(String functionName) {
		CallBackFunction(functionName, "");
	}

	/**
	 * UnitySendMessage calls the method named functionName on the game object, passing message as
	 * its string argument.
	 */
	public void CallBackFunction(String functionName, String message)
	{
		if(unityManagerName == null){
			return;
		}
		UnityPlayer.UnitySendMessage(unityManagerName, functionName, message);
	}

	/**
	 * Reports an owned purchase found at the store as a completed pending purchase, consuming or
	 * acknowledging it along the way.
	 */
	public void CheckPurchasedItem(){
		
		if(! iapManagerAvailable){
			return;
		}
		
		runSafelyOnUiThread(new Runnable() {
			public void run() {
				billingClient.queryPurchasesAsync(
					QueryPurchasesParams.newBuilder()
				    	.setProductType(BillingClient.ProductType.INAPP)
				    	.build(),
				    	new PurchasesResponseListener() {
				        	public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
				            	// Null, empty or non-OK results end silently, with no callback to
				            	// Unity.
				            	if( purchases != null) {
				            		
				            		if(purchases.size() == 0) {
				            			return;
				            		}
				            		
				            		if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
				            			return;
				            		}

				            		// The loop returns after the first purchase whose product is
				            		// configured, so one call handles at most one purchase: with
				            		// "a" and "b" both owned and configured, only "a" is reported.
				            		for (Purchase purchase : purchases) {
				            			
				            			// Only the first product ID of a purchase is looked up.
				            			String iapKey = purchase.getProducts().get(0);
				            			int index = getProductIndex(iapKey);
				            			if(index != -1) {
				            				ConfirmItemPurchased(purchase, true);
				            				return;
				            			}
									}
				            	}
				        	}
				    	}
				);
			}
		});
	}

	/**
	 * Call order fixes the item numbers: ConfigKey("gems", true) then ConfigKey("noads", false)
	 * makes gems item 0 and noads item 1. A repeated key gets a second slot, but getProductIndex
	 * finds the first. Keys must be added before LoadPrices, which sends iapProducts.
	 */
	public void ConfigKey(String key, boolean isConsumeable)
	{
		iapKeys.add(key);
		iapIsConsumable.add(isConsumeable);

		QueryProductDetailsParams.Product iapProduct = QueryProductDetailsParams.Product.newBuilder()
				.setProductId(key)
				.setProductType(BillingClient.ProductType.INAPP)
				.build();

		iapProducts.add(iapProduct);
	}

	/**
	 * Consumables are consumed so they can be bought again; others are acknowledged. Unity is told
	 * at once, without waiting for the consume or acknowledge listener, which only logs. isPending
	 * picks the callback: CompletePendingPurchase from CheckPurchasedItem, FinishedPurchaseItem
	 * from a live purchase.
	 */
	void ConfirmItemPurchased(Purchase purchase, boolean isPending){
		
		int productIndex = getProductIndex(purchase.getProducts().get(0));
		
		if(productIndex != -1) {
			
			if(iapIsConsumable.get(productIndex)){
				ConsumeParams consumeParams = ConsumeParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();
				
				billingClient.consumeAsync(consumeParams, consumeProductListener);
			}
			else{

				AcknowledgePurchaseParams acknowledgePurchaseParams =
			        AcknowledgePurchaseParams.newBuilder()
			        .setPurchaseToken(purchase.getPurchaseToken())
							.build();
			
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, nonConsumeProductListener);
			}
			
			if(isPending){
				// the item was purchase before
				completePendingPurchase(productIndex);
			}
			else {
				purchaseCompleted(productIndex);
			}
		}
		else {
			// For a product not configured here, nothing is consumed or acknowledged and Unity
			// gets UnableToPurchase.
			purchaseFail("No this item : " + purchase.getProducts().get(0));
		}
	}


	boolean isDebugMessageDisable;
	public void DebugMessageDisable(){
		isDebugMessageDisable = true;
	}
	
	/**
	 * Any failure returns "-": an out-of-range index, prices not yet loaded, a product the store
	 * did not return, or one without a one-time offer. GetPrice(5) with three keys gives "-".
	 */
	public String GetPrice(int item)
    {
		try{
			print("Get price : " + item);
	    	ProductDetails productDetails = priceDetail.get(iapKeys.get(item));
	        return productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
		}
		catch(Exception ex)
        {
            // No Item with this index
            return "-";
        }
    }


    public void LoadIapManager()
    {
		// Returns early while a client exists. The disconnect handler nulls the client, so calling
		// this again after a disconnect builds and connects a new one.
		if(billingClient != null){
			return;
		}
		runSafelyOnUiThread(new Runnable() {
			public void run() {
				print("Start Load iap server");
				billingClient = BillingClient.newBuilder(currentActivity())
						.setListener(new PurchasesUpdatedListener() {
							@Override
							public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

								// Results of launched billing flows arrive here.
								switch (billingResult.getResponseCode()) {
									case BillingClient.BillingResponseCode.OK:

										// An OK result with no purchase list is reported as a
										// failure.
										if (purchases == null) {
											// No Item is purchased
											purchaseFail("No Item is purchased");
											return;
										}
										for (Purchase purchase : purchases) {
											ProcessPurchasedItem(purchase);
										}

										break;
									case BillingClient.BillingResponseCode.USER_CANCELED:
										// Handle an error caused by a user cancelling the purchase flow.
										purchaseCanceled();
										break;
									default:

										// An already owned consumable is an error, while an owned
										// non-consumable is reported as restored using
										// currentItem. Buying item 1 when it is non-consumable and
										// already owned sends FinishedPurchaseRestore with "1".
										if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
											print("BillingResult ITEM_ALREADY_OWNED : " + billingResult.getResponseCode());
											if (iapIsConsumable.get(currentItem)) {
												purchaseFail("Consumable Item Error : " + billingResult.getResponseCode());
											} else {
												print("Restore : " + iapKeys.get(currentItem));
												finishedPurchaseRestore(currentItem);
											}

										} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
											// ITEM_NOT_OWNED and SERVICE_DISCONNECTED are only
											// logged; Unity gets no callback for them.
											print("BillingResult ITEM_NOT_OWNED : " + billingResult.getResponseCode());
										} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
											print("BillingResult SERVICE_DISCONNECTED : " + billingResult.getResponseCode());
										} else {
											purchaseFail("BillingResult : " + billingResult.getResponseCode());
										}
								}
							}
						}).enablePendingPurchases()
						.build();


        		billingClient.startConnection(new BillingClientStateListener() {

    			@Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // A non-OK setup result leaves iapManagerAvailable false without telling
                    // Unity; a later LoadPrices then reports AppstoreError.
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready.
                    	iapManagerAvailable = true;
                        print("IAP Manager Started");
                    }
                }

			@Override
    			public void onBillingServiceDisconnected() {
                    // Nulling the client lets LoadIapManager build a new one.
                    billingClient = null;
                    iapManagerAvailable = false;
                    print("IAP Manager Disconnected");
    			}
    		});
			}
		});
    }


    public void LoadPrices()
    {
		runSafelyOnUiThread(new Runnable() {
			public void run() {
				// Availability is checked inside the UI-thread task, so it reflects the connection
				// state when the task runs.
				if(iapManagerAvailable == false){
					inAppPurchaseIsDisable();
					return;
				}
				
				// Requests details for every product registered through ConfigKey so far.
				parems = QueryProductDetailsParams.newBuilder()
						.setProductList(iapProducts)
						.build();
				
				billingClient.queryProductDetailsAsync(
					parems,
				    new ProductDetailsResponseListener() {
						public void onProductDetailsResponse(
								BillingResult billingResult, 
						    	List<ProductDetails> productDetailsList) {

							if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

								// A null list and an empty list both report "Nothing available to
								// buy".
								if(productDetailsList == null) {
									productIsNotAvailable();
								}
								else if(productDetailsList.size() == 0) {
									productIsNotAvailable();
								}
								else {
						        	// A fresh map replaces the old one. IDs the store did not
						        	// return have no entry, so their price is "-" and buying them
						        	// fails.
						        	priceDetail = new HashMap<String,ProductDetails>(); 
						        	for (ProductDetails productDetails : productDetailsList) {

						        		priceDetail.put(productDetails.getProductId(), productDetails);
						        		print(productDetails.getProductId() + " : " + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
									}
						        	priceLoaded();
								}
							}
							else {
								// Any non-OK response is reported as a store connection error.
								productRequestTimeOut();
							}
				    	}
				    }
				);
			}
		});
    }
    
    
    

    void ProcessPurchasedItem(Purchase purchase) {
        
        // A purchased item that is already acknowledged sends no callback; an unacknowledged one
        // is consumed or acknowledged and reported as FinishedPurchaseItem.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
            // item completed
            if(! purchase.isAcknowledged()) {
            	
            	ConfirmItemPurchased(purchase, false);
            }
        }
        else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
            // purchase item pending
			int productIndex = getProductIndex(purchase.getProducts().get(0));
			
			// A pending purchase only notifies Unity with the item number; nothing is consumed or
			// acknowledged yet.
			if(productIndex != -1) {
				
				purchasePending(productIndex); 
			}
			else {
				purchaseFail("No this item : " + purchase.getProducts().get(0));
			}
        }
        else {
            // unknown state
        	purchaseFail("Unknown Purchase State");
        }
    }

    
    

    /**
     * Logs the acknowledge result only; ConfirmItemPurchased has already told Unity.
     */
    AcknowledgePurchaseResponseListener nonConsumeProductListener = new AcknowledgePurchaseResponseListener() {
    	public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
			if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				print("Acknowledge non-consumable item Ok");
			}
			else {
				print("Acknowledge non-consumable item has problem");
			}
		}
	};

	ConsumeResponseListener consumeProductListener = new ConsumeResponseListener() {

		@Override
		public void onConsumeResponse(BillingResult billingResult, String s) {
			if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				print("Acknowledge consumable item Ok");
			}
			else {
				print("Acknowledge consumable item has problem");
			}
		}
	};

    
    
    public void PurchaseItem(int index){
    	runSafelyOnUiThread(new Runnable() {
			public void run() {
		    	
		    	// getProduct returns null for an unknown index or before prices load, which
		    	// reports UnableToPurchase.
		    	ProductDetails productToBuy = getProduct(index);
		    	
		    	if(productToBuy != null) {
					print("Try to buy " + productToBuy.getProductId() + " --- " + index);
					List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
					productDetailsParamsList.add(
							BillingFlowParams.ProductDetailsParams.newBuilder()
									.setProductDetails(productToBuy)
									.build());

					BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
							.setProductDetailsParamsList(productDetailsParamsList)
							.build();

					// Set just before launch so an ITEM_ALREADY_OWNED result is matched to this
					// item; the outcome arrives through the PurchasesUpdatedListener.
					currentItem = index;
					// Launch the billing flow
					billingClient.launchBillingFlow(currentActivity(), billingFlowParams);
		    	}
		    	else {
		    		purchaseFail("No this item");
		    	}
			}
		});
    }


	/**
	 * Must be called before any callback is expected, since CallBackFunction drops messages while
	 * the name is null.
	 */
	public void SendGameObjectName(String name)
    {
    	unityManagerName = name;
    }

	/**
	 * Shows a one-button alert on the UI thread; the Ok button only closes it.
	 */
	public void ShowMessage(final String title, final String message)
    {
		runSafelyOnUiThread(new Runnable() {
			public void run() {
	        	AlertDialog.Builder alert = new AlertDialog.Builder(currentActivity());
	            alert.setTitle(title);
	            alert.setMessage(message);
	            alert.setPositiveButton("Ok", null);
	            alert.create().show();
			}
		});
    }
	
	
	
	
	
	// ===== IAP server functions ====  //
	void completePendingPurchase(int item) {
		CallBackFunction("CompletePendingPurchase", Integer.toString(item));
	}
	
    void finishedPurchaseRestore(int item)
    {
    	CallBackFunction("FinishedPurchaseRestore", Integer.toString(item));
    }
	
	/**
	 * Returns null for an out-of-range index, before prices load, or when the store returned no
	 * details for that key.
	 */
	ProductDetails getProduct(int item) {
	    try{
	    	
	    	String key = iapKeys.get(item);
	        return priceDetail.get(key);
	    }
	    catch(Exception ex) {
	    	return null;
	    }
	}
	
	/**
	 * Linear search for the first matching key. It returns -1 when the key is absent; a null key
	 * throws in compareTo and also yields -1.
	 */
	int getProductIndex(String key){
		try {
			for (int i = 0; i < iapKeys.size(); i++) {
				if(key.compareTo(iapKeys.get(i)) == 0){
					return i;
				}
			}
			return -1;
		}
		catch(Exception ex) {
			return -1;
		}
	}
	
	void inAppPurchaseIsDisable() {
		CallBackFunction("AppstoreError", "In App Purchase is disabled");
	}
	
	void priceLoaded() {
		print("Load price completed");
		CallBackFunction("PriceLoaded");
	}
	
	void print(String message) {
		// DebugMessageDisable silences this log, which uses the tag "iap Debug".
		if(isDebugMessageDisable){
			return;
		}
		Log.i("iap Debug", message);
	}
	
	void productRequestTimeOut() {
		CallBackFunction("AppstoreError", "Connect to AppStore error");
	}
	
	void productIsNotAvailable() {
		CallBackFunction("AppstoreError", "Nothing available to buy");
	}
	
	void purchaseCanceled(){
		CallBackFunction("PurchaseCanceled");
	}
	
	void purchaseCompleted(int item){
		CallBackFunction("FinishedPurchaseItem", Integer.toString(item));
	}
	
	/**
	 * The detailed message only goes to the log; Unity always receives the fixed text "Server
	 * Error".
	 */
	void purchaseFail(String message){
		print(message);
		CallBackFunction("UnableToPurchase", "Server Error");
	}
	
	void purchasePending(int item){
		CallBackFunction("PendingPurchase", Integer.toString(item));
	}
}
