/*
 * Drives a screen listing one sticker category, whose id comes from saved navigation state. The id
 * feeds two paths: a paged pack search that restarts whenever the id changes, and a collector that
 * builds the title from the category's emoji and label and records premium access in the UI state.
 * A missing or blank id sends navigation back to the Explore route. The remaining methods set a
 * banner-ad flag, pop the back stack or open a pack route.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.all

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.settings.SubscriptionPreferences
import app.shell.BottomNavItem
import app.shell.PackRoute
import com.pelsavik.topstickers.compose.base.BaseViewModel
import com.pelsavik.topstickers.compose.data.domain.CommonCategory
import com.pelsavik.topstickers.compose.data.domain.StickerCategory
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class SeeAllViewModel(
    private val application: Application,
    private val seeAllRepository: SeeAllRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<SeeAllViewModel.SeeAllUiState>() {

    /**
     * This is read from the "categoryId" argument and stays null when that argument is absent.
     */
    val categoryId = savedStateHandle.getStateFlow<String?>("categoryId", null)

    data class SeeAllUiState(
        val category: String = "",
        val isUserPremium: Boolean = false,
        val shouldLoadYandexMobileAds: Boolean = false,
    )

    override val initialUiState: SeeAllUiState
        get() = SeeAllUiState()

    /**
     * flatMapLatest drops the previous search when the id changes, and a null id is searched as an
     * empty string.
     */
    val packsWithIndexDataPaging = categoryId.flatMapLatest {
        seeAllRepository.searchCategory(it ?: "", viewModelScope)
    }

    init {
        viewModelScope.launch {
            categoryId.collect { category ->
                if (category.isNullOrBlank())
                    navigationManager.popBackStack(BottomNavItem.Explore.route)
                else {
                    // Special categories are identified by key, the others by numeric id
                    val stickerCategory =
                        if (listOf<String>("premium", "new", "tops").contains(category))
                            StickerCategory.fromKey(category)
                        else CommonCategory.fromCode(category.toInt())

                    val emoji = stickerCategory.emoji
                    val label = application.getString(stickerCategory.labelRes)
                    // Premium access is read once for each id emission and is not observed
                    // afterwards.
                    updateUiState {
                        it.copy(
                            category = "$emoji $label",
                            isUserPremium = SubscriptionPreferences.hasPremiumAccess(application),
                        )
                    }
                }
            }
        }
    }

    fun loadYandexBannerAd() {
        // The flag is only set to true here and nothing in this class resets it.
        updateUiState {
            it.copy(shouldLoadYandexMobileAds = true)
        }
    }

    override fun onBackPressed() {
        viewModelScope.launch {
            navigationManager.popBackStack()
        }
    }

    fun navigateToCategory(category: String?) {
        // A null category does nothing.
        category?.also {
            navigationManager.navigateSubroute(
                viewModelScope,
                PackRoute,
                it,
            )
        }
    }
}
