/*
 * Models a consent purpose by an integer id. Companion getters expose the ids 0 to 10, and
 * PurposeIds mirrors them and groups them into the arrays ConsentManager uses. isValid tells
 * whether legitimate interest applies to the id, and equality compares ids only.
 */
package com.pelsavik.topstickers.utils.gdprconsent

/**
 * Purposes of the IAB Europe Transparency and Consent Framework.
 */
class ConsentPurpose(val purposeId:Int) {

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ConsentPurpose) return false

        return other.purposeId == this.purposeId
    }

    /* true when legitimate interest applies to this purpose */
    val isValid
        get() = purposeId != UNDEFINED && purposeId != BASIC_ADS && purposeId != PERSONALISED_ADS_PROFILE &&
                purposeId != PERSONALISED_ADS && purposeId != CONTENT_PROFILE && (
                purposeId == STORAGE_ACCESS || purposeId == PERSONALISED_CONTENT ||
                        purposeId == MEASURE_AD_PERFORMANCE || purposeId == MEASURE_CONTENT_PERFORMANCE ||
                        purposeId == UNDERSTAND_AUDIENCES || purposeId == DEVELOP_PRODUCTS )

    /**
     * Mirrors the companion getters as plain properties, each initialised once from them.
     */
    object PurposeIds {
        // Because this is a getter, each access builds a new array of ids 0 through 10, and
        // ConsentManager makes one choice per entry.
        val allIds get() = intArrayOf(
            undefined,
            storageAccess,
            basicAds,
            personalisedAdsProfile,
            personalisedAds,
            contentProfile,
            personalisedContent,
            measureAdPerformance,
            measureContentPerformance,
            understandAudiences,
            developProducts
        )
        val basicAds = ConsentPurpose.basicAds
        val personalisedAds = ConsentPurpose.personalisedAds
        val understandAudiences = ConsentPurpose.understandAudiences

        val storageAccess = ConsentPurpose.storageAccess
        val personalisedContent = ConsentPurpose.personalisedContent
        val measureAdPerformance = ConsentPurpose.measureAdPerformance

        val undefined = ConsentPurpose.undefined
        val measureContentPerformance = ConsentPurpose.measureContentPerformance
        val developProducts = ConsentPurpose.developProducts
        val personalisedAdsProfile = ConsentPurpose.personalisedAdsProfile
        val contentProfile = ConsentPurpose.contentProfile

        // Holds purpose 0 alone; ConsentManager requires its consent bit, which is index 0 of the
        // consent string.
        val undefinedIds = intArrayOf(undefined)
        // Holds ids 1, 6, 8 and 9, which all pass isValid; ids 7 and 10 are also valid but are not
        // required.
        val legitimateIds = intArrayOf(storageAccess, personalisedContent, measureContentPerformance, understandAudiences)
    }

    companion object {
        /**
         * Exposes PurposeIds so callers can write ConsentPurpose.ids.allIds.
         */
        val ids = PurposeIds

        /**
         * The ids run without gaps from 0 to 10, so ConsentManager uses them directly as indices
         * into the stored bit strings.
         */
        private const val UNDEFINED = 0
        private const val STORAGE_ACCESS = 1
        private const val BASIC_ADS = 2
        private const val PERSONALISED_ADS_PROFILE = 3
        private const val PERSONALISED_ADS = 4

        private const val CONTENT_PROFILE = 5
        private const val PERSONALISED_CONTENT = 6
        private const val MEASURE_AD_PERFORMANCE = 7
        private const val MEASURE_CONTENT_PERFORMANCE = 8
        private const val UNDERSTAND_AUDIENCES = 9
        private const val DEVELOP_PRODUCTS = 10

        /**
         * Give public read access to the private constants; each getter returns its constant, so
         * the values cannot be reassigned.
         */
        val basicAds get() = BASIC_ADS
        val personalisedAds get() = PERSONALISED_ADS
        val understandAudiences get() = UNDERSTAND_AUDIENCES
        val storageAccess get() = STORAGE_ACCESS
        val personalisedContent get() = PERSONALISED_CONTENT
        val measureAdPerformance get() = MEASURE_AD_PERFORMANCE
        val undefined get() = UNDEFINED
        val measureContentPerformance get() = MEASURE_CONTENT_PERFORMANCE
        val developProducts get() = DEVELOP_PRODUCTS
        val personalisedAdsProfile get() = PERSONALISED_ADS_PROFILE
        val contentProfile get() = CONTENT_PROFILE
    }
}
