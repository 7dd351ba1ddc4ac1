/*
 * Shows a user's sticker pack as a three-column grid of sticker images under a title bar, with a
 * spinner while loading and a bottom sheet that previews the tapped sticker. UserPackScreen
 * collects the view model's UI state, draws from it, and sends clicks, back presses and
 * sticker-add results back to the view model. PackStickerList only draws the stickers and reports
 * which one was tapped. The local sheetVisible flag has to stay in step with the sheet state: it
 * is set before the sheet is shown, and cleared in the hide callback only when the sheet is no
 * longer visible.
 */
package com.pelsavik.topstickers.compose.screens.profile.subroute.userpack.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.TopStickersApplication
import com.pelsavik.topstickers.compose.api.utility.ConnectionState
import com.pelsavik.topstickers.compose.base.MessageType
import com.pelsavik.topstickers.compose.base.UiText
import com.pelsavik.topstickers.compose.screens.components.AddStickerHandler
import com.pelsavik.topstickers.compose.screens.components.LocalImage
import com.pelsavik.topstickers.compose.screens.components.hideBottomSheet
import com.pelsavik.topstickers.compose.screens.components.showBottomSheet
import com.pelsavik.topstickers.compose.screens.components.TitleWithButton
import com.pelsavik.topstickers.compose.screens.profile.subroute.userpack.UserPackViewModel
import com.pelsavik.topstickers.compose.util.LoadingState
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import message.UiMessage
import model.AuthorPairDto
import dimens.sheetVerticalPadding

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserPackScreen(connectionBus: ConnectionState) {
    val viewModel: UserPackViewModel = koinViewModel()
    // initialUiState is used until the flow emits, and collection pauses while the lifecycle is
    // below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle(viewModel.initialUiState)
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    val focusManager = LocalFocusManager.current

    // An empty string stands in for the name until a pack is loaded, so the title bar and
    // AddStickerHandler both get an empty title during loading.
    val title = state.pack?.name ?: ""

    // With skipPartiallyExpanded set, the sheet opens straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This flag decides whether ModalBottomSheet is composed at all, and it starts false.
    var sheetVisible by remember { mutableStateOf(false) }

    // Keyed on Unit, this runs only on first composition. It hides the sheet and clears the flag
    // if the sheet is not visible.
    LaunchedEffect(Unit) {
        hideBottomSheet(scope, sheetState) {
            if (!sheetState.isVisible) sheetVisible = false
        }
    }

    // A system back press goes to the same view model call as the title bar's back arrow.
    BackHandler {
        viewModel.onBackPressed()
    }

    Surface(
        modifier = Modifier
            .pointerInput(Unit) {
                // A tap anywhere closes the sticker preview, clears the selection and drops focus
                detectTapGestures(onTap = {
                    scope.launch {
                        // On a tap, the selection is cleared by passing null and focus is dropped
                        // in the hide callback, after the flag check.
                        hideBottomSheet(scope, sheetState) {
                            if (!sheetState.isVisible) sheetVisible = false
                            viewModel.onClickSticker(null)
                            focusManager.clearFocus()
                        }
                    }
                })
            }
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(bottom = 60.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The edit icon needs both conditions. For example, LOADED with enableAddStickerButton
            // false gives no icon and a disabled button.
            val showAddButton = state.loadingState == LoadingState.LOADED && state.enableAddStickerButton

            // Back arrow, pack name, and the edit button once the pack is loaded.
            TitleWithButton(
                title = title,
                icon = if (showAddButton) Icons.Default.Edit else null,
                enabled = showAddButton,
                showButton = true,
                onClick = { viewModel.onBackPressed() },
                onClickIcon = { viewModel.onPackDetailsClicked() }
            )

            Spacer(modifier = Modifier.height(15.dp))

            // The flag is set before showBottomSheet so the sheet composable exists when it is
            // shown. The selection is then recorded, and the sheet reads it.
            PackStickerList(
                userStickers = state.stickers,
                height = 70.dp,
                onClickSticker = {
                    sheetVisible = true
                    showBottomSheet(scope, sheetState)
                    viewModel.onClickSticker(it)
                }
            )
        }

        // This Box comes after the Column inside the Surface, so the spinner is drawn over the
        // grid while the state is INITIAL.
        if (state.loadingState == LoadingState.INITIAL) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) { CircularProgressIndicator() }
        }

        // The identifier is an empty string while the pack is null, just like the title.
        val packIdentifier = state.pack?.getIdentifier(TopStickersApplication.appContext) ?: ""

        // Success is reported to the view model. Both the already-added case and the failure case
        // post a toast with a string resource through postMessage.
        AddStickerHandler(
            ctx,
            packIdentifier,
            title,
            state.enableAddStickerButton,
            true,
            state.alreadyAddedPack,
            false,
            false,
            state.isUserPremium,
            false,
            onStickerAdded = { viewModel.onStickerAdded() },
            onStickerAlreadyAdded = {
                val msg = R.string.details_pack_already_added
                viewModel.postMessage(UiMessage(UiText.ResourceText(msg), MessageType.TOAST))
            },
            onFailed = {
                val msg = R.string.add_pack_fail_prompt_update_whatsapp
                viewModel.postMessage(UiMessage(UiText.ResourceText(msg), MessageType.TOAST))
            }
        )
    }

    // While the flag is false the sheet is not composed. Swiping it away or tapping outside it
    // clears the flag through onDismissRequest.
    if (sheetVisible) {
        ModalBottomSheet(onDismissRequest = { sheetVisible = false }, sheetState = sheetState) {
            val verticalPadding = sheetVerticalPadding(ctx)
            // selectedSticker can be null, for example after a tap on the surface clears it. An
            // empty path is then passed to LocalImage.
            val selected = state.selectedSticker
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = verticalPadding),
                contentAlignment = Alignment.Center
            ) {
                LocalImage(
                    imagePath = selected?.absolutePath ?: ""
                )
            }
        }
    }
}

/**
 * Draws the stickers in a fixed three-column grid and calls onClickSticker with the tapped item.
 */
@Composable
fun PackStickerList(
    userStickers: List<AuthorPairDto>,
    height: Dp,
    onClickSticker: (AuthorPairDto) -> Unit
) {
    // The height argument becomes extra bottom padding outside the grid. UserPackScreen passes
    // 70.dp, which adds to the 12.dp content padding inside the grid.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = height)
    ) {
        // Items are keyed by their id as a string, so each id in userStickers must be unique,
        // because a lazy grid rejects duplicate keys.
        itemsIndexed(
            items = userStickers,
            key = { _, item -> item.id.toString() },
            contentType = { _, _ -> null }
        ) { _, item ->
            Card(
                modifier = Modifier
                    .aspectRatio(1f)
                    .clickable(onClick = { onClickSticker(item) }),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp
                )
            ) {
                // aspectRatio(1f) makes each card square, and the image fills the whole card.
                LocalImage(
                    imagePath = item.file.absolutePath,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
