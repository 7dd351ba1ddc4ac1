/*
 * The Create tab: the pack's name field, a three-column grid of its stickers behind an add cell,
 * and, in edit mode, save and delete. The state comes from CreateViewModel and every edit goes
 * back to it, so the screen holds only UI-local state: the bottom sheet's visibility and the
 * pending camera URI. A new sticker passes through chained activity launchers: camera or gallery,
 * then crop, then the sticker editor, whose result goes to onStickerCreated. Flags in the state
 * open the pack options, delete and resend-email dialogs.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.data.domain.CommonCategory
import com.pelsavik.topstickers.compose.screens.components.BottomSheetItemWithIconRow
import com.pelsavik.topstickers.compose.screens.components.LocalImage
import com.pelsavik.topstickers.compose.screens.components.PackTag
import com.pelsavik.topstickers.compose.screens.components.RemoteWebpImage
import com.pelsavik.topstickers.compose.screens.components.TitleWithTextButton
import com.pelsavik.topstickers.compose.screens.components.hideBottomSheet
import com.pelsavik.topstickers.compose.screens.components.showBottomSheet
import com.pelsavik.topstickers.compose.screens.create.CreateViewModel
import com.pelsavik.topstickers.legacy.premium.PremiumVersionActivity
import domain.CreateUserSticker
import org.koin.androidx.compose.koinViewModel

/**
 * Create tab: the stickers of the pack being made (or edited), its name and options. A sticker
 * comes from the camera or the gallery, is cropped square and then goes through the sticker
 * editor, which hands back a 512x512 WebP file.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateScreen() {
    val viewModel = koinViewModel<CreateViewModel>()
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background are picked up on return.
    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded makes the sheet open fully or not at all.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Decides whether the sheet is composed at all, while sheetState only animates it; keeping
    // them apart lets the sheet slide out before it leaves composition.
    var sheetVisible by remember { mutableStateOf(false) }
    // Saveable, so the capture URI survives activity recreation while the camera app is in front
    // and the camera callback can still find it.
    var cameraUri by rememberSaveable { mutableStateOf<Uri?>(null) }

    // The view model reloads the user (logged in, premium) each time the screen resumes.
    val lifecycleOwner = LocalLifecycleOwner.current
    // The view model is registered as a lifecycle observer and removed on dispose or when the
    // owner changes, so it is never registered twice.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(viewModel)
        onDispose { lifecycleOwner.lifecycle.removeObserver(viewModel) }
    }

    // The launchers are declared from the last step back to the first, because each earlier
    // callback launches the next.
    val editorLauncher = ImageSourceManager.stickerEditorForResult { path, canceled ->
        viewModel.onStickerCreated(path, canceled)
    }
    // A null result, as when cropping is cancelled, ends the chain; the editor receives the
    // cropped file's path.
    val cropLauncher = ImageSourceManager.cropImageForResult { uri ->
        uri?.path?.let { editorLauncher.launch(ImageSourceManager.createStickerEditorIntent(context, it)) }
    }
    // Nothing picked gives null and ends the chain before cropping.
    val galleryLauncher = ImageSourceManager.openGalleryForResult { uri ->
        uri?.let { cropLauncher.launch(ImageSourceManager.getCropContract(it)) }
    }
    // The URI is read from state when the result arrives. A cancelled shot or a missing URI ends
    // the chain.
    val cameraLauncher = ImageSourceManager.takePictureForResult { taken ->
        val uri = cameraUri
        if (taken && uri != null) cropLauncher.launch(ImageSourceManager.getCropContract(uri))
    }

    // hideSheet removes the sheet from composition once it is no longer visible, then runs the
    // given block, so the camera or gallery opens only after the sheet's hide has finished.
    fun hideSheet(then: () -> Unit = {}) {
        hideBottomSheet(scope, sheetState) {
            if (!sheetState.isVisible) sheetVisible = false
            then()
        }
    }

    // Back is handed to the view model instead of leaving the screen directly; the save button
    // calls the same method.
    BackHandler { viewModel.onBackPressed() }

    val pack = state.currentPackState
    // The limit comes from the state with a context, and gates the add cell below.
    val limit = state.getMaxStickerCount(context)

    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Save is shown only in edit mode and disabled while a request runs. Tapping the title
            // clears focus, closing the keyboard of the name field, before opening the pack
            // options.
            TitleWithTextButton(
                stringRes = R.string.bottom_nav_menu_create,
                buttonTextRes = R.string.save,
                enabled = state.enableSave && !state.isLoadingResponse,
                showButton = state.isEditMode,
                onClickButton = { viewModel.onBackPressed() },
                onClickText = {
                    focusManager.clearFocus()
                    viewModel.onPackOptionsClicked()
                }
            )
            // The field shows the state's name, so each keystroke goes through updatePackName and
            // comes back as state.
            OutlinedTextField(
                value = pack.name,
                onValueChange = { viewModel.updatePackName(it) },
                label = { Text(stringResource(R.string.create_pack_name)) },
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
            )
            // weight(1f) lets the grid fill the space between the name field and the delete
            // button.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .weight(1f)
                    .padding(10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item(key = "header") {
                    // Below the limit the sheet opens, with sheetVisible set first so the sheet is
                    // composed before showBottomSheet animates it. At the limit, a user who is not
                    // premium is sent to the premium screen and a premium user gets no action. For
                    // example, 12 of 30 opens the sheet, and 30 of 30 opens the premium screen for
                    // a free user.
                    AddStickerCell(count = pack.stickers.size, limit = limit) {
                        focusManager.clearFocus()
                        if (pack.stickers.size < limit) {
                            sheetVisible = true
                            showBottomSheet(scope, sheetState)
                        } else if (!state.isUserPremium) {
                            // At the free limit the premium screen offers more stickers.
                            PremiumVersionActivity.start(context)
                        }
                    }
                }
                // Keys are list positions, so after a removal the later stickers take over the
                // keys of the ones before them.
                itemsIndexed(pack.stickers, key = { index, _ -> index }) { _, sticker ->
                    StickerCell(
                        sticker = sticker,
                        isTray = pack.isTray(sticker),
                        onClick = { viewModel.onTrayChanged(sticker) },
                        onRemove = { viewModel.onStickerRemoved(sticker) }
                    )
                }
            }
            // Delete appears only when editing an existing pack and opens the confirmation dialog
            // through the view model.
            if (state.isEditMode) {
                OutlinedButton(
                    onClick = { viewModel.onDeleteClicked() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 10.dp)
                ) { Text(stringResource(R.string.delete)) }
            }
        }
        // Drawn after the column inside the Surface, so the spinner sits on top of the content.
        if (state.isLoadingResponse) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
    }

    if (sheetVisible) {
        // Swiping the sheet away or tapping outside it clears sheetVisible directly, without
        // hideSheet.
        ModalBottomSheet(onDismissRequest = { sheetVisible = false }, sheetState = sheetState) {
            Column(modifier = Modifier.padding(bottom = 30.dp)) {
                BottomSheetItemWithIconRow(
                    icon = rememberVectorPainter(Icons.Default.PhotoCamera),
                    textRes = R.string.create_take_photo
                ) {
                    hideSheet {
                        // The URI is created and saved before the launch; if it cannot be created,
                        // the camera is not opened.
                        cameraUri = ImageSourceManager.createImageUri(context)
                        cameraUri?.let { cameraLauncher.launch(it) }
                    }
                }
                BottomSheetItemWithIconRow(
                    icon = rememberVectorPainter(Icons.Default.PhotoLibrary),
                    textRes = R.string.create_choose_from_gallery
                ) {
                    hideSheet { galleryLauncher.launch(ImageSourceManager.createGalleryIntent()) }
                }
            }
        }
    }

    // Done closes the dialog first and then saves the pack with the options chosen in it.
    if (state.showPackOptionsDialog) {
        PackOptionsDialog(
            viewModel = viewModel,
            state = state,
            onDone = {
                viewModel.onPackOptionsDialogDismissed()
                viewModel.onSaveClicked(context)
            }
        )
    }

    if (state.showDeleteDialog) {
        // Dismissing the dialog and pressing Cancel both answer false; only the delete button
        // confirms with true.
        AlertDialog(
            onDismissRequest = { viewModel.onConfirmDelete(context, false) },
            title = { Text(stringResource(R.string.create_delete_dialog_title)) },
            confirmButton = {
                TextButton(onClick = { viewModel.onConfirmDelete(context, true) }) {
                    Text(stringResource(R.string.delete))
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.onConfirmDelete(context, false) }) {
                    Text(stringResource(R.string.global_cancel))
                }
            }
        )
    }

    if (state.showResendConfirmEmailDialog) {
        // Dismissing and Cancel both close the dialog; only the resend button asks for a new
        // confirmation email.
        AlertDialog(
            onDismissRequest = { viewModel.onResendConfirmEmailDialogDismissed() },
            text = { Text(stringResource(R.string.auth_register_dialog_mail_confirmation)) },
            confirmButton = {
                TextButton(onClick = { viewModel.onResendEmailConfirmationClicked() }) {
                    Text(stringResource(R.string.create_resend_email_dialog_resend))
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.onResendConfirmEmailDialogDismissed() }) {
                    Text(stringResource(R.string.global_cancel))
                }
            }
        )
    }
}

/**
 * A square cell, from aspectRatio 1, that shows the current count over the limit, for example "12
 * / 30".
 */
