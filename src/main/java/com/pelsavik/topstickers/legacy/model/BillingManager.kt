/*
 * Wraps a Play Billing client: it builds and connects the client, retries the connection one
 * second after each disconnect, and on a successful setup loads product details and restores
 * ownership flags into SubscriptionPreferences. Purchases coming back from the billing flow pass
 * through handlePurchasesUpdated, then handlePurchase, then acknowledgePurchase when needed, and
 * finally applyPurchase, which sets the flags before the listener is told. initBillingClient must
 * run before any other call, because billingClient is lateinit. productDetails fills in
 * asynchronously, so launchPurchaseFlow does nothing until the first query returns.
 */
package com.pelsavik.topstickers.legacy.model

import android.app.Activity
import android.content.Context
import settings.PurchaseListener
import app.settings.SubscriptionPreferences
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList
import java.util.Timer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.TimerTask

/**
 * Each instance owns one client, and every path except the companion helpers reads it.
 */
class BillingManager(private val context: Context) {

    private lateinit var billingClient: BillingClient

    /**
     * Replaced as a whole by fetchProductDetails; it stays empty until the first non-empty
     * response, and empty responses keep the old list.
     */
    private var productDetails: List<ProductDetails> = emptyList()
    fun getProductDetails() = productDetails

    // The first loaded product, for screens that collect the price instead of polling.
    private val firstProductDetails = MutableStateFlow<ProductDetails?>(null)
    fun productDetailsFlow(): StateFlow<ProductDetails?> = firstProductDetails

    private var purchases: List<Purchase> = emptyList()

    private var connected = false

    /**
     * Told about each purchase result; when it is null, results only reach
     * SubscriptionPreferences.
     */
    var listener: PurchaseListener? = null

    /**
     * Calling this again replaces the client and opens a new connection.
     */
    fun initBillingClient() {
        billingClient = BillingClient.newBuilder(context)
            .setListener { billingResult: BillingResult, purchases: List<Purchase>? ->
                handlePurchasesUpdated(billingResult, purchases)
            }
            .enablePendingPurchases()
            .build()

        connectClient()
    }

    /**
     * Holds the manager so that a retry reconnects through the same connectClient path and
     * listener.
     */
    private class DisconnectRetryTask(private val manager: BillingManager) : TimerTask() {
        override fun run() {
            manager.connectClient()
        }
    }

