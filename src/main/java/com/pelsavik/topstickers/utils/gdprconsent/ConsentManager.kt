/*
 * Reads consent bit strings from the default shared preferences into one choice per purpose plus
 * two vendor flags, then answers whether the required consents are present. The constructor loads
 * at once, and init must run before getInstance, which asserts a non-null instance. Calling
 * loadChoices again re-reads the stored strings and rebuilds the choices.
 */
package com.pelsavik.topstickers.utils.gdprconsent

import android.content.Context
import android.content.SharedPreferences
import v4.PreferenceUtils

class ConsentManager private constructor(context:Context) {
    private val preferences: SharedPreferences = PreferenceUtils.getDefaultSharedPreferences(context)
    private var choices = arrayListOf<ConsentDataChoice>()
    private var vendorConsent = false
    private var vendorLegitimateInterest = false

    init {
        loadChoices()
    }

    /**
     * Needs consent for purpose 0, legitimate interest for purposes 1, 6, 8 and 9, and both vendor
     * flags; for example, a consent string starting with '0' fails at once.
     */
    fun hasRequiredConsents(): Boolean = allConsentsEnabled(ConsentPurpose.ids.undefinedIds) &&
            allLegitimateInterestsEnabled(ConsentPurpose.ids.legitimateIds) &&
            hasVendorConsent()


    private fun hasVendorConsent(): Boolean = vendorConsent && vendorLegitimateInterest

    private fun findChoice(id: Int): ConsentDataChoice? = choices.find { it.purpose.purposeId == id }

    private fun isConsentEnabled(id: Int): Boolean {
        val choice = findChoice(id)
        return choice != null && choice.consent == ConsentDataChoice.Status.ENABLED
    }

    private fun allConsentsEnabled(ids:IntArray): Boolean = ids.all { isConsentEnabled(it) }

    private fun isLegitimateInterestEnabled(id: Int): Boolean {
        // Purposes where legitimate interest does not apply fail here before any lookup, so a
        // stored '1' for them never counts.
        if(!ConsentPurpose(id).isValid) return false
        val choice = findChoice(id)
        return choice != null && choice.legitimateInterest == ConsentDataChoice.Status.ENABLED
    }

    private fun allLegitimateInterestsEnabled(ids:IntArray): Boolean = ids.all { isLegitimateInterestEnabled(it) }

    /**
     * Returns the zero-based position of every '1' character and ignores all other characters; for
     * example, "0101" gives [1, 3].
     */
    private fun parseIndices(s:String): ArrayList<Int> {
        val results = arrayListOf<Int>()
        for (i in s.indices) {
            if (s[i] == '1') results.add(i)
        }
        return results
    }

    fun loadChoices() {
        // A missing key falls back to the default, which parses to no indices, so every matching
        // flag reads as not given.
        val purposeLegitimateInterests = parseIndices(preferences.getString(PURPOSE_LEGITIMATE_INTERESTS_KEY, "")!!)
        val purposeConsents = parseIndices(preferences.getString(PURPOSE_CONSENTS_KEY, "")!!)
        val vendorConsents = parseIndices(preferences.getString(VENDOR_CONSENTS_KEY, "")!!)
        val vendorLegitimateInterests = parseIndices(preferences.getString(VENDOR_LEGITIMATE_INTERESTS_KEY, "")!!)

        // Purpose id N is checked against string index N, so purpose 1 reads the second character.
        choices = ConsentPurpose.ids.allIds.map {
            ConsentDataChoice(
                ConsentPurpose(it),
                it in purposeConsents,
                it in purposeLegitimateInterests
            )
        }.toCollection(arrayListOf())

        // Bit strings are zero-based, so vendor id N sits at index N - 1
        vendorConsent = MAX_VENDOR_ID - 1 in vendorConsents
        vendorLegitimateInterest = MAX_VENDOR_ID - 1 in vendorLegitimateInterests
    }

    companion object InstanceHolder {
        private var instance:ConsentManager? = null
        const val MAX_PURPOSE_COUNT = 8
        private const val PURPOSE_LEGITIMATE_INTERESTS_KEY = "IABTCF_PurposeLegitimateInterests"
        private const val PURPOSE_CONSENTS_KEY = "IABTCF_PurposeConsents"
        private const val VENDOR_CONSENTS_KEY = "IABTCF_VendorConsents"
        private const val VENDOR_LEGITIMATE_INTERESTS_KEY = "IABTCF_VendorLegitimateInterests"

        private const val MAX_VENDOR_ID = 755

        /**
         * Throws NullPointerException if init has not run yet.
         */
        fun getInstance():ConsentManager = instance!!
        private fun setInstance(manager:ConsentManager) { instance = manager }

        fun init(context: Context) {
            // Later init calls keep the first instance and do not reload; call loadChoices to
            // refresh.
            if (instance == null) {
                setInstance(ConsentManager(context))
            }
        }
    }
}
