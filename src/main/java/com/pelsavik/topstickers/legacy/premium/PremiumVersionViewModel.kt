/*
 * Publishes a billing product's formatted one-time price as UI state. The price comes from
 * BillingManager's product details flow, collected in viewModelScope from construction on.
 */
package com.pelsavik.topstickers.legacy.premium

import androidx.lifecycle.viewModelScope
import com.pelsavik.topstickers.legacy.model.BillingManager
import com.pelsavik.topstickers.compose.base.BaseViewModel
import kotlinx.coroutines.launch
import ui.UiState

class PremiumVersionViewModel(
    private val billingManager: BillingManager
) : BaseViewModel<PremiumVersionViewModel.PremiumUiState>() {

    data class PremiumUiState(
        val productPrice: String = ""
    ): UiState()

    init {
        viewModelScope.launch {
            // Each emission replaces the price, and a null product or a missing offer resets it to
            // the empty default.
            billingManager.productDetailsFlow().collect { productDetails ->
                val productPrice = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                updateUiState { copy(productPrice = productPrice) }
            }
        }
    }

    override val initialUiState: PremiumUiState
        get() = PremiumUiState()
}
