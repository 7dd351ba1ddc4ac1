/*
 * Drives the screen for creating or editing a sticker pack, with all screen data held in one
 * CreateUiState. At start it loads a local or public pack from the "id" saved-state entry. User
 * edits (stickers, tray, tags, category, name, visibility) are applied as copies of the state, and
 * enableSave is recomputed for some of them. On save, the pack's visibility now, compared with its
 * visibility when loaded, picks a create or update path, local or public, in the repository. Each
 * path clears the loading flag and shows a message; on success it calls showAdFinish, which resets
 * the state, deletes cached crop files, navigates away and asks for an in-app review. Login and
 * premium flags come from the user data flow through fetchUser, which restarts on each resume and
 * back press.
 */
package com.pelsavik.topstickers.compose.screens.create

import android.app.Application
import android.content.Context
import android.net.Uri
import com.pelsavik.topstickers.compose.screens.create.domain.TrayType
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.BaseViewModel
import com.pelsavik.topstickers.compose.base.MessageType
import com.pelsavik.topstickers.compose.base.UiText
import com.pelsavik.topstickers.compose.data.domain.Category
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationMode
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationRepository
import com.pelsavik.topstickers.compose.screens.profile.ProfileRepository
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.utils.DefaultDirectories
import com.google.android.play.core.review.ReviewManagerFactory
import app.store.StickerStorage
import pack.StickerPack
import domain.CreateUserSticker as Sticker
import mapper.mapToStickers
import app.shell.BottomNavItem
import app.shell.UserAuthenticationRoute
import app.shell.UserRoute
import app.coroutines.DispatcherProvider
import core.activityOf
import app.settings.AppPreferences
import app.settings.SubscriptionPreferences
import app.sticker.UserStickerPackResponse
import auth.UserStatus
import messages.UiMessage
import logging.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives lifecycle callbacks as a DefaultLifecycleObserver, and only onResume is overridden.
 * savedStateHandle is a plain constructor parameter, read only in init and not kept as a property.
 */
