package app.settings

import settings.PurchaseListener

/**
 * A screen that waits on the billing flow: it hides its progress when the flow ends and closes
 * once premium access is recorded.
 */
interface BillingView : PurchaseListener {
    fun hideProgress(progress: Int)
    fun closeIfPremium()

    override fun onPurchaseCompleted() {
        hideProgress(0)
        closeIfPremium()
    }

    override fun onPurchaseError(responseCode: Int) {
        hideProgress(responseCode)
    }
}
