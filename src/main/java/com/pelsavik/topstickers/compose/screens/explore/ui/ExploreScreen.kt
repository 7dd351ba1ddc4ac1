/*
 * Builds the Explore page from ExploreViewModel's UI state. While the search field holds non-blank
 * text it shows paged search results. Before the first load it shows a spinner or an offline
 * message, and after that a pull-to-refresh column with the carousel and the pack sections. The
 * view model is registered as an observer of the current lifecycle owner and gets one round of
 * start-up calls: a premium check, a consent request and an interstitial load. It is also asked to
 * refresh when the connection returns after a drop. A tapped pack's hash or a see-all category id
 * goes back to the view model's open methods.
 */
package com.pelsavik.topstickers.compose.screens.explore.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.api.utility.ConnectionState
import com.pelsavik.topstickers.compose.data.domain.CommonCategory
import com.pelsavik.topstickers.compose.data.domain.StickerCategory
import com.pelsavik.topstickers.compose.screens.components.PagedPacksGridList
import com.pelsavik.topstickers.compose.screens.explore.ExploreViewModel
import com.pelsavik.topstickers.compose.screens.gdpr.ui.NotConsentAdsScreen
import com.pelsavik.topstickers.compose.util.LoadingState
import model.PackModel
import org.koin.androidx.compose.koinViewModel
import strings.ConnectionStrings

