/*
 * Holds the settings screen's state for showing a privacy preferences entry and a
 * not-consenting-ads alert, using Google's User Messaging Platform and a premium-access check. On
 * creation, showPrivacyPreferences becomes true only for non-premium users whose consent status
 * reports privacy options as REQUIRED. showPrivacyOptionsForm opens the consent form from the
 * Activity behind a Context. When the form closes without error, a non-premium user lacking
 * required consents gets the alert flag raised, and the UI clears it through
 * dismissNotConsentingAdsAlert.
 */
package com.pelsavik.topstickers.compose.screens.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.pelsavik.topstickers.compose.base.BaseViewModel
import com.pelsavik.topstickers.utils.gdprconsent.ConsentManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import extensions.findActivity
import app.shell.BackupRoute
import app.settings.SubscriptionPreferences

class SettingsViewModel(
    private val application: Application,
) : BaseViewModel<SettingsViewModel.SettingsUiState>() {

    /**
     * Fetched once at construction. Its requirement status is read again on every
     * updatePrivacyPreferencesStatus call.
     */
    private var consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(application)

    /**
     * Initializers and init blocks run in declaration order, so consentInformation is already set
     * here.
     */
    init {
        // Set the initial privacy preferences visibility
        updatePrivacyPreferencesStatus()
    }

    fun navigateToScreen() {
        navigationManager.navigateTo(viewModelScope, BackupRoute)
    }

    data class SettingsUiState(
        val showPrivacyPreferences: Boolean = false,
        val shouldShowNotConsentingAlert: Boolean = false,
    )

    override val initialUiState: SettingsUiState
        get() = SettingsUiState()

    /**
     * Dismisses the not consenting ads alert
     */
    fun dismissNotConsentingAdsAlert() {
        updateUiState { it.copy(shouldShowNotConsentingAlert = false) }
    }

    /**
     * Shows privacy options form for GDPR consent management
     */
    fun showPrivacyOptionsForm(context: Context) {
        val activity = context.findActivity()
        // If the Context has no Activity behind it, no form is shown and no recheck happens.
        activity?.let {
            // On success, consent is rechecked so that a user who just withdrew consent sees the
            // alert.
            UserMessagingPlatform.showPrivacyOptionsForm(it) { formError ->
                if (formError != null) {
                    println("Show Privacy Options Error: ${formError.message}")
                } else {
                    checkAdsConsent()
                }
            }
        }
    }

    /**
     * Updates privacy preferences status
     */
    fun updatePrivacyPreferencesStatus() {
        updateUiState { it.copy(showPrivacyPreferences = isPrivacyOptionsRequired()) }
    }

    /**
     * Checks ads consent status
     */
    private fun checkAdsConsent() {
        val isPremium = SubscriptionPreferences.hasPremiumAccess(application)
        // Premium users never get the alert, whatever their consent choices.
        if (!isPremium) {
            val consentManager = ConsentManager.getInstance()
            // Choices are reloaded on every check rather than once.
            consentManager.loadChoices()

            if (!consentManager.hasRequiredConsents()) {
                showNotConsentingAdsAlert()
            }
        }
    }

    /**
     * Shows not consenting ads alert
     */
    private fun showNotConsentingAdsAlert() {
        updateUiState { it.copy(shouldShowNotConsentingAlert = true) }
    }

    /**
     * Checks if privacy options are required
     */
    private fun isPrivacyOptionsRequired(): Boolean {
        val isPremium = SubscriptionPreferences.hasPremiumAccess(application)
        // Premium access hides the privacy entry regardless of consent status.
        if (isPremium) {
            return false
        }

        // Only REQUIRED shows the entry, so NOT_REQUIRED and UNKNOWN both hide it.
        return consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

}
