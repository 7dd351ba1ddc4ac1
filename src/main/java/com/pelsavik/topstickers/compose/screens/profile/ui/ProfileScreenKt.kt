/*
 * Builds the profile tab: it resolves ProfileViewModel through Koin, collects its UI state as
 * Compose state and passes plain values down through UserInfo to the header, login prompt, tab
 * toggle and pack grid. Every user action travels back up as a callback into the view model,
 * except the menu and name dialog flags, which stay in local remembered state. Each time the
 * lifecycle reaches RESUMED the screen calls the view model's onResume. Inside one Surface the
 * scrolling content, loading spinner, ad banner and username dialog are stacked on top of each
 * other.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.api.utility.ConnectionState
import com.pelsavik.topstickers.compose.screens.components.AdBanner
import com.pelsavik.topstickers.compose.screens.components.TitleWithButton
import com.pelsavik.topstickers.compose.screens.components.ImageWithPlaceholder
import com.pelsavik.topstickers.compose.screens.components.LocalImage
import com.pelsavik.topstickers.compose.screens.components.RemoteImage
import com.pelsavik.topstickers.compose.screens.components.TwoToggleButton
import com.pelsavik.topstickers.compose.screens.components.TwoIndexSelection
import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import pack.PackSummary
import profile.ProfileData

@Composable
fun ProfileScreen(connectionBus: ConnectionState) {
    // Resolved through Koin's Compose helper, which ties the instance to the current
    // ViewModelStoreOwner, so recompositions keep getting the same view model.
    val viewModel = koinViewModel<ProfileViewModel>()
    
    // Collection runs only while the lifecycle is at least STARTED, and initialUiState is shown
    // until the flow's first emission.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle(
        initialValue = viewModel.initialUiState
    )
    
    // The only use of this scope is to launch the focus clearing in the tap handler below.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    
    // These flags live only in the composition, so neither the open dialog nor the expanded menu
    // survives activity recreation.
    var isUsernameDialogVisible by remember { mutableStateOf(false) }
    var isMenuExpanded by remember { mutableStateOf(false) }
    
    val lifecycleOwner = LocalLifecycleOwner.current
    // Lifecycle changes become Compose state here so the effect below can be keyed on them.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()

    // The effect restarts on every lifecycle state change, but it acts only on RESUMED, so
    // onResume runs on first showing and again after each return to the foreground.
    LaunchedEffect(lifecycleState) {
        if (lifecycleState == Lifecycle.State.RESUMED) {
            viewModel.onResume(lifecycleOwner)
        }
    }
    
    // Any tap on the surface clears focus, which drops the caret from a focused text field.
    Surface(
        Modifier.pointerInput(Unit) {
            detectTapGestures(onTap = { coroutineScope.launch { focusManager.clearFocus() } })
        },
    ) {
        // The column scrolls vertically, so the nested lazy grid cannot take an unbounded height;
        // ProfileUserPackList gives it an explicit one for that reason.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // The menu icon, and with it the change-password and logout menu, appears only for
            // public (logged-in) profiles.
            TitleWithButton(
                stringRes = R.string.bottom_nav_menu_profile,
                icon = if (uiState.userData.isPublic) Icons.Default.MoreVert else null,
                enabled = true,
                content = {
                    ProfileDropdownMenu(
                        expanded = isMenuExpanded,
                        onChangePasswordClicked = viewModel::onChangePasswordClicked,
                        onLogoutClicked = viewModel::onLogoutClicked,
                        onDismissed = { isMenuExpanded = false }
                    )
                },
                onClickIcon = { isMenuExpanded = !isMenuExpanded }
            )
            
            // Profile content is left out entirely while loading, so the spinner below is not
            // drawn over stale data.
            if (!uiState.isLoading) {
                UserInfo(
                    userData = uiState.userData,
                    selectedIndex = uiState.selectedIndex,
                    onClickRequestRegister = viewModel::onRegisterClicked,
                    onClickRequestLogin = viewModel::onLoginClicked,
                    onClickUserPackView = viewModel::onPackClicked,
                    onClickEditUserName = { isUsernameDialogVisible = true },
                    onSelectionChangedListener = viewModel::onTabsSwitched
                )
            }
        }
        
        // Surface places its children in a box, so the spinner and the banner are layered over the
        // column instead of following it.
        if (uiState.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(60.dp))
            }
        }
        
        // The banner is pinned to the bottom edge over the scrolling content; the bottom spacer in
        // UserInfo leaves room for it.
        if (!uiState.userData.isAdsHidden) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                AdBanner(
                    adUnit = stringResource(R.string.ad_banner_profile)
                )
            }
        }
        
        // The dialog is always composed and only its visibility changes, so the state it keeps
        // stays alive between openings. A submit first forwards the text to the view model and
        // then hides the dialog.
        ProfileUsernameDialog(
            currentUsername = uiState.userData.userName,
            isVisible = isUsernameDialogVisible,
            onDismiss = { isUsernameDialogVisible = false },
            onSubmit = {
                viewModel.onAuthorNameEditClicked(it)
                isUsernameDialogVisible = false
            }
        )
    }
}

/**
 * Each menu item runs its action and then calls onDismissed, so choosing an entry also collapses
 * the menu through the flag owned by ProfileScreen.
 */
