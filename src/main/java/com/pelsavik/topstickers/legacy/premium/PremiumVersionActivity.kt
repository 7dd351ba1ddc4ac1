package com.pelsavik.topstickers.legacy.premium

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.BaseActivity
import com.pelsavik.topstickers.legacy.model.BillingManager
import java.util.Timer
import java.util.TimerTask
import org.koin.android.ext.android.inject
import app.settings.BillingView
import app.settings.SubscriptionPreferences
import app.store.SubscriptionFormatter

/**
 * Screen that offers the premium version, with an optional free trial
 * and the price of the selected product.
 */
class PremiumVersionActivity : BaseActivity(), BillingView {

    private val billingManager by inject<BillingManager>()

    private var closeButton: ImageButton? = null
    private var continueButton: Button? = null
    private var priceText: TextView? = null
    private var freeTrialCheckIcon: ImageView? = null
    private var freeTrialTitle: TextView? = null
    private var freeTrialMessage: TextView? = null
    private var freeTrialBox: LinearLayout? = null
    private var progressMask: FrameLayout? = null
    /**
     * Initial product, used until the free trial box is toggled.
     */
    private var productId: String = "com.popfigurinhas.semanal1"

    // whether the free trial option is checked
    private var freeTrialActive: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenName("Tela Versão Premium")
        bindViews()
        setupListeners()
        // The toggle listener is attached only when the box is shown, so once the trial has been
        // used, productId keeps its initial value.
        if (SubscriptionPreferences.hasUsedFreeTrial(this)) {
            hideFreeTrialBox()
        } else {
            showFreeTrialBox()
            updateFreeTrialUi()
        }
        // The listener is registered after the UI is prepared, and onDestroy clears it so the
        // manager stops calling into a finished screen.
        billingManager.listener = this
        updatePrice()
    }

    override fun onDestroy() {
        super.onDestroy()
        billingManager.listener = null
    }

    /**
     * Finds the views used by this screen.
     */
    private fun bindViews() {
        setContentView(R.layout.activity_premium_version)
        closeButton = findViewById(R.id.premium_version_close_button)
        continueButton = findViewById(R.id.premium_version_continue_button)
        priceText = findViewById(R.id.premium_version_price_textview)
        freeTrialCheckIcon = findViewById(R.id.free_trial_check_icon)
        freeTrialTitle = findViewById(R.id.free_trial_box_title)
        freeTrialMessage = findViewById(R.id.free_trial_box_message)
        freeTrialBox = findViewById(R.id.premium_free_trial_box)
        progressMask = findViewById(R.id.progress_mask_view)
    }

    /**
     * Configures the screen callbacks.
     */
    private fun setupListeners() {
        closeButton?.setOnClickListener { closeScreen() }
        continueButton?.setOnClickListener { startPurchase() }
    }

    /**
     * Closes this screen.
     */
    private fun closeScreen() {
        finish()
    }

    /**
     * Shows progress and starts the Google Play billing flow.
     */
    private fun startPurchase() {
        // The mask blocks the screen until the billing callback calls hideProgress.
        progressMask?.visibility = View.VISIBLE
        billingManager.launchPurchaseFlow(this, productId)
    }

    /**
     * Toggles the free trial option and switches the selected product.
     */
    private fun toggleFreeTrial() {
        freeTrialActive = !freeTrialActive
        // productId follows the trial flag, so the shown price and the launched purchase use the
        // same product.
        productId = BillingManager.getProductId(freeTrialActive)
        updateFreeTrialUi()
        updatePrice()
    }

    /**
     * Shows the free trial box and lets the user toggle it.
     */
    private fun showFreeTrialBox() {
        freeTrialBox?.setOnClickListener { toggleFreeTrial() }
        freeTrialBox?.visibility = View.VISIBLE
    }

    /**
     * Hides the free trial box.
     */
    private fun hideFreeTrialBox() {
        freeTrialBox?.visibility = View.GONE
    }

    /**
     * Updates free trial box state and primary CTA.
     */
    private fun updateFreeTrialUi() {
        if (freeTrialActive) {
            freeTrialCheckIcon?.setImageResource(R.drawable.check_box_30)
            freeTrialTitle?.text = getString(R.string.premium_free_trial_box_active_title)
            freeTrialMessage?.text = getString(R.string.premium_free_trial_box_active_message)
            continueButton?.text = getString(R.string.premium_start_free_trial)
        } else {
            freeTrialCheckIcon?.setImageResource(R.drawable.check_box_outline_blank_30)
            freeTrialTitle?.text = getString(R.string.premium_free_trial_box_title)
            freeTrialMessage?.text = getString(R.string.premium_free_trial_box_active_message)
            continueButton?.text = getString(R.string.premium_continue_to_premium)
        }
    }

    /**
     * Updates the visible price for the selected premium product,
     * retrying after a second while the product is not loaded.
     */
    private fun updatePrice() {
        try {
            // first throws NoSuchElementException when no loaded product has this id. That
            // exception is how a product list that hasn't loaded yet is detected.
            val price = billingManager.getProductDetails().first { p -> p.productId == productId }
            priceText?.text = SubscriptionFormatter.formatPriceText(price, this)
            continueButton?.isEnabled = true
        } catch (e: NoSuchElementException) {
            println("Product not load")
            priceText?.text = ""
            // Continue stays disabled while there is no price, so a purchase can't start for a
            // product that isn't loaded.
            continueButton?.isEnabled = false
            // The Timer runs this task on its own background thread, so ProductRetryTask posts
            // updatePrice back to the UI thread. The retry repeats every second until the selected
            // product appears in the loaded details.
            Timer().schedule(ProductRetryTask(this), 1000)
        }
    }

    override fun hideProgress(progress: Int) {
        progressMask?.visibility = View.GONE
    }

    override fun closeIfPremium() {
        // Billing callbacks close the screen only once premium access is actually recorded.
        if (SubscriptionPreferences.hasPremiumAccess(applicationContext)) finish()
    }

    private class ProductRetryTask(
        private val activity: PremiumVersionActivity,
    ) : TimerTask() {
        override fun run() {
            activity.runOnUiThread(activity::updatePrice)
        }
    }

    companion object Launcher {
        /**
         * Opens the premium version screen.
         *
         * @param context Context used by Android to launch the activity.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PremiumVersionActivity::class.java))
        }

        /** The other names the Compose screens open it by; each goes through [start]. */
        fun openActivity(context: Context) = start(context)

        fun startFrom(context: Context) = start(context)
    }
}
