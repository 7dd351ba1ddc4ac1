/*
 * Draws the tag page from a TagViewModel supplied by Koin: a header showing the tag after a '#',
 * with a back button, above a paged grid of packs. The system back gesture and the header button
 * both call onBackPressed, so they behave the same.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.tag.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.pelsavik.topstickers.compose.screens.components.PagedPacksGridList
import com.pelsavik.topstickers.compose.screens.components.TitleWithButton
import com.pelsavik.topstickers.compose.screens.explore.subroute.tag.TagViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Packs carrying one tag (route explore/tag/{tag}), paged like the see-all list; a tap opens the
 * pack.
 */
@Composable
fun TagScreen() {
    val tagViewModel: TagViewModel = koinViewModel()
    // initialUiState is shown until the flow emits, and collection pauses while the lifecycle is
    // below STARTED.
    val uiState by tagViewModel.uiState.collectAsStateWithLifecycle(initialValue = tagViewModel.initialUiState)
    // The grid reads, loads and retries pages through this one LazyPagingItems object.
    val packs = tagViewModel.packsWithIndexDataPaging.collectAsLazyPagingItems()

    BackHandler {
        tagViewModel.onBackPressed()
    }

    Surface(modifier = Modifier.testTag("tag_screen")) {
        Column(modifier = Modifier.fillMaxSize()) {
            TitleWithButton(
                title = "#${uiState.tag}",
                showButton = true,
                onClick = { tagViewModel.onBackPressed() }
            )
            PagedPacksGridList(
                pagedPacks = packs,
                onItemClick = tagViewModel::navigateToTag
            )
        }
    }
}