@Composable
private fun AddStickerCell(count: Int, limit: Int, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .aspectRatio(1f)
            .border(BorderStroke(1.dp, MaterialTheme.colorScheme.primary), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Default.Add, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Text(stringResource(R.string.create_add_sticker), style = MaterialTheme.typography.bodySmall)
        Text("$count / $limit", style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The tray sticker gets a 2 dp primary border and a tray label, and the others a 1 dp outline.
 * Tapping a cell makes that sticker the tray.
 */
@Composable
private fun StickerCell(
    sticker: CreateUserSticker,
    isTray: Boolean,
    onClick: () -> Unit,
    onRemove: () -> Unit
) {
    val context = LocalContext.current
    val borderColor = if (isTray) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .border(BorderStroke(if (isTray) 2.dp else 1.dp, borderColor), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
    ) {
        val imageModifier = Modifier
            .fillMaxSize()
            .padding(8.dp)
        // ResourceSticker images load from a local path and FileSticker images by name through
        // RemoteWebpImage.
        when (sticker) {
            is CreateUserSticker.ResourceSticker -> LocalImage(sticker.path, imageModifier)
            is CreateUserSticker.FileSticker -> RemoteWebpImage(context, sticker.name, imageModifier)
        }
        if (isTray) {
            Text(
                stringResource(R.string.create_tray),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(4.dp)
            )
        }
        // The remove button sits in the top-end corner and takes its own taps, so removing does
        // not also change the tray.
        IconButton(onClick = onRemove, modifier = Modifier.align(Alignment.TopEnd)) {
            Icon(Icons.Default.Close, contentDescription = stringResource(R.string.delete))
        }
    }
}

/**
 * The tags input and the open state of the category menu live only in this dialog and reset each
 * time it opens. Visibility, category and tags go straight to the view model, so Cancel relies on
 * onCancelClicked to undo them.
 */
@Composable
private fun PackOptionsDialog(
    viewModel: CreateViewModel,
    state: CreateViewModel.CreateUiState,
    onDone: () -> Unit
) {
    val pack = state.currentPackState
    var tagsInput by remember { mutableStateOf("") }
    var categoriesExpanded by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = { viewModel.onCancelClicked() },
        confirmButton = {
            TextButton(onClick = onDone) { Text(stringResource(R.string.global_done)) }
        },
        dismissButton = {
            TextButton(onClick = { viewModel.onCancelClicked() }) { Text(stringResource(R.string.global_cancel)) }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The two options act as a radio pair, both driven by pack.isPublic.
                VisibilityOption(
                    selected = !pack.isPublic,
                    title = R.string.create_pack_dialog_private,
                    description = R.string.create_pack_dialog_private_description
                ) { viewModel.onChangedPackVisibility(false) }
                VisibilityOption(
                    selected = pack.isPublic,
                    title = R.string.create_pack_dialog_public,
                    description = R.string.create_pack_dialog_public_description
                ) { viewModel.onChangedPackVisibility(true) }
                // Category and tags can be edited only for a public pack.
                if (pack.isPublic) {
                    Box {
                        OutlinedButton(onClick = { categoriesExpanded = true }) {
                            Text(stringResource(R.string.create_pack_dialog_category) + ": " + stringResource(pack.category.labelRes))
                        }
                        DropdownMenu(expanded = categoriesExpanded, onDismissRequest = { categoriesExpanded = false }) {
                            // Choosing a category closes the menu first and then reports the
                            // choice.
                            CommonCategory.categories.forEach { category ->
                                DropdownMenuItem(
                                    text = { Text(stringResource(category.labelRes)) },
                                    onClick = {
                                        categoriesExpanded = false
                                        viewModel.onCategoryChosen(category)
                                    }
                                )
                            }
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            value = tagsInput,
                            onValueChange = { tagsInput = it },
                            label = { Text(stringResource(R.string.create_pack_dialog_add_tags)) },
                            singleLine = true,
                            modifier = Modifier.weight(1f)
                        )
                        // The input is trimmed and sent only when it is not blank, and the field
                        // is cleared either way: "  cats " sends "cats", while "   " sends
                        // nothing.
                        IconButton(
                            onClick = {
                                if (tagsInput.isNotBlank()) viewModel.onTagsSubmitted(tagsInput.trim())
                                tagsInput = ""
                            }
                        ) { Icon(Icons.Default.Add, contentDescription = stringResource(R.string.create_pack_dialog_add_tags)) }
                    }
                    // The tags scroll sideways instead of wrapping; each chip removes its tag
                    // through the view model.
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        pack.tags.forEach { tag ->
                            PackTag(tag = tag, removable = true, onRemove = { viewModel.onTagRemoved(it) })
                        }
                    }
                }
            }
        }
    )
}

/**
 * The whole row and its radio button both call onSelect. title and description are string resource
 * ids.
 */
@Composable
private fun VisibilityOption(selected: Boolean, title: Int, description: Int, onSelect: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onSelect),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = onSelect)
        Column {
            Text(stringResource(title), style = MaterialTheme.typography.titleSmall)
            Text(stringResource(description), style = MaterialTheme.typography.bodySmall)
        }
    }
}
