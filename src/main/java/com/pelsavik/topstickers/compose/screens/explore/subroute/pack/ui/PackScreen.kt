/*
 * Renders the detail screen for one sticker pack in Jetpack Compose, using state from
 * PackViewModel. PackScreen gets the view model through Koin, collects its UI state, and wires
 * each view model action into a plain callback for the stateless PackScreenContent.
 * PackScreenContent lays out the title bar, author row, tags, and either the sticker grid or a
 * placeholder grid. Tapping a sticker reports it to the view model, and while the state holds a
 * selected sticker a dialog shows it enlarged. Dismissing the dialog or tapping elsewhere reports
 * null, which clears the selection. AddStickerHandler is composed after the content and is driven
 * by the same state.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.TopStickersApplication
import com.pelsavik.topstickers.compose.base.MessageType
import com.pelsavik.topstickers.compose.base.UiText
import model.Sticker
import stickers.getIdentifier
import stickers.imageFile
import com.pelsavik.topstickers.compose.screens.components.AddStickerHandler
import com.pelsavik.topstickers.compose.screens.components.LocalImage
import com.pelsavik.topstickers.compose.screens.components.PackTag
import com.pelsavik.topstickers.compose.screens.components.TitleWithTwoButtons
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.PackViewModel
import com.pelsavik.topstickers.compose.util.LoadingState
import messages.UiMessage
import org.koin.androidx.compose.koinViewModel
import java.io.File

@Composable
fun PackScreen() {
    val viewModel: PackViewModel = koinViewModel()
    // The initial value is shown until the flow first emits, and collection pauses whenever the
    // lifecycle drops below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle(initialValue = viewModel.initialUiState)
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The lifecycle state is exposed as Compose state so that the effect below restarts on every
    // lifecycle transition.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    
    // The effect is keyed on the lifecycle state, so onResume runs every time the owner returns to
    // RESUMED, including when coming back from another screen, not only on first composition.
    LaunchedEffect(lifecycleState) {
        if (lifecycleState == Lifecycle.State.RESUMED) {
            viewModel.onResume(lifecycleOwner)
        }
    }

    PackScreenContent(
        uiState = uiState,
        onBackPressed = { viewModel.onBackPressed() },
        onEditPackClicked = { viewModel.sharePack() },
        onCopyLinkClicked = { viewModel.copyPackLink() },
        onReportClicked = { viewModel.reportPack(it) },
        onAuthorClicked = { viewModel.navigateToAuthor(it) },
        onTagClicked = { viewModel.navigateToTag(it) },
        onStickerClicked = { viewModel.onStickerClicked(it) }
    )

    // Show loading indicator if needed
    if (uiState.loadingState == LoadingState.INITIAL) {
        // The spinner is only composed while loadingState is INITIAL and disappears once the view
        // model moves past that state.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
    
    val isAddStickerEnabled = uiState.enableAddStickerButton
    // Pack identifier and name fall back to empty strings while the pack is still null, so the
    // handler always receives non-null text. Its flags are read straight from the UI state on
    // every recomposition.
    AddStickerHandler(
        localContext = context,
        stickerPackIdentifier = uiState.pack?.getIdentifier(TopStickersApplication.instance) ?: "",
        packName = uiState.pack?.name ?: "",
        isWhatsappEnabled = isAddStickerEnabled,
        showAddToWhatsapp = uiState.isPackUnlocked,
        isAlreadyAdded = uiState.alreadyAddedPack,
        isLoading = uiState.isLoadingVideoAd,
        isPremium = uiState.noVideoAvailable,
        hideAds = uiState.isUserPremium,
        showUnlock = uiState.isAuthorBlocked,
        onContext = { viewModel.onUnlockClicked(it) },
        onStickerAdded = { viewModel.onStickerAdded(context) },
        onStickerAlreadyAdded = {
            viewModel.postMessage(
                UiMessage(UiText.StringResource(R.string.details_pack_already_added), MessageType.TOAST)
            )
        },
        onFailed = {
            viewModel.postMessage(
                UiMessage(UiText.StringResource(R.string.add_pack_fail_prompt_update_whatsapp), MessageType.TOAST)
            )
        }
    )
}

/**
 * Every callback defaults to a no-op, so the layout can be composed with only a state object. All
 * user actions leave through these lambdas and nothing here changes the view model directly.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PackScreenContent(
    uiState: PackViewModel.PackUiState,
    onBackPressed: () -> Unit = {},
    onEditPackClicked: () -> Unit = {},
    onCopyLinkClicked: () -> Unit = {},
    onReportClicked: (Context) -> Unit = {},
    onAuthorClicked: (String) -> Unit = {},
    onTagClicked: (String) -> Unit = {},
    onStickerClicked: (Sticker?) -> Unit = {}
) {
    val focusManager = LocalFocusManager.current
    val packName = uiState.pack?.name ?: ""
    // Keyed on selectedSticker, this value is recomputed only when the selection changes. It is
    // therefore true exactly while a sticker is selected, and clearing the selection hides the
    // dialog.
    val showAlert by remember(uiState.selectedSticker) { mutableStateOf(uiState.selectedSticker != null) }

    // Handle back button
    BackHandler {
        onBackPressed()
    }

    // Any tap that no child consumes clears keyboard focus and reports a null sticker, which
    // deselects the current one.
    Surface(
        modifier = Modifier.pointerInput(Unit) {
            detectTapGestures(onTap = {
                focusManager.clearFocus()
                onStickerClicked(null)
            })
        }
    ) {
        // The 60dp bottom padding keeps the lowest part of the available height free of this
        // column's content.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(bottom = 60.dp)
        ) {
            // Bottom space below the sticker grid, smaller for premium users
            val imageHeight by remember(uiState.isUserPremium) {
                // This height becomes the grid's bottom padding: 70dp for premium users and 80dp
                // otherwise.
                mutableStateOf((if (uiState.isUserPremium) 70 else 80).dp)
            }
            // Menu visibility is local UI state: the second title button opens it and the menu
            // closes itself through onExpandedChange.
            var showMenu by remember { mutableStateOf(false) }

            // The edit icon exists only for the pack's author. It is enabled only when the pack
            // has also loaded and adding is enabled, so an author still in the INITIAL state sees
            // a disabled icon. The overflow button is always enabled.
            TitleWithTwoButtons(
                title = packName,
                icon1 = if (uiState.isUserAuthor) Icons.Default.Edit else null,
                icon2 = Icons.Default.MoreVert,
                enabled1 = uiState.isUserAuthor &&
                    uiState.loadingState == LoadingState.LOADED && uiState.enableAddStickerButton,
                enabled2 = true,
                showTitleButton = true,
                onClickTitleButton = onBackPressed,
                onClick1 = onEditPackClicked,
                onClick2 = { showMenu = true },
                content = {
                    PackDropdownMenu(
                        expanded = showMenu,
                        onCopyLinkClicked = onCopyLinkClicked,
                        onReportClicked = onReportClicked,
                        onExpandedChange = { showMenu = it }
                    )
                }
            )
            
            // The click passes authorHash rather than the displayed name, so navigation depends on
            // the hash. An empty name is shown while the pack is null.
            PackAuthorName(uiState.pack?.author ?: "", uiState.authorHash, onAuthorClicked)

            if (uiState.isUserAuthor) {
                Spacer(Modifier.height(15.dp))
                Card(
                    shape = RoundedCornerShape(topEnd = 16.dp, bottomEnd = 16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
                ) {
                    Text(
                        text = stringResource(id = R.string.sticker_pack_owner_hint),
                        modifier = Modifier.padding(12.dp)
                    )
                }
            }

            Spacer(Modifier.height(15.dp))
            
            // Each string in validStickers becomes one clickable tag chip.
            PackTagsList(uiState.validStickers, onTagClicked)
            
            Spacer(Modifier.height(15.dp))
            
            // The real grid appears only when the author is not blocked and the state is past its
            // initial phase. Otherwise the placeholder shows lock icons if the author is blocked,
            // or empty cards if the state is still initial.
            if (!uiState.isAuthorBlocked && !uiState.isInitialState) {
                PackStickerList(uiState.stickers, imageHeight, onStickerClicked)
            } else {
                PacksListPlaceholder(uiState.isAuthorBlocked)
            }
        }
    }
    
    // Dismissing the dialog reports null to the view model. Once the new state arrives, the
    // remember key recomputes showAlert to false and the dialog closes.
    if (showAlert) {
        AlertDialog(
            onDismissRequest = { onStickerClicked(null) },
            modifier = Modifier.clip(RoundedCornerShape(8.dp))
        ) {
            StickerShowcase(uiState.selectedSticker)
        }
    }
}

@Composable
fun PackStickerList(
    userStickers: List<Sticker>,
    imageHeight: Dp,
    onClickSticker: (Sticker) -> Unit
) {
    val context = LocalContext.current
    
    // The grid uses three fixed columns with 10dp gaps, and the bottom padding of imageHeight
    // leaves space below the last row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = imageHeight),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Items are keyed by list position, so keys stay unique even if the same sticker appears
        // twice in the list.
        itemsIndexed(userStickers, key = { index, _ -> index }) { _, sticker ->
            LocalImage(
                imagePath = sticker.imageFile.absolutePath,
                modifier = Modifier
                    .aspectRatio(1f)
                    .clickable { onClickSticker(sticker) }
            )
        }
    }

}

@Composable
fun PackTagsList(
    tags: List<String>,
    onClickTag: (String) -> Unit
) {
    // The label sits outside the scrolling row, so it stays in place while only the tags scroll
    // horizontally.
    Row {
        Text(
            text = stringResource(id = R.string.sticker_pack_tags) + ": ",
            modifier = Modifier.padding(start = 12.dp),
            color = MaterialTheme.colorScheme.onSurface
        )
        
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
        ) {
            for (tag in tags) {
                PackTag(tag, onClick = onClickTag)
                // A 5dp gap follows every tag, including the last one.
                Spacer(Modifier.width(5.dp))
            }
        }
    }
}

@Composable
private fun PackAuthorName(
    userName: String,
    authorHash: String,
    onAuthorClicked: (String) -> Unit
) {
    // The background is applied before the padding, so the padded area is coloured too. The
    // clickable comes after the padding, so only the inner content area responds to taps.
    Row(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 12.dp, vertical = 5.dp)
            .fillMaxWidth()
            .clickable { onAuthorClicked(authorHash) },
    ) {
        Text(
            text = stringResource(id = R.string.sticker_pack_author)
        )
        Text(
            text = userName,
            color = MaterialTheme.colorScheme.primary
        )
    }
}

@Composable
fun PacksListPlaceholder(isAuthorBlocked: Boolean) {
    // Always shows nine square cards in a 3×3 grid with scrolling turned off. A lock icon is drawn
    // in each card only when the author is blocked; otherwise the cards are empty.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 10.dp),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        userScrollEnabled = false
    ) {
        items(9) {
            Card(
                colors = CardDefaults.cardColors(),
                modifier = Modifier.aspectRatio(1f),
            ) {
                if (isAuthorBlocked) {
                    Icon(
                        Icons.Default.Lock,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(24.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun PackDropdownMenu(
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onCopyLinkClicked: () -> Unit,
    onReportClicked: (Context) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // Tapping outside the menu dismisses it by reporting false to the caller, which owns the
    // expanded state.
    DropdownMenu(expanded = expanded, onDismissRequest = { onExpandedChange(false) }, modifier = modifier) {
        // Each menu item closes the menu before running its action.
        DropdownMenuItem(
            text = { Text(text = stringResource(id = R.string.sticker_pack_copy_link)) },
            onClick = {
                onExpandedChange(false)
                onCopyLinkClicked()
            },
            leadingIcon = { Icon(Icons.Default.Share, contentDescription = null) }
        )
        // The context is read here in composable scope because a CompositionLocal cannot be read
        // inside the non-composable onClick lambda.
        val context = LocalContext.current
        DropdownMenuItem(
            text = { Text(text = stringResource(id = R.string.sticker_pack_report)) },
            onClick = {
                onExpandedChange(false)
                onReportClicked(context)
            },
            leadingIcon = { Icon(Icons.Default.Warning, contentDescription = null) }
        )
    }
}

@Composable
private fun StickerShowcase(file: File? = null) {
    // The card is a square half the screen width wide: a 360dp-wide screen gives a 180dp card.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    Card(
        modifier = Modifier.size(screenWidth / 2),
        shape = RoundedCornerShape(16.dp),
    ) {
        LocalImage(
            imagePath = file?.absolutePath.toString(),
            modifier = Modifier.fillMaxSize()
        )
    }
}
