package settings

/**
 * Told by BillingManager how a purchase flow ended: completed (premium recorded) or failed with
 * the billing response code.
 */
interface PurchaseListener {
    fun onPurchaseCompleted()
    fun onPurchaseError(responseCode: Int)
}
