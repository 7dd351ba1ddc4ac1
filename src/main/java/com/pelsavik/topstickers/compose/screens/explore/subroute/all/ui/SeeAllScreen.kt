/*
 * Shows one category's sticker packs as a paged grid under a title bar, with an ad banner at the
 * bottom for users without premium. SeeAllViewModel supplies two streams: uiState gives the title,
 * the premium flag and the choice of ad network, and a separate paging flow feeds the grid. Back
 * actions, item clicks and the banner's callback all go to the view model. A tap anywhere on the
 * surface hides an expanded bottom sheet and clears focus.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.all.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems

import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.components.AdBanner
import com.pelsavik.topstickers.compose.screens.components.PagedPacksGridList
import com.pelsavik.topstickers.compose.screens.components.TitleWithButton
import com.pelsavik.topstickers.compose.screens.components.YandexAdBanner
import com.pelsavik.topstickers.compose.screens.explore.subroute.all.SeeAllViewModel

import kotlinx.coroutines.launch

import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeeAllScreen() {

    val seeAllViewModel: SeeAllViewModel = koinViewModel()
    // The view model's initialUiState gives the first composition a value before the flow emits.
    // Collection pauses while the lifecycle is below STARTED.
    val seeAllUiStateFlow = seeAllViewModel.uiState.collectAsStateWithLifecycle(
        initialValue = seeAllViewModel.initialUiState
    )
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // LazyPagingItems loads pages as the grid scrolls, so the grid reads this object rather than a
    // plain list.
    val stickersPack = seeAllViewModel.packsWithIndexDataPaging.collectAsLazyPagingItems()
    // With skipPartiallyExpanded set to true, the sheet only moves between expanded and hidden.
    // This is why the tap handler checks only for Expanded.
    val bottomSheetState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    )

    // System back and the title's back button both call onBackPressed, so both paths behave the same.
    BackHandler {
        seeAllViewModel.onBackPressed()
    }

    Surface(
        modifier = Modifier
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = {
                        coroutineScope.launch {
                            // hide() is a suspend function, so it runs inside the launched
                            // coroutine. clearFocus then runs after hide() returns, or straight
                            // away when the sheet is not expanded.
                            if (bottomSheetState.bottomSheetState.currentValue == SheetValue.Expanded)
                                bottomSheetState.bottomSheetState.hide()

                            focusManager.clearFocus()
                        }
                    }
                )
            }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            TitleWithButton(
                title = seeAllUiStateFlow.value.category,
                showButton = true,
                onClick = {
                    seeAllViewModel.onBackPressed()
                }
            )

            // weight(1f) gives the grid the height left over after the title and the banner are
            // measured, so the banner stays pinned at the bottom.
            Box(modifier = Modifier.weight(1f)) {
                PagedPacksGridList(
                    pagedPacks = stickersPack,
                    onItemClick = seeAllViewModel::navigateToCategory
                )
            }

            /* Ads */
            if (!seeAllUiStateFlow.value.isUserPremium) {
                // Banners are shown only to users without premium.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // When shouldLoadYandexMobileAds is true, the Yandex banner is shown.
                    // Otherwise AdBanner is shown, with a trailing lambda that asks the view model
                    // for the Yandex banner.
                    if (seeAllUiStateFlow.value.shouldLoadYandexMobileAds) {
                        /* Yandex Ads */
                        YandexAdBanner(
                            adUnit = stringResource(
                                id = R.string.yandex_ad_banner_see_all_stickers
                            )
                        )
                    } else {
                        /* Ad banner */
                        AdBanner(
                            adUnit = stringResource(
                                id = R.string.ad_banner_see_all_stickers
                            )
                        ) {
                            // AdBanner decides when to invoke this lambda. This composable only
                            // forwards the call to loadYandexBannerAd.
                            seeAllViewModel.loadYandexBannerAd()
                        }
                    }
                }
            }
        }
    }
}
