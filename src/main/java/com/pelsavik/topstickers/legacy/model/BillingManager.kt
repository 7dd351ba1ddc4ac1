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
import java.util.TimerTask

class BillingManager(private val context: Context) {

    private lateinit var billingClient: BillingClient

    private var productDetails: List<ProductDetails> = emptyList()
    fun getProductDetails() = productDetails

    private var purchases: List<Purchase> = emptyList()

    private var connected = false

    var listener: PurchaseListener? = null

    fun initBillingClient() {
        billingClient = BillingClient.newBuilder(context)
            .setListener { billingResult: BillingResult, purchases: List<Purchase>? ->
                handlePurchasesUpdated(billingResult, purchases)
            }
            .b()
            .build()

        connectClient()
    }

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
                timer.schedule(DisconnectRetryTask(this@BillingManager), 1000)
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                connected = true
                val code = billingResult.b()
                if (code == BillingResponseCode.OK) {
                    fetchProductDetails()

                    queryPurchases()
                    queryPurchaseHistory()
                }
            }
        })
    }

    private fun applyPurchase(purchase: Purchase) {
        when (isPremiumPurchase(purchase)) {
            true -> SubscriptionPreferences.setActiveSubscription(context, true)
            false -> SubscriptionPreferences.setPlusVersion(context, true)
            else -> {}
        }
    }

    private fun queryPurchases() {
        val subsParams = QueryPurchasesParams.newBuilder()
            .setProductType(SUBS)
            .build()
        billingClient.queryPurchasesAsync(subsParams) { billingResult, subscriptionPurchases ->
            if (billingResult.b() == BillingResponseCode.OK) {
                purchases = subscriptionPurchases
                val active = subscriptionPurchases.any {
                    it.c() == Purchase.PurchaseState.PURCHASED && it.f()
                }
                SubscriptionPreferences.setActiveSubscription(context, active)
            }
        }

        val inAppParams = QueryPurchasesParams.newBuilder()
            .setProductType(INAPP)
            .build()
        billingClient.queryPurchasesAsync(inAppParams) { billingResult, inAppPurchases ->
            if (billingResult.b() == BillingResponseCode.OK) {
                val active = inAppPurchases.any {
                    it.c() == Purchase.PurchaseState.PURCHASED && it.f()
                }
                SubscriptionPreferences.setPlusVersion(context, active)
            }
        }
    }

    private fun queryPurchaseHistory() {
        val historyParams = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(SUBS)
            .build()

        billingClient.queryPurchaseHistoryAsync(historyParams) { billingResult, purchaseHistoryRecords ->
            if (billingResult.b() == BillingResponseCode.OK && purchaseHistoryRecords != null) {
                val active = purchaseHistoryRecords.any {
                    val products = it.products
                    products.isNotEmpty() && products.first() == getProductId(true)
                }
                SubscriptionPreferences.setFreeTrialUsed(context, active)
            }
        }
    }

    private fun handlePurchase(purchase: Purchase, didValidate: (Boolean) -> Unit) {
        return when (purchase.c()) {
            Purchase.PurchaseState.PURCHASED -> when (purchase.f()) {
                false -> acknowledgePurchase(purchase) { didValidate.invoke(it) }
                true -> didValidate.invoke(true)
            }
            else -> didValidate.invoke(false)
        }
    }

    private fun handlePurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val responseCode = billingResult.b()

        when {
            responseCode == BillingResponseCode.OK && purchases != null -> {
                for (purchase in purchases) {
                    handlePurchase(purchase) {
                        when (it) {
                            true -> {
                                applyPurchase(purchase)
                                listener?.onPurchaseCompleted()
                            }

                            else -> listener?.onPurchaseError(responseCode)
                        }
                    }
                }
            }

            responseCode == BillingResponseCode.ITEM_ALREADY_OWNED -> {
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

    private fun acknowledgePurchase(purchase: Purchase, didValidate: (Boolean) -> Unit) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.d())
            .build()

        billingClient.acknowledgePurchase(params) { billingResult ->
            when (billingResult.b()) {
                BillingResponseCode.OK -> {
                    didValidate.invoke(true)
                    applyPurchase(purchase)
                }

                else -> didValidate.invoke(false)
            }
        }
    }

    fun launchPurchaseFlow(activity: Activity, productID: String) {
        try {
            val productDetail = productDetails.first { it.b() == productID }
            val offers = productDetail.d()
            if (offers != null) {
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetail)
                            .setOfferToken(offers[0].b())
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
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(PRODUCT_IDS)
            .build()

        billingClient.queryProductDetailsAsync(params, listener)
    }

    private fun fetchProductDetails() {
        queryProductDetailsAsync { billingResult, list ->
            if (list.isNotEmpty()) {
                productDetails = list
            }
        }
    }

    companion object ProductHelper {
        private const val SUBS = BillingClient.SkuType.SUBS
        private const val INAPP = BillingClient.SkuType.INAPP

        private const val PREMIUM_DEFAULT_MONTHLY = "com.popfigurinhas.semanal1"
        private const val PREMIUM_TRIAL = "com.popfigurinhas.semanal.trial"

        private val PRODUCT_IDS = ImmutableList.of(
            QueryProductDetailsParams.Product.newBuilder()
                .b(PREMIUM_DEFAULT_MONTHLY)
                .c(BillingClient.ProductType.SUBS)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .b(PREMIUM_TRIAL)
                .c(BillingClient.ProductType.SUBS)
                .build()
        )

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

        fun getProductId(trial: Boolean): String {
            return if (trial) {
                return PREMIUM_TRIAL
            } else {
                PREMIUM_DEFAULT_MONTHLY
            }
        }
    }
}
