/*
 * Builds localized subscription price text from Play Billing ProductDetails. formatPriceText first
 * fills the price template from the first offer whose id is not oferta-trial. If an oferta-trial
 * offer exists, it then wraps that text in the free-trial template and inserts the trial length in
 * days. Each lookup reads only the first pricing phase of the chosen offer, and billing periods
 * are parsed as ISO-8601 strings with java.time.Period.
 */
package app.store

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.pelsavik.topstickers.R
import java.time.Period

abstract class SubscriptionFormatter {

    companion object {

        private fun periodToResId(period: Period): Int? {
            return when {
                // Only one-year, one-month, one-day or seven-day periods get a label; P3M gives
                // null, and the period text becomes empty.
                period.years == 1 -> R.string.year_subscription_period
                period.months == 1 -> R.string.month_subscription_period
                period.days > 0 && period.days == 1 -> R.string.day_subscription_period
                period.days > 0 && period.days == 7 -> R.string.week_subscription_period
                else -> null
            }
        }

        private fun ProductDetails.findFreeTrialOffer(): ProductDetails.PricingPhase? {
            val offers = subscriptionOfferDetails ?: return null
            for (offer in offers) {
                if (offer.offerId == "oferta-trial") {
                    return offer.pricingPhases.pricingPhaseList[0]
                }
            }
            return null
        }

        private fun ProductDetails.findIntroOffer(): ProductDetails.PricingPhase? {
            val offers = subscriptionOfferDetails ?: return null
            for (offer in offers) {
                if (offer.offerId == "oferta-trial") continue
                return offer.pricingPhases.pricingPhaseList[0]
            }
            return null
        }

        fun formatPriceText(product: ProductDetails, context: Context): String {
            var subscriptionPrice = ""
            val introOffer = product.findIntroOffer()
            val freeTrialOffer = product.findFreeTrialOffer()

            introOffer?.let {
                val period = Period.parse(it.billingPeriod)
                val periodResId = periodToResId(period)
                val period1 = periodResId?.let { resId -> context.getString(resId) } ?: ""
                subscriptionPrice =
                    context.getString(R.string.premium_subscription_price)
                        .replace("[*period*]", period1)
                        .replace("[*price*]", introOffer.formattedPrice)
            }

            // Without an intro offer the inner price is empty. Without a trial, the intro text is
            // returned as it is. With neither, the result is an empty string.
            freeTrialOffer?.let {
                subscriptionPrice = context.getString(
                    R.string.premium_free_trial_subscription_price
                )
                    .replace(
                        "[*subscription_price*]",
                        subscriptionPrice
                    )
                // Only the days field is read; P7D and P1W both parse to 7 days.
                val period = Period.parse(it.billingPeriod)
                val priceWithPeriod = context.getString(R.string.free_trial_subscription_period)
                    .replace("[*days*]", period.days.toString())
                subscriptionPrice = subscriptionPrice.replace("[*period*]", priceWithPeriod)
            }

            return subscriptionPrice
        }
    }
}