class CreateViewModel(
    private val application: Application,
    private val createRepository: CreateRepository,
    private val profileRepository: ProfileRepository,
    private val authenticationRepository: AuthenticationRepository,
    private val fileManager: StickerStorage,
    private val dispatcherProvider: DispatcherProvider,
    private val userDataManager: UserDataManager,
    private val appProperties: AppPreferences,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<CreateViewModel.CreateUiState>(), DefaultLifecycleObserver {

    /**
     * currentPackState is the pack being edited. initialUserPackState is the snapshot taken at
     * load: it is the baseline for enableSave in edit mode and the source of the loaded visibility
     * used when routing a save. temporaryBackupState is copied from currentPackState when pack
     * options open and is restored on cancel. Every field has a default, so CreateUiState() is the
     * empty create-mode state.
     */
    data class CreateUiState(
        val currentPackState: StickerPack = StickerPack(),
        val temporaryBackupState: StickerPack = StickerPack(),
        val initialUserPackState: StickerPack = StickerPack(),
        val enableSave: Boolean = false,
        val isEditMode: Boolean = false,
        val isLoadingResponse: Boolean = false,
        val showDeleteDialog: Boolean = false,
        val showPackOptionsDialog: Boolean = false,
        val showResendConfirmEmailDialog: Boolean = false,
        val isUserPremium: Boolean = false,
        val isUserLoggedIn: Boolean = false,
        val isUserConfirmed: Boolean = false
    ) {
        /**
         * Reads premium access from SubscriptionPreferences each time it is called, not from
         * isUserPremium. It returns 30 or 5 even before fetchUser has refreshed the flag.
         */
        fun getMaxStickerCount(context: Context) = if (
            SubscriptionPreferences.hasPremiumAccess(context)) {
            30
        } else {
            5
        }
    }

    /**
     * Also the state that deletePack restores after a successful delete, which clears edit mode
     * and the loaded snapshot.
     */
    override val initialUiState = CreateUiState()

    init {
        // Starts following the foreground activity, which the review flow needs after a save.
        activityOf(application)
        viewModelScope.launch {
            // getStateFlow emits the current value and then every later change of the "id" entry,
            // so a new id loads another pack into the same ViewModel. A null or blank id leaves
            // the empty create state. For example, "42" goes to loadData(42) and "abc123" goes to
            // loadPublicData("abc123").
            savedStateHandle.getStateFlow<String?>("id", null).collect { packId ->
                Logger.log("PackId: $packId")
                if (!packId.isNullOrBlank()) {
                    // Numeric ids belong to local packs, anything else is a public pack id
                    val localId = try {
                        packId.toIntOrNull()
                    } catch (e: Exception) {
                        null
                    }
                    if (localId != null) {
                        loadData(localId)
                    } else {
                        loadPublicData(packId)
                    }
                }
            }
        }
    }

    /**
     * Runs only if a lifecycle owner has registered this ViewModel as an observer. fetchUser
     * cancels the previous collector, so repeated resumes never stack collectors.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        fetchUser()
    }

    /**
     * The state reset and the restart of the user collector happen in the coroutine before the
     * pop, so they complete before navigation leaves the Create route.
     */
    override fun onBackPressed() {
        viewModelScope.launch {
            refreshUiState()
            fetchUser()
            navigationManager.popBackStack(BottomNavItem.Create.route, true)
        }
    }

    /**
     * When hasError is true the call does nothing: no message is shown and the state is unchanged.
     * Only a successful call with a null or blank path shows the not-created toast.
     */
    fun onStickerCreated(path: String?, hasError: Boolean) {
        if (hasError.not()) {
            if (path.isNullOrBlank()) {
                postMessage(
                    UiMessage(
                        UiText.ResourceText(R.string.create_error_sticker_not_created),
                        MessageType.TOAST
                    )
                )
            } else {
                updateUiState {
                    // Adding a sticker recomputes enableSave from the sticker list, the name and
                    // the loaded snapshot.
                    val sticker = Sticker(imagePath = path)
                    // The first sticker also becomes the tray until the user picks another one.
                    val tray = if (currentPackState.trayType == TrayType.NULL) Uri.parse(path) else currentPackState.tray
                    val pack = currentPackState.copy(stickers = currentPackState.stickers + sticker, tray = tray)
                    copy(currentPackState = pack, enableSave = isSaveEnabledForPack(this, pack))
                }
            }
        }
    }

    /**
     * changeTray works on the pack as it is when the call starts. enableSave is recomputed
     * because, in edit mode, a tray change alone can make the pack differ from the loaded
     * snapshot.
     */
    fun onTrayChanged(sticker: Sticker) {
        val pack = currentUiState.currentPackState.changeTray(sticker)
        updateUiState {
            copy(currentPackState = pack, enableSave = isSaveEnabledForPack(this, pack))
        }
    }

    /**
     * Each space-separated word is appended after the existing tags, and duplicates are kept.
     * enableSave is not recomputed, so a tag change alone never turns Save on or off.
     */
    fun onTagsSubmitted(tags: String) {
        val list = currentUiState.currentPackState.tags + tags.split(" ")
        updateUiState {
            copy(currentPackState = currentPackState.copy(tags = list))
        }
    }

    /**
     * Kotlin's List minus(element) removes only the first occurrence, so a tag that appears twice
     * leaves one copy behind.
     */
    fun onTagRemoved(tag: String) {
        val list = currentUiState.currentPackState.tags - tag
        updateUiState {
            copy(currentPackState = currentPackState.copy(tags = list))
        }
    }

    /**
     * As with tags, enableSave is left unchanged here.
     */
    fun onCategoryChosen(category: Category) {
        updateUiState {
            copy(currentPackState = currentPackState.copy(category = category))
        }
    }

    /**
     * Removing the last sticker makes isSaveEnabledForPack return false in both modes.
     */
    fun onStickerRemoved(sticker: Sticker) {
        val pack = currentUiState.currentPackState.removeSticker(sticker)
        updateUiState {
            copy(currentPackState = pack, enableSave = isSaveEnabledForPack(this, pack))
        }
    }

    /**
     * Passes the new input explicitly, because the state given to the lambda still holds the old
     * name.
     */
    fun updatePackName(input: String) {
        updateUiState {
            copy(
                currentPackState = currentPackState.copy(name = input),
                enableSave = isSaveEnabledForName(this, input)
            )
        }
    }

    /**
     * Public visibility needs a confirmed user, and the check runs for either value of isPublic. A
     * user already known as confirmed switches at once. Otherwise the status is fetched. Confirmed
     * caches isUserConfirmed and applies the switch. NotConfirmed or SignedOut opens the resend
     * dialog and leaves visibility unchanged. A failed call only clears loading.
     */
    fun onChangedPackVisibility(isPublic: Boolean) {
        if (currentUiState.isUserConfirmed) {
            updateUiState {
                copy(currentPackState = currentPackState.copy(isPublic = isPublic))
            }
        } else {
            updateUiState { copy(isLoadingResponse = true) }
            viewModelScope.launch {
                authenticationRepository.getUserStatus()
                    .onSuccess { status ->
                        when (status) {
                            is UserStatus.Confirmed -> updateUiState {
                                copy(
                                    isLoadingResponse = false,
                                    isUserConfirmed = true,
                                    currentPackState = currentPackState.copy(isPublic = isPublic)
                                )
                            }
                            is UserStatus.NotConfirmed, UserStatus.SignedOut -> updateUiState {
                                copy(isLoadingResponse = false, showResendConfirmEmailDialog = true)
                            }
                        }
                    }
                    .onFailure {
                        updateUiState { copy(isLoadingResponse = false) }
                    }
            }
        }
    }

    /**
     * isEditMode is set only by loadData and loadPublicData, so a pack started from scratch always
     * goes through createPack.
     */
    fun onSaveClicked(context: Context) {
        if (currentUiState.isEditMode) {
            updatePack(context)
        } else {
            createPack(context)
        }
    }

    /**
     * Restores the copy taken in onPackOptionsClicked. enableSave keeps whatever value it had.
     */
    fun onCancelClicked() {
        updateUiState { copy(currentPackState = temporaryBackupState, showPackOptionsDialog = false) }
    }

    /**
     * The dialog closes in both cases. deletePack runs only when deleteOnlyLocal is true, and the
     * flag is not passed on, so deletePack's own default (the loaded snapshot's visibility)
     * decides what is deleted.
     */
    fun onConfirmDelete(context: Context, deleteOnlyLocal: Boolean) {
        updateUiState { copy(showDeleteDialog = false) }
        if (deleteOnlyLocal) {
            deletePack(context)
        }
    }

    fun onDeleteClicked() {
        updateUiState { copy(showDeleteDialog = true) }
    }

    /**
     * A logged-out user is sent to registration instead of seeing the dialog. The backup taken
     * here is what cancel, the resend-dialog dismissal and a successful resend restore.
     */
    fun onPackOptionsClicked() {
        if (currentUiState.isUserLoggedIn) {
            updateUiState {
                copy(
                    showPackOptionsDialog = true,
                    temporaryBackupState = currentPackState
                )
            }
        } else {
            navigationManager.navigate(
                viewModelScope,
                UserAuthenticationRoute,
                AuthenticationMode.REGISTER.key
            )
        }
    }

    /**
     * Recomputes Save from the current name, because visibility, category and tag changes made in
     * the dialog do not recompute enableSave themselves.
     */
    fun onPackOptionsDialogDismissed() {
        updateUiState {
            copy(
                enableSave = isSaveEnabledForName(this),
                showPackOptionsDialog = false
            )
        }
    }

    fun onResendConfirmEmailDialogDismissed() {
        updateUiState {
            copy(
                showResendConfirmEmailDialog = false,
                currentPackState = temporaryBackupState
            )
        }
    }

    /**
     * The dialog closes before the request and reopens on failure. On success the pack reverts to
     * temporaryBackupState, which drops the edits made since the options dialog opened.
     */
    fun onResendEmailConfirmationClicked() {
        updateUiState { copy(showResendConfirmEmailDialog = false) }
        viewModelScope.launch {
            authenticationRepository.resendConfirmationEmail(userDataManager.email)
                .onSuccess {
                    updateUiState { copy(currentPackState = temporaryBackupState) }
                    showSuccessMessage(R.string.create_resend_email_dialog_resend_mail_success)
                }
                .onFailure {
                    updateUiState { copy(showResendConfirmEmailDialog = true) }
                    showDefaultErrorMessage()
                }
        }
    }

    /**
     * - - - - PRIVATE - - - -
     * */

    internal fun isSaveEnabledForPack(currentState: CreateUiState, tempPack: StickerPack): Boolean {
        // hasStickers also requires a non-blank name. Edit mode additionally requires the pack to
        // compare unequal to the loaded snapshot. For example, a loaded pack with 3 stickers named
        // "Cats" keeps Save off until a sticker, the tray or the name changes.
        val hasStickers = tempPack.stickers.isNotEmpty() && tempPack.name.isNotBlank()
        return if (currentState.isEditMode) {
            hasStickers && tempPack != currentState.initialUserPackState
        } else {
            hasStickers
        }
    }

    /**
     * If name is omitted, its default reads currentUiState at call time rather than currentState.
     * The stickers always come from currentState.
     */
    internal fun isSaveEnabledForName(
        currentState: CreateUiState,
        name: String = currentUiState.currentPackState.name
    ): Boolean {
        val hasValidFields = name.isNotBlank() && currentState.currentPackState.stickers.isNotEmpty()
        return if (currentState.isEditMode) {
            // The pack in currentState still has the old name, so the new name is applied before
            // comparing against the loaded snapshot.
            hasValidFields && (currentState.currentPackState.copy(name = name) != currentState.initialUserPackState)
        } else {
            hasValidFields
        }
    }

    /**
     * Works in two steps: first the pack entry is created with the trimmed name, which yields an
     * id; then the sticker files are saved under that id. Both steps read currentUiState again
     * inside the coroutine, so edits made in the meantime would be included.
     */
    private fun createLocalStickerPack(context: Context) {
        updateUiState { copy(isLoadingResponse = true) }
        viewModelScope.launch {
            val response = createRepository.createLocalStickerPack(
                currentUiState.currentPackState.name.trim(),
                currentUiState.currentPackState.stickers
            )
            if (response.isFailure) {
                updateUiState { copy(isLoadingResponse = false) }
                showDefaultErrorMessage(R.string.create_error_pack_not_created)
                return@launch
            }
            // A null result is reported with the same not-created message as a failed call.
            val packId: Int? = response.getOrNull()?.toInt()
            if (packId == null) {
                updateUiState { copy(isLoadingResponse = false) }
                showDefaultErrorMessage(R.string.create_error_pack_not_created)
                return@launch
            }
            createRepository.saveLocalStickers(packId, currentUiState.currentPackState.stickers)
                .onSuccess {
                    // isPublicPack reads the loaded snapshot, so the else branch runs only when a
                    // pack loaded as public is now saved as private through updatePack. On that
                    // path, deletePack calls showAdFinish, so no success message is shown here.
                    if (!isPublicPack(currentUiState)) {
                        showSuccessMessage(R.string.create_successfully_created_pack)
                        updateUiState { copy(isLoadingResponse = false) }
                        showAdFinish(context)
                    } else {
                        // The pack was public before: keep its stickers locally, then remove the public copy
                        createRepository.downloadPublicStickers(packId, currentUiState.currentPackState.stickers)
                            .onSuccess {
                                updateUiState { copy(isLoadingResponse = false) }
                                deletePack(context, true)
                            }
                            .onFailure { e ->
                                updateUiState { copy(isLoadingResponse = false) }
                                showErrorText(e.message ?: context.getString(R.string.error_unknown))
                            }
                    }
                }
                .onFailure { e ->
                    updateUiState { copy(isLoadingResponse = false) }
                    showErrorText(e.message ?: context.getString(R.string.error_unknown))
                }
        }
    }

    /**
     * Premium access is read from SubscriptionPreferences when the call is made and passed to the
     * repository. Loading is cleared for every result before branching. UnknownCode is reported
     * with the not-validated login message. List data and parse failures get the default error.
     */
    private fun createPublicStickerPack(context: Context) {
        updateUiState { copy(isLoadingResponse = true) }
        viewModelScope.launch {
            createRepository.createPublicPack(
                application,
                currentUiState.currentPackState,
                SubscriptionPreferences.hasPremiumAccess(application)
            )
                .onSuccess { result ->
                    updateUiState { copy(isLoadingResponse = false) }
                    when (result) {
                        is UserStickerPackResponse.UserStickerPackData -> {
                            showSuccessMessage(R.string.create_successfully_created_pack)
                            showAdFinish(context)
                        }
                        is UserStickerPackResponse.ResponseError -> showErrorText(result.getErrorMessage())
                        is UserStickerPackResponse.UnknownCode ->
                            showDefaultErrorMessage(R.string.auth_login_btn_user_not_validated)
                        is UserStickerPackResponse.ParseFailure -> showDefaultErrorMessage()
                        is UserStickerPackResponse.UserStickerPackListData -> showDefaultErrorMessage()
                    }
                }
                .onFailure {
                    updateUiState { copy(isLoadingResponse = false) }
                    showDefaultErrorMessage()
                }
        }
    }

    /**
     * Sticker files are written first, then the pack's name and sticker list. A failure at either
     * step clears loading and shows the not-updated message. A failure at the second step happens
     * after the files have already been written.
     */
    private fun updateLocalPack(context: Context) {
        updateUiState { copy(isLoadingResponse = true) }
        viewModelScope.launch {
            createRepository.saveLocalStickers(
                currentUiState.currentPackState.id,
                currentUiState.currentPackState.stickers
            )
                .onSuccess {
                    createRepository.updateLocalPack(
                        currentUiState.currentPackState.id,
                        currentUiState.currentPackState.name,
                        currentUiState.currentPackState.stickers
                    )
                        .onSuccess {
                            updateUiState { copy(isLoadingResponse = false) }
                            showSuccessMessage(R.string.create_successfully_updated_pack)
                            showAdFinish(context)
                        }
                        .onFailure {
                            updateUiState { copy(isLoadingResponse = false) }
                            showDefaultErrorMessage(R.string.create_error_pack_not_updated)
                        }
                }
                .onFailure {
                    updateUiState { copy(isLoadingResponse = false) }
                    showDefaultErrorMessage(R.string.create_error_pack_not_updated)
                }
        }
    }

    /**
     * Both the edited pack and the loaded snapshot go to the repository. Results are handled the
     * same way as in createPublicStickerPack, except that the messages refer to updating.
     */
    private fun updatePublicPack(context: Context) {
        updateUiState { copy(isLoadingResponse = true) }
        viewModelScope.launch {
            createRepository.updatePublicPack(
                context,
                currentUiState.currentPackState,
                currentUiState.initialUserPackState
            )
                .onSuccess { result ->
                    updateUiState { copy(isLoadingResponse = false) }
                    when (result) {
                        is UserStickerPackResponse.UserStickerPackData -> {
                            showSuccessMessage(R.string.create_successfully_updated_pack)
                            showAdFinish(context)
                        }
                        is UserStickerPackResponse.ResponseError -> showErrorText(result.getErrorMessage())
                        is UserStickerPackResponse.UnknownCode ->
                            showDefaultErrorMessage(R.string.auth_login_btn_user_not_validated)
                        is UserStickerPackResponse.ParseFailure -> showDefaultErrorMessage()
                        is UserStickerPackResponse.UserStickerPackListData -> showDefaultErrorMessage()
                    }
                }
                .onFailure {
                    updateUiState { copy(isLoadingResponse = false) }
                    showDefaultErrorMessage(R.string.create_error_pack_not_updated)
                }
        }
    }

    // Picks the save action from the pack's current visibility and the visibility it had when editing started
    private fun updatePack(context: Context) {
        // isPublicPack is the visibility at load time. For example, a pack loaded as public and
        // now marked private matches the third branch, createLocalStickerPack, which keeps the
        // stickers locally and then deletes the public copy. The four conditions cover every
        // combination, so exactly one branch runs.
        if (currentUiState.currentPackState.isPublic && isPublicPack(currentUiState)) {
            updatePublicPack(context)
        } else if (currentUiState.currentPackState.isPublic && !isPublicPack(currentUiState)) {
            createPublicStickerPack(context)
        } else if (!currentUiState.currentPackState.isPublic && isPublicPack(currentUiState)) {
            createLocalStickerPack(context)
        } else if (!currentUiState.currentPackState.isPublic && !isPublicPack(currentUiState)) {
            updateLocalPack(context)
        }
    }

    /**
     * Only visibility matters here; no snapshot comparison is made for a new pack.
     */
    private fun createPack(context: Context) {
        if (currentUiState.currentPackState.isPublic) {
            createPublicStickerPack(context)
        } else {
            createLocalStickerPack(context)
        }
    }

    /**
     * Deletes only files directly inside the cache directory whose names start with "cropped" or
     * "editor_"; subdirectories are skipped. File.listFiles returns null when the directory cannot
     * be listed, and the safe call then does nothing.
     */
    private fun deleteCachedFiles() {
        val files = fileManager.baseDirectory(DefaultDirectories.CACHE).listFiles()
        files?.forEach {
            if (it.isFile && (it.name.startsWith("cropped") || it.name.startsWith("editor_"))) {
                fileManager.deleteFile(it)
            }
        }
    }

    /**
     * The default argument is evaluated from currentUiState when the call is made. deletePack
     * never sets the loading flag itself, though it clears it on failure. After a successful
     * delete the state is reset before showAdFinish, so openScreen reads visibility and edit mode
     * from the reset state, not from the deleted pack.
     */
    private fun deletePack(context: Context, deleteOnlyLocal: Boolean = isPublicPack(currentUiState)) {
        viewModelScope.launch {
            createRepository.deletePack(currentUiState.currentPackState.id, deleteOnlyLocal)
                .onSuccess {
                    if (!deleteOnlyLocal) {
                        // A local pack's folder of sticker files goes with it.
                        currentUiState.currentPackState.file?.deleteRecursively()
                    }
                    updateUiState { initialUiState }
                    showAdFinish(context)
                }
                .onFailure { e ->
                    showThrowableError(e)
                    updateUiState { copy(isLoadingResponse = false) }
                }
        }
    }

    /**
     * Holds the single active user collector so that fetchUser can cancel it before starting
     * another.
     */
    private var fetchUserJob: Job? = null

    private fun fetchUser() {
        // The collector runs until viewModelScope is cancelled. Each call to fetchUser replaces
        // the previous one.
        fetchUserJob?.cancel()
        fetchUserJob = viewModelScope.launch {
            // isPublicPack is not involved here. isUserPremium is re-read from
            // SubscriptionPreferences on each user emission, not taken from the emitted user. A
            // premium change alone is therefore picked up only when the user flow emits or
            // fetchUser restarts, and a restart delivers the flow's current value at once.
            userDataManager.userDataStateFlow
                .collect { user ->
                    updateUiState {
                        copy(
                            isUserLoggedIn = user.hasUserToken(),
                            isUserPremium = SubscriptionPreferences.hasPremiumAccess(application)
                        )
                    }
                }
        }
    }

    internal fun openScreen() {
        // The loaded visibility and the edit mode are read before the state is reset.
        val wasPublic = isPublicPack(currentUiState)
        val wasEditMode = currentUiState.isEditMode
        refreshUiState()
        deleteCachedFiles()
        fetchUser()
        // A public snapshot or edit mode leads to UserRoute. Only a non-public snapshot outside
        // edit mode leads to the Profile tab.
        if (wasPublic) {
            navigationManager.navigate(viewModelScope, UserRoute)
        } else {
            if (!wasPublic && wasEditMode) {
                navigationManager.navigate(viewModelScope, UserRoute)
            } else {
                navigationManager.navigate(viewModelScope, BottomNavItem.Profile)
            }
        }
        // Reached through showAdFinish after every successful save or delete, so a review is
        // requested each time.
        onReviewRequested()
    }

    // Whether the pack was public when it was loaded for editing
    private fun isPublicPack(uiState: CreateUiState): Boolean {
        return uiState.initialUserPackState.isPublic
    }

    /**
     * The same StickerPack becomes both currentPackState and the snapshot, so Save starts disabled
     * in edit mode until an edit makes them differ. Sticker image paths are mapped against the
     * pack folder's path. On failure an error is shown and onBackPressed leaves the screen.
     */
    private fun loadData(id: Int) {
        updateUiState { copy(isLoadingResponse = true) }
        viewModelScope.launch {
            createRepository.getUserStickerPack(id)
                .onSuccess { response ->
                    val path = response.pack.file.path
                    val pack = StickerPack.fromLocal(id, response.pack.name, mapToStickers(response.stickers, path), response.pack.file)
                    updateUiState {
                        copy(
                            currentPackState = pack,
                            initialUserPackState = pack,
                            isEditMode = true,
                            isLoadingResponse = false
                        )
                    }
                }
                .onFailure {
                    showDefaultErrorMessage()
                    onBackPressed()
                }
        }
    }

    /**
     * Reads only the current value of profileRepository.packsFlow and does not wait for it. If the
     * profile list holds another response type or no pack with this hash, userPack is null. Unlike
     * loadData, a failure shows the error and stays on the screen.
     */
    private fun loadPublicData(packId: String) {
        updateUiState { copy(isLoadingResponse = true) }
        viewModelScope.launch {
            createRepository.getPublicStickerPack(packId)
                .onSuccess { response ->
                    val userPacks = (profileRepository.packsFlow.value as? UserStickerPackResponse.UserStickerPackListData)
                        ?.stickerPackList.orEmpty()
                    // The user's own public pack with this hash, or null when the list holds none.
                    val userPack = userPacks.firstOrNull { it.hash == packId }
                    val pack = StickerPack.fromPublic(response, userPack)
                    updateUiState {
                        copy(
                            currentPackState = pack,
                            initialUserPackState = pack,
                            isEditMode = true,
                            isLoadingResponse = false
                        )
                    }
                }
                .onFailure { e ->
                    updateUiState { copy(isLoadingResponse = false) }
                    showThrowableError(e)
                }
        }
    }

    /**
     * Runs openScreen inside withContext on the dispatcher from getDefault(). The state reset, the
     * cache deletion and the navigation calls therefore run on that dispatcher instead of the one
     * that launched the coroutine.
     */
    private fun showAdFinish(context: Context) {
        viewModelScope.launch {
            withContext(dispatcherProvider.getDefault()) {
                openScreen()
            }
        }
    }

    /**
     * Uses the Play In-App Review API. The review UI is launched only if the request succeeds and
     * activityOf returns an activity; otherwise nothing happens. The empty completion listener
     * ignores the outcome of the launch.
     */
    private fun onReviewRequested() {
        val manager = ReviewManagerFactory.create(application)
        val flow = manager.requestReviewFlow()
        flow.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                activityOf(application)?.let {
                    val innerFlow = manager.launchReviewFlow(it, reviewInfo)
                    innerFlow.addOnCompleteListener { _ -> }
                }
            }
        }
    }
}