@Composable
private fun ProfileDropdownMenu(
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onChangePasswordClicked: () -> Unit,
    onLogoutClicked: () -> Unit,
    onDismissed: () -> Unit
) {
    // Called when the user taps outside the menu or presses back; the caller clears its expanded
    // flag in response.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { onDismissed() },
        modifier = modifier
    ) {
        DropdownMenuItem(
            text = { Text(stringResource(id = R.string.profile_user_menu_change_password)) },
            onClick = {
                onChangePasswordClicked()
                onDismissed()
            },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.Lock,
                    contentDescription = null,
                    modifier = Modifier.size(DpSize(18.dp, 18.dp))
                )
            }
        )
        DropdownMenuItem(
            text = { Text(stringResource(id = R.string.profile_user_menu_logout)) },
            onClick = {
                onLogoutClicked()
                onDismissed()
            },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.ExitToApp,
                    contentDescription = null,
                    modifier = Modifier.size(DpSize(18.dp, 18.dp))
                )
            }
        )
    }
}

/**
 * Lays out the header, then the login prompt when the profile is not public, then either the empty
 * message or the tab toggle with the grid of packs for the selected tab.
 */
@Composable
private fun UserInfo(
    userData: ProfileData,
    selectedIndex: TwoIndexSelection,
    onClickRequestRegister: () -> Unit,
    onClickRequestLogin: () -> Unit,
    onClickUserPackView: (PackSummary) -> Unit,
    onClickEditUserName: () -> Unit,
    onSelectionChangedListener: (TwoIndexSelection) -> Unit
) {
    ProfileUserInfo(
        userName = userData.userName,
        userId = userData.userId,
        userBio = userData.userBio,
        onClickEditUserName = onClickEditUserName
    )
    
    if (!userData.isPublic) {
        ProfileUserLogin(
            onClickRegister = onClickRequestRegister,
            onClickLogin = onClickRequestLogin
        )
    }
    
    Spacer(modifier = Modifier.height(10.dp))
    
    // The empty message appears only when both lists are empty; if just one is empty, the toggle
    // is still shown and that tab renders a grid with no rows.
    if (userData.privatePacks.isEmpty() && userData.publicPacks.isEmpty()) {
        ProfileEmptyPackMessage()
    } else {
        TwoToggleButton(
            selectedIndex = selectedIndex,
            firstLabel = stringResource(R.string.profile_private_packs, userData.privatePacks.size),
            secondLabel = stringResource(R.string.profile_public_packs, userData.publicPacks.size),
            modifier = Modifier.padding(horizontal = 32.dp),
            onSelectionChange = onSelectionChangedListener
        )
        
        // Recomputed when either list or the selection changes: FIRST shows privatePacks and any
        // other value shows publicPacks.
        val packsForSearch = remember(userData.privatePacks, selectedIndex, userData.publicPacks) {
            if (selectedIndex == TwoIndexSelection.FIRST) {
                userData.privatePacks
            } else {
                userData.publicPacks
            }
        }
        
        // The compact layout follows isAdsHidden, so the grid's extra bottom allowance shrinks
        // when there is no banner.
        ProfileUserPackList(
            userStickers = packsForSearch,
            isCompact = userData.isAdsHidden,
            isPublicTab = selectedIndex == TwoIndexSelection.SECOND,
            onPackClicked = onClickUserPackView
        )
        
        // 60.dp keeps the last row clear of the bottom ad banner, and 30.dp is enough when ads are
        // hidden.
        Spacer(modifier = Modifier.height(if (userData.isAdsHidden) 30.dp else 60.dp))
    }
}