    private fun connectClient() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                connected = false
                // Try to reconnect after a short delay
                val timer = Timer()
                // A retry calls connectClient again, so repeated disconnects keep retrying at
                // one-second intervals.
                timer.schedule(DisconnectRetryTask(this@BillingManager), 1000)
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                connected = true
                val code = billingResult.responseCode
                // A non-OK setup result loads nothing, and this listener schedules no retry for
                // it.
                if (code == BillingResponseCode.OK) {
                    fetchProductDetails()

                    queryPurchases()
                    queryPurchaseHistory()
                }
            }
        })
    }

    /**
     * Only ever sets flags to true. An unknown product id or an empty product list makes
     * isPremiumPurchase return null, and then nothing is written.
     */
    private fun applyPurchase(purchase: Purchase) {
        when (isPremiumPurchase(purchase)) {
            true -> SubscriptionPreferences.setActiveSubscription(context, true)
            false -> SubscriptionPreferences.setPlusVersion(context, true)
            else -> {}
        }
    }

    /**
     * Two independent async queries whose callbacks may finish in either order; each one writes
     * only its own flag. A flag is true only if some purchase is PURCHASED and acknowledged, so a
     * list holding just one pending purchase writes false. A non-OK result leaves the flag
     * untouched.
     */
    private fun queryPurchases() {
        val subsParams = QueryPurchasesParams.newBuilder()
            .setProductType(SUBS)
            .build()
        billingClient.queryPurchasesAsync(subsParams) { billingResult, subscriptionPurchases ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                // Only subscription purchases are cached here; in-app results are not stored.
                purchases = subscriptionPurchases
                val active = subscriptionPurchases.any {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED && it.isAcknowledged
                }
                SubscriptionPreferences.setActiveSubscription(context, active)
            }
        }

        val inAppParams = QueryPurchasesParams.newBuilder()
            .setProductType(INAPP)
            .build()
        billingClient.queryPurchasesAsync(inAppParams) { billingResult, inAppPurchases ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                val active = inAppPurchases.any {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED && it.isAcknowledged
                }
                SubscriptionPreferences.setPlusVersion(context, active)
            }
        }
    }

    /**
     * History also includes expired and cancelled subscriptions, so any past trial record marks
     * the trial as used.
     */
    private fun queryPurchaseHistory() {
        val historyParams = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(SUBS)
            .build()

        billingClient.queryPurchaseHistoryAsync(historyParams) { billingResult, purchaseHistoryRecords ->
            if (billingResult.responseCode == BillingResponseCode.OK && purchaseHistoryRecords != null) {
                val active = purchaseHistoryRecords.any {
                    val products = it.products
                    // Only a record's first product id is compared, so a trial id in a later
                    // position is ignored.
                    products.isNotEmpty() && products.first() == getProductId(true)
                }
                SubscriptionPreferences.setFreeTrialUsed(context, active)
            }
        }
    }

    /**
     * Reports true for a purchase that is already acknowledged, or for one that becomes
     * acknowledged now; pending and other states report false at once.
     */
    private fun handlePurchase(purchase: Purchase, didValidate: (Boolean) -> Unit) {
        return when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> when (purchase.isAcknowledged) {
                false -> acknowledgePurchase(purchase) { didValidate.invoke(it) }
                true -> didValidate.invoke(true)
            }
            else -> didValidate.invoke(false)
        }
    }

    private fun handlePurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val responseCode = billingResult.responseCode

        when {
            // An OK code with a null list falls to the last branch, which passes OK to
            // onPurchaseError.
            responseCode == BillingResponseCode.OK && purchases != null -> {
                for (purchase in purchases) {
                    // Each purchase in a batch gets its own callback, possibly after an
                    // acknowledgement round trip, so a batch of two can produce two completions or
                    // a mix of completion and error.
                    handlePurchase(purchase) {
                        when (it) {
                            true -> {
                                // For a newly acknowledged purchase, acknowledgePurchase has
                                // already applied it; both writes set the same flag to true.
                                applyPurchase(purchase)
                                listener?.onPurchaseCompleted()
                            }

                            else -> listener?.onPurchaseError(responseCode)
                        }
                    }
                }
            }

            responseCode == BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // The item is owned, so ownership is re-read from Play to bring the flags up to
                // date, while the error code is still reported.
                queryPurchases()
                listener?.onPurchaseError(responseCode)
            }

            responseCode == BillingResponseCode.USER_CANCELED -> {
                println("User Canceled")
                listener?.onPurchaseError(responseCode)
            }

            else -> listener?.onPurchaseError(responseCode)
        }
    }

    /**
     * didValidate runs before applyPurchase here, but the callback from handlePurchasesUpdated
     * applies the purchase itself first, so the listener sees the updated flags.
     */
    private fun acknowledgePurchase(purchase: Purchase, didValidate: (Boolean) -> Unit) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        billingClient.acknowledgePurchase(params) { billingResult ->
            when (billingResult.responseCode) {
                BillingResponseCode.OK -> {
                    didValidate.invoke(true)
                    applyPurchase(purchase)
                }

                else -> didValidate.invoke(false)
            }
        }
    }

    /**
     * first throws NoSuchElementException when details are not loaded yet or the id is not among
     * them, and the catch only prints it. For example, calling this with getProductId(true) before
     * fetchProductDetails returns prints the message and opens no flow. A product with null offer
     * details, such as an in-app item, also launches nothing.
     */
    fun launchPurchaseFlow(activity: Activity, productID: String) {
        try {
            val productDetail = productDetails.first { it.productId == productID }
            val offers = productDetail.subscriptionOfferDetails
            if (offers != null) {
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetail)
                            .setOfferToken(offers[0].offerToken)
                            .build()
                    ))
                    .build()
                billingClient.launchBillingFlow(activity, billingFlowParams)
            }
        } catch (e: NoSuchElementException) {
            println("PRODUCT ID: $productID NOT FOUND")
        }
    }

    private fun queryProductDetailsAsync(listener: ProductDetailsResponseListener) {
        // Asks for both subscription ids in PRODUCT_IDS in one request.
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(PRODUCT_IDS)
            .build()

        billingClient.queryProductDetailsAsync(params, listener)
    }

    private fun fetchProductDetails() {
        queryProductDetailsAsync { billingResult, list ->
            if (list.isNotEmpty()) {
                productDetails = list
                firstProductDetails.value = list.first()
            }
        }
    }

    companion object ProductHelper {
        /**
         * Purchase queries use these SkuType values, while PRODUCT_IDS uses ProductType.
         */
        private const val SUBS = BillingClient.SkuType.SUBS
        private const val INAPP = BillingClient.SkuType.INAPP

        private const val PREMIUM_DEFAULT_MONTHLY = "com.popfigurinhas.semanal1"
        private const val PREMIUM_TRIAL = "com.popfigurinhas.semanal.trial"

        private val PRODUCT_IDS = ImmutableList.of(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PREMIUM_DEFAULT_MONTHLY)
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PREMIUM_TRIAL)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        /**
         * Looks only at the first product id. Either subscription id gives true (active
         * subscription), "stickers.top.full" gives false (plus version), and any other id or an
         * empty list gives null. For example, products ["stickers.top.full"] gives false, which
         * sets the plus version flag.
         */
        fun isPremiumPurchase(purchase: Purchase): Boolean? {
            val products = purchase.products

            when {
                products.isNotEmpty() -> {
                    when (products[0]) {
                        PREMIUM_DEFAULT_MONTHLY -> return true
                        PREMIUM_TRIAL -> return true
                        "stickers.top.full" -> return false
                    }
                }
            }

            return null
        }

        /**
         * The true case is used by queryPurchaseHistory to detect that the free trial was used.
         */
        fun getProductId(trial: Boolean): String {
            return if (trial) {
                return PREMIUM_TRIAL
            } else {
                PREMIUM_DEFAULT_MONTHLY
            }
        }
    }
}
