package com.pelsavik.topstickers.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton around the Play Billing client for the single plus-version product. init must run
 * before getInstance returns non-null, and construction starts connecting at once.
 */
public class BillingManager {

    public static final String PLUS_VERSION_PRODUCT_ID = "stickers.top.full";

    private static BillingManager instance;
    private Context context;
    private boolean isConnected = false;    // Variable to save if connection is stablished with billing service





    private BillingClient billingClient;
    private BillingClientStateListener billingClientStateListener;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private SkuDetails product;

    private BillingManager(Context context) {
        this.context = context;
        this.configureAppBilling();
    }

    public static void init(Application application) {
        instance = new BillingManager(application);
    }

    public static BillingManager getInstance(){
        return instance;
    }

    private void configureAppBilling(){

        // Calback to process result from acknowledge purhcase request
        this.acknowledgePurchaseResponseListener = billingResult -> {
            // The plus flag is stored only when acknowledgement succeeds, so a purchase whose
            // acknowledgement fails does not unlock it.
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                PurchaseManager.setUserIsPlusVersion(this.context, true);
            }
        };

        // This listener get called every time a purchase is done.
        this.purchasesUpdatedListener = (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK ) {  // If purchase was ok
                // A null purchase list with OK is treated as nothing to process.
                if(purchases != null) {
                    for (Purchase purchase : purchases) { // Process each purchase
                        this.handlePurchase(purchase);
                    }
                }
            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // The store reports the item as already bought, so the flag is set without another
                // acknowledge request.
                PurchaseManager.setUserIsPlusVersion(this.context, true);
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                System.out.println("User Canceled");
            }
        };

        // This listener will call methods when Billing service change of state
        this.billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("Billing Service Disconnected!");
                BillingManager.this.isConnected = false;        // Set var "isConnected" value to false

                // A Handler with no looper argument binds to the current thread's looper. Each
                // disconnect schedules one reconnect a second later, with no retry limit.
                Handler handler = new Handler(); // Construct a Handler
                handler.postDelayed(() -> BillingManager.this.startConnection(), 1000); // Start connection after a second
            }

            @Override
            public void onBillingSetupFinished(@androidx.annotation.NonNull BillingResult billingResult) {
                BillingManager.this.isConnected = true;         // Set var "isConnected" value to true
                // Product details are fetched only when setup returns OK. After a failed setup,
                // product stays null and purchases cannot start.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // Query product details after the billing service is setup.
                    queryProduct();
                }
            }
        };

        // With pending purchases enabled, purchases may arrive in the PENDING state. Those are
        // ignored by handlePurchase.
        this.billingClient = BillingClient.newBuilder(context)
                .setListener(this.purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // start the connection with the billing service
        this.startConnection();
    }

    /**
     * Method to start the connection to the billing service
     */
    private void startConnection(){
        this.billingClient.startConnection(billingClientStateListener);
    }

    /**
     * Method to handle purchase after was completed with success. Verify if it is necesary to
     * acknowledge the transaction
     * @param purchase Purchase object to handle.
     */
    private void handlePurchase(Purchase purchase) {
        // Only PURCHASED items are handled. A PENDING purchase sends no request and does not set
        // the flag.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { // If purchase was success
            // An already acknowledged purchase sends no request, so this path leaves the plus flag
            // unchanged for it.
            if (!purchase.isAcknowledged()) {
                // Build acknowledge request by passing purchase token, to verify purchase by google.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, this.acknowledgePurchaseResponseListener);   // This method will verify purchase
            }
        }
    }

    /**
     * Method to query for product details with the right product id for plus version
     * @param listener SkuDetailsResponseListener to process product details
     */
    public void queryPlusVersionProduct(SkuDetailsResponseListener listener) {
        List<String> skuList = new ArrayList<>();   // Make list to put plus version product id
        skuList.add(PLUS_VERSION_PRODUCT_ID);   // Add plus version product id to list

        // Build sku details params to query for all the products with the product ids specified
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        // The result arrives later on the given listener, not as a return value.
        this.billingClient.querySkuDetailsAsync(params.build(), listener);  // Query product details for all products from our list
    }

    /**
     * Method to the product details with the specified product id
     */
    private void queryProduct(){
        this.queryPlusVersionProduct((billingResult, list) -> {
            // Only the first returned item is checked, and it is kept only when its ID matches. An
            // empty or mismatched answer leaves product null.
            if(list != null && !list.isEmpty()){ // Verify there is at least one list item.
                SkuDetails productSelected = list.get(0);

                if(productSelected.getSku().equals(PLUS_VERSION_PRODUCT_ID)){
                    BillingManager.this.product = productSelected; // Save reference to product
                }
            }
        });
    }

    /**
     * Method to initiate the purchase process. Must be called after query the products to get product details
     * @param activity Activity with the layout to show billing view
     */
    public void initPurchaseProcess(Activity activity){
        // Does nothing while product is null, which is before setup and the details query have
        // both succeeded. The caller gets no error.
        if(this.product != null) {
            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setSkuDetails(this.product)
                            .build();
            billingClient.launchBillingFlow(activity, billingFlowParams);   // Launch bill view
        }
    }

    /**
     * May be null for the same reasons that block initPurchaseProcess.
     */
    public SkuDetails getProduct(){
        return this.product;
    }

}
