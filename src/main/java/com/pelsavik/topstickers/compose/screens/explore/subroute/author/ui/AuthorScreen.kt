/*
 * Renders an author's profile page: a top bar with a back button and an overflow menu, the
 * author's photo, name, username and bio, then a paged grid of the author's sticker packs.
 * AuthorScreen collects the view model's UI state and holds the menu's open flag. It passes both,
 * with view-model callbacks, to the stateless AuthorScreenContent, which lays out AuthorInfo and
 * the pack list. The menu's report and block actions, the back button and pack clicks all end in
 * AuthorViewModel methods. While the state is initial or the author is blocked, a placeholder
 * replaces the pack grid.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.author.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.components.PagedPacksGridList
import com.pelsavik.topstickers.compose.screens.components.PagedPacksPlaceholder
import com.pelsavik.topstickers.compose.screens.components.RemoteImage
import com.pelsavik.topstickers.compose.screens.components.showPlaceholder
import com.pelsavik.topstickers.compose.screens.components.TitleWithTwoButtons
import com.pelsavik.topstickers.compose.screens.explore.subroute.author.AuthorViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import model.StickerPack
import org.koin.androidx.compose.koinViewModel

@Composable
private fun AuthorDropdownMenu(
    isBlocked: Boolean,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onReportUser: (Context) -> Unit,
    onBlockUser: () -> Unit,
    onDismiss: () -> Unit
) {
    // The context is read here during composition because the onClick lambdas run outside
    // composition and cannot read CompositionLocals; the captured value is handed to onReportUser.
    val context = LocalContext.current
    
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        modifier = modifier
    ) {
        // Each item runs its action first and then onDismiss, so the menu closes after either
        // choice.
        DropdownMenuItem(
            text = { Text(stringResource(id = R.string.pack_author_menu_report_user)) },
            onClick = {
                onReportUser(context)
                onDismiss()
            },
            leadingIcon = { Icon(Icons.Default.Warning, contentDescription = null) }
        )
        // Only the label changes with isBlocked; the same onBlockUser callback fires in both
        // states, so the view model decides whether this blocks or unblocks.
        DropdownMenuItem(
            text = {
                Text(
                    if (isBlocked)
                        stringResource(id = R.string.pack_author_menu_unblock_user)
                    else
                        stringResource(id = R.string.pack_author_menu_block_user)
                )
            },
            onClick = {
                onBlockUser()
                onDismiss()
            },
            leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) }
        )
    }
}

/**
 * The author is nullable because the page can render before the profile is known; every field then
 * falls back to an empty value and relies on the placeholder modifiers.
 */
@Composable
fun AuthorInfo(
    author: model.AuthorInfo?,
    isInitial: Boolean,
    isBlocked: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            // The photo is clipped to a 90 dp circle, and its placeholder is driven by isBlocked
            // rather than isInitial, so it stays masked for a blocked author even after loading.
            RemoteImage(
                model = author?.photoUrl,
                modifier = Modifier
                    .size(90.dp)
                    .clip(CircleShape)
                    .aspectRatio(1F)
                    .showPlaceholder(isBlocked, shape = CircleShape),
                painter = painterResource(R.drawable.no_photo)
            )
            if (isBlocked) {
                // Tinted icon drawn over the photo of a blocked author
                Image(
                    imageVector = Icons.Default.Block,
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5F))
                )
            }
        }
        // The name and username placeholders follow isInitial, and the name falls back to an empty
        // string while the author is null; the bio below has no placeholder.
        Text(
            text = author?.name ?: "",
            modifier = Modifier
                .padding(top = 20.dp)
                .showPlaceholder(isInitial, shape = RoundedCornerShape(4.dp)),
            style = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 22.sp)
        )
        Text(
            text = "@${author?.username}",
            modifier = Modifier
                .padding(top = 10.dp)
                .showPlaceholder(isInitial, shape = RoundedCornerShape(4.dp)),
            style = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
        )
        Text(
            text = author?.bio ?: "",
            modifier = Modifier.padding(top = 10.dp),
            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        )
    }
    // This Spacer sits outside the Column, so the caller's layout places it, leaving a 20 dp gap
    // before whatever comes next.
    Spacer(modifier = Modifier.height(20.dp))
}

