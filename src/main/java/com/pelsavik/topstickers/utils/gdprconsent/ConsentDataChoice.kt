/*
 * Holds one purpose's consent and legitimate-interest states as three-valued statuses; legitimate
 * interest becomes NOT_APPLICABLE whenever the purpose's isValid is false, whatever flag was
 * passed.
 */
package com.pelsavik.topstickers.utils.gdprconsent

class ConsentDataChoice(
    val purpose: ConsentPurpose, consentGiven: Boolean, legitimateInterestGiven :Boolean
) {
    enum class Status { ENABLED, DISABLED, NOT_APPLICABLE }
    val consent = if (consentGiven) Status.ENABLED else Status.DISABLED

    val legitimateInterest =
        if(purpose.isValid) {
            if (legitimateInterestGiven)  Status.ENABLED else Status.DISABLED
        } else Status.NOT_APPLICABLE
}