/**
 * Shows the avatar placeholder, the name or a default label, and the edit button, then the id and
 * bio lines only when they are not blank.
 */
@Composable
fun ProfileUserInfo(
    userName: String,
    userId: String,
    userBio: String,
    onClickEditUserName: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
    ) {
        ImageWithPlaceholder(
            null,
            Modifier.size(90.dp),
            painterResource(id = R.drawable.no_photo)
        )
        
        // A name made only of whitespace counts as blank and shows the default author label.
        Text(
            text = if (userName.isBlank()) {
                stringResource(R.string.profile_authors_name)
            } else {
                userName
            },
            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 22.sp
            ),
            modifier = Modifier.padding(top = 20.dp)
        )
        
        TextButton(onClick = onClickEditUserName) {
            Text(stringResource(R.string.textButton_edit_authors_name))
        }
        
        // The id and bio lines are left out entirely when blank, so the header gets shorter
        // instead of showing empty lines.
        if (!userId.isBlank()) {
            Text(
                text = userId,
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                ),
                modifier = Modifier.padding(top = 5.dp)
            )
        }
        
        if (!userBio.isBlank()) {
            Text(
                text = userBio,
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                ),
                modifier = Modifier.padding(top = 5.dp)
            )
        }
    }
}

/**
 * Offers two actions under a notice: the outlined button calls onClickRegister and the filled
 * button calls onClickLogin.
 */
@Composable
fun ProfileUserLogin(
    onClickRegister: () -> Unit,
    onClickLogin: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.profile_author_not_logged_in),
            style = TextStyle(
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.padding(top = 10.dp)
        )
        
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
        ) {
            OutlinedButton(
                onClick = onClickRegister,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
            ) {
                Text(
                    text = stringResource(R.string.outlined_button_signin),
                    style = TextStyle(color = MaterialTheme.colorScheme.primary)
                )
            }
            
            Button(
                onClick = onClickLogin,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary
                ),
                modifier = Modifier.padding(start = 16.dp)
            ) {
                Text(text = stringResource(R.string.button_login))
            }
        }
    }
}

/**
 * Gives a lazy grid a fixed height computed from its item count, because it sits inside a
 * vertically scrolling column.
 */