/**
 * Start of the Explore tab: a search field, and below it either the search results or the home
 * lists kept in the local cache (carousel, tops, new, premium, categories), refreshed by pulling.
 * Without consent to ads a non-premium user first sees NotConsentAdsScreen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExploreScreen(connectionBus: ConnectionState) {
    val exploreViewModel: ExploreViewModel = koinViewModel()
    // Collection stops while the lifecycle is below STARTED, and uiState keeps the last value.
    val uiState by exploreViewModel.uiStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberSaveable keeps the query across recreation. The view model is told of each change
    // separately, so every writer of searchText must also call onSearchTextChanged.
    var searchText by rememberSaveable { mutableStateOf("") }

    // The view model follows this screen's lifecycle (it reloads the home lists on resume).
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(exploreViewModel)
        // Removing the observer on dispose, or when the owner changes, stops the old owner from
        // holding the view model after this screen leaves composition.
        onDispose { lifecycleOwner.lifecycle.removeObserver(exploreViewModel) }
    }

    // Keyed on Unit, so these calls run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        exploreViewModel.reloadIfPremiumChanged()
        exploreViewModel.requestConsentInfo(context)
        exploreViewModel.loadExploreInterstitialAd(context)
    }

    // Coming back online fetches the lists again; offline the cached lists stay.
    var wasOffline by rememberSaveable { mutableStateOf(false) }
    // Restarts whenever connectionBus changes. For example, Connected then Disconnected sets
    // wasOffline, and the next Connected clears it and refreshes once. A first Connected with no
    // earlier drop does nothing.
    LaunchedEffect(connectionBus) {
        if (connectionBus == ConnectionState.Disconnected) {
            wasOffline = true
        } else if (wasOffline) {
            wasOffline = false
            exploreViewModel.refreshData()
        }
    }

    // The early return hides the whole page, search field included, until the alert is dismissed;
    // the effects above have already started.
    if (uiState.shouldShowNotConsentingAlert) {
        NotConsentAdsScreen(dismiss = { exploreViewModel.dismissNotConsentingAdsAlert() })
        return
    }

    Column(modifier = Modifier.fillMaxSize().testTag("explore_screen")) {
        // The local text is updated first and the same string is then forwarded, so the view model
        // sees every keystroke, including deleting down to empty.
        OutlinedTextField(
            value = searchText,
            onValueChange = {
                searchText = it
                exploreViewModel.onSearchTextChanged(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 8.dp)
                .testTag("explore_search"),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            placeholder = {
                Text(
                    text = stringResource(id = R.string.explore_search_placeholder),
                    modifier = Modifier.fillMaxWidth()
                )
            },
            leadingIcon = {
                Icon(imageVector = Icons.Default.Search, contentDescription = "", modifier = Modifier.size(24.dp))
            },
            trailingIcon = {
                AnimatedVisibility(visible = searchText.isNotEmpty()) {
                    // Clearing updates both the local state and the view model, as typing does;
                    // updating only one would leave the field and the results out of step.
                    IconButton(onClick = {
                        searchText = ""
                        exploreViewModel.onSearchTextChanged("")
                    }) {
                        Icon(imageVector = Icons.Default.Clear, contentDescription = "", modifier = Modifier.size(24.dp))
                    }
                }
            }
        )

        // isNotBlank rather than isNotEmpty: a query of only spaces still shows the home lists,
        // although the clear button, which checks isNotEmpty, appears.
        if (searchText.isNotBlank()) {
            // Collected only while there is a query, so an empty search never reaches the server.
            val searchResults = exploreViewModel.searchResults.collectAsLazyPagingItems()
            PagedPacksGridList(
                pagedPacks = searchResults,
                onItemClick = { exploreViewModel.openPackDetails(it) }
            )
        } else if (uiState.loadingState == LoadingState.INITIAL) {
            // Reached only in the INITIAL state. While disconnected, the offline text takes the
            // spinner's place.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (connectionBus == ConnectionState.Disconnected) {
                    Text(
                        text = ConnectionStrings.offlineMessage(),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(20.dp)
                    )
                } else {
                    CircularProgressIndicator()
                }
            }
        } else {
            val lists = uiState.exploreListsUiState
            // Every state other than INITIAL lands here, ERROR included, so the lists already in
            // uiState stay on screen. The indicator spins only while loadingState is REFRESHING.
            PullToRefreshBox(
                isRefreshing = uiState.loadingState == LoadingState.REFRESHING,
                onRefresh = { exploreViewModel.refreshData() },
                modifier = Modifier.fillMaxSize()
            ) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    if (lists.carousel.isNotEmpty()) {
                        // One item holds the whole horizontal row, so the carousel scrolls inside
                        // the column as a single entry.
                        item(key = "carousel") {
                            LazyRow(
                                contentPadding = PaddingValues(15.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // A key joins the index and the pack hash, for example index 2 and
                                // hash ab give "2ab", so a pack listed twice still gets distinct
                                // keys.
                                itemsIndexed(lists.carousel, key = { index, item -> "$index${item.pack.hash}" }) { _, packWithStickers ->
                                    StickerCarousel(
                                        stickerSamples = packWithStickers.stickers,
                                        color = Color(packWithStickers.pack.avatarColor.toULong()),
                                        onClickPack = { exploreViewModel.openPackDetails(packWithStickers.pack.hash) }
                                    )
                                }
                            }
                        }
                    }
                    // Screen order is tops, new and premium, each left out when null, then all
                    // categories. For example, with new null and two categories, the indices are
                    // tops 0, premium 1 and the categories 2 and 3.
                    val sections = listOfNotNull(lists.tops, lists.new, lists.premium) + lists.categories
                    sections.forEachIndexed { index, section ->
                        if (section.packs.isNotEmpty()) {
                            // Keys use the position in sections, counted before empty sections are
                            // skipped. A null list earlier in the order shifts the keys of every
                            // later section.
                            item(key = "section$index") {
                                ExploreSection(
                                    section = section,
                                    onSeeAll = { exploreViewModel.openCategory(it, context) },
                                    onClickPack = { exploreViewModel.openPackDetails(it) }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one section: a header row with the category's emoji and label and a see-all button, above
 * ExploreList for the section's packs and content type.
 */
@Composable
private fun ExploreSection(section: PackModel, onSeeAll: (String) -> Unit, onClickPack: (String) -> Unit) {
    val category = section.category.category
    // The see-all route takes the key of the special lists and the numeric code of the others.
    val categoryId = when (category) {
        is StickerCategory -> category.id
        is CommonCategory -> category.code.toString()
        else -> ""
    }
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 5.dp, top = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title the leftover width, so the see-all button stays at the
            // right end.
            Text(
                text = "${category.emoji} ${stringResource(category.labelRes)}",
                modifier = Modifier.weight(1f),
                style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
            )
            // A category of neither type passes an empty string.
            TextButton(onClick = { onSeeAll(categoryId) }) {
                Text(
                    text = stringResource(id = R.string.explore_see_all),
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 17.sp,
                        textAlign = TextAlign.End
                    )
                )
            }
        }
        ExploreList(section.packs, section.category.contentType, onClickPack)
    }
}