@Composable
fun AuthorScreen(
    model: AuthorViewModel = koinViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and initialUiState is shown until
    // the flow first emits.
    val uiState by model.uiState.collectAsStateWithLifecycle(model.initialUiState)
    val pagingData = model.pagingData
    // Despite its name, this flag opens and closes the overflow DropdownMenu; remember keeps it
    // across recompositions only, so it resets if the screen leaves composition.
    var sheetOpen by remember { mutableStateOf(false) }

    // AuthorScreenContent registers its own BackHandler later in composition, and that one takes
    // precedence; both paths end in model.onBackPressed.
    BackHandler {
        model.onBackPressed()
    }

    // Pack clicks are routed to navigateToAuthor with the String that the grid reports for the
    // clicked pack.
    AuthorScreenContent(
        uiState = uiState,
        pagingData = pagingData,
        sheetOpen = sheetOpen,
        onBackPressed = model::onBackPressed,
        onClickPack = model::navigateToAuthor,
        onUserReported = model::showReportDialog,
        onUserBlocked = model::onUserBlocked,
        onToggleSheet = { sheetOpen = !sheetOpen },
        onCloseSheet = { sheetOpen = false }
    )
}

/**
 * Every parameter except uiState has an empty or no-op default, so the content can be composed
 * from state alone.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AuthorScreenContent(
    uiState: AuthorViewModel.AuthorUiState,
    pagingData: Flow<PagingData<StickerPack>> = flowOf(PagingData.empty()),
    sheetOpen: Boolean = false,
    onBackPressed: () -> Unit = {},
    onClickPack: (String) -> Unit = {},
    onUserReported: (Context) -> Unit = {},
    onUserBlocked: () -> Unit = {},
    onToggleSheet: () -> Unit = {},
    onCloseSheet: () -> Unit = {}
) {
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current

    // The paging flow is collected even while the placeholder is shown, so loading starts
    // regardless of what is displayed.
    val items = pagingData.collectAsLazyPagingItems()

    // With skipPartiallyExpanded set, the sheet state moves only between Hidden and Expanded,
    // which is why the tap handler checks only for Expanded.
    val scaffoldState =
        rememberBottomSheetScaffoldState(
            bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        )

    BackHandler {
        onBackPressed()
    }

    Surface(
        modifier = Modifier
            .pointerInput(Unit) {
                // A tap anywhere on the surface hides an expanded sheet and then clears keyboard
                // focus. hide() suspends, so both steps run in a launched coroutine, and
                // clearFocus waits for the hide animation to finish.
                detectTapGestures(onTap = {
                    scope.launch {
                        if (scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
                            scaffoldState.bottomSheetState.hide()
                        }
                        focusManager.clearFocus()
                    }
                })
            }
    ) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            // The second button, MoreVert, toggles the menu flag, and the dropdown is passed in as
            // the bar's content.
            TitleWithTwoButtons(
                title = uiState.author?.name ?: "",
                icon2 = Icons.Default.MoreVert,
                enabled2 = true,
                showTitleButton = true,
                onClickTitleButton = onBackPressed,
                onClick2 = onToggleSheet,
                content = {
                    AuthorDropdownMenu(
                        isBlocked = uiState.isAuthorBlocked,
                        expanded = sheetOpen,
                        onReportUser = onUserReported,
                        onBlockUser = onUserBlocked,
                        onDismiss = onCloseSheet
                    )
                }
            )
            AuthorInfo(uiState.author, uiState.isInitial, uiState.isAuthorBlocked)
            // The grid is replaced both during the first load and for a blocked author; the
            // placeholder is told which of the two cases holds.
            if (uiState.isAuthorBlocked || uiState.isInitial) {
                PagedPacksPlaceholder(uiState.isAuthorBlocked)
            } else {
                PagedPacksGridList(
                    pagedPacks = items,
                    onItemClick = onClickPack
                )
            }
        }
    }
}