@Composable
fun ProfileUserPackList(
    userStickers: List<PackSummary>,
    isCompact: Boolean,
    isPublicTab: Boolean,
    onPackClicked: (PackSummary) -> Unit
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Starts at 0.dp, so the first frame sizes the grid to only the fixed 50.dp or 10.dp plus padding. It grows
    // once an item reports its measured height.
    var itemHeight by remember { mutableStateOf(0.dp) }
    // Three packs per row, so the grid is as tall as the rounded-up row count
    val gridHeight by remember(itemHeight, userStickers.size, isCompact) {
        derivedStateOf {
            // Worked example: 7 packs gives ceil(7 / 3) = 3 rows, gaps 24.dp + 10.dp * 2 = 44.dp,
            // and with items 150.dp tall a non-compact height of 50 + 44 + 450 = 544.dp.
            val rows = ceil(userStickers.size.toFloat() / 3).roundToInt()
            // The 24.dp matches the 12.dp top and bottom content padding, and the 10.dp per gap
            // matches spacedBy. For an empty list rows - 1 is -1, coerced to 0, so only the
            // padding remains.
            val gaps = 24.dp + 10.dp * (rows - 1).coerceAtLeast(0)
            if (!isCompact) {
                50.dp + gaps + itemHeight * rows
            } else {
                10.dp + gaps + itemHeight * rows
            }
        }
    }
    
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
        modifier = Modifier
            .height(gridHeight)
            .padding(horizontal = 10.dp)
    ) {
        // Keys must be unique within the list, because the lazy grid throws on duplicate keys; two
        // packs with the same identifier would therefore fail.
        itemsIndexed(
            items = userStickers,
            key = { _, item -> item.identifier }
        ) { _, pack ->
            Column(
                modifier = Modifier
                    .clickable { onPackClicked(pack) }
                    .onGloballyPositioned { coordinates ->
                        itemHeight = with(density) { coordinates.size.height.toDp() }
                    }
            ) {
                ProfilePackInfo(stickerPack = pack)
            }
        }
    }
}

/**
 * Shown in place of the toggle and grid when the user has no packs of either kind.
 */
@Composable
fun ProfileEmptyPackMessage() {
    Text(
        text = stringResource(R.string.profile_no_packs_message),
        style = TextStyle(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        ),
        modifier = Modifier
            .padding(top = 50.dp)
            .fillMaxWidth()
    )
}

/**
 * Draws one grid cell 100.dp wide: a square image, the pack name cut to one line with an ellipsis,
 * and the download count.
 */
@Composable
fun ProfilePackInfo(stickerPack: PackSummary) {
    Column(
        modifier = Modifier.width(100.dp)
    ) {
        // The pack picture: the tray from the server for a public pack, the first sticker file
        // for a private one.
        if (stickerPack.isPublic) {
            RemoteImage(
                model = stickerPack.imageUrl(),
                modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                painter = painterResource(id = R.drawable.no_photo)
            )
        } else {
            // A null path becomes an empty string, because LocalImage takes a non-null path; the
            // no_photo painter is given for the placeholder.
            LocalImage(
                imagePath = stickerPack.imageUrl() ?: "",
                modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                painter = painterResource(id = R.drawable.no_photo)
            )
        }
        Text(
            text = stickerPack.name,
            style = TextStyle(
                fontSize = 16.sp,
                color = MaterialTheme.colorScheme.primary
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.fillMaxWidth()
        )
        
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(top = 5.dp)
        ) {
            // The play arrow is rotated 90 degrees so it points down beside the download count.
            Image(
                imageVector = Icons.Outlined.PlayArrow,
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .rotate(90f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary)
            )
            
            Text(
                text = stickerPack.downloads.toString(),
                style = TextStyle(
                    fontSize = 15.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            )
        }
    }
}

/**
 * Shows a single-line name editor in a dialog when isVisible is true; the done icon passes the raw
 * field text, untrimmed and possibly empty, to onSubmit.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileUsernameDialog(
    currentUsername: String,
    isVisible: Boolean,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit
) {
    // remember has no key, so the field starts from currentUsername at first composition and then
    // keeps its own text, including text typed before a dismiss.
    var localInputText by remember { mutableStateOf(TextFieldValue(currentUsername)) }
    
    AnimatedVisibility(visible = isVisible) {
        // This content-lambda overload of AlertDialog needs the experimental opt-in. A tap outside
        // or back calls onDismiss, which leaves the typed text in place.
        AlertDialog(onDismissRequest = { onDismiss() }) {
            OutlinedTextField(
                value = localInputText,
                onValueChange = { localInputText = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                maxLines = 1,
                minLines = 1,
                placeholder = { Text("Username") },
                trailingIcon = {
                    IconButton(
                        onClick = {
                            onSubmit(localInputText.text)
                        }
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_done),
                            contentDescription = null
                        )
                    }
                }
            )
        }
    }
}
