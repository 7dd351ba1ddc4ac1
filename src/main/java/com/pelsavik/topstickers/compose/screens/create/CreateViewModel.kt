package com.pelsavik.topstickers.compose.screens.create

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavik.topstickers.compose.data.domain.Category
import com.pelsavik.topstickers.legacy.model.UserDataManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import model.StickerPack
import app.settings.SubscriptionPreferences

class CreateViewModel(
    private val application: Application,
    savedStateHandle: SavedStateHandle,
    private val userDataManager: UserDataManager,
    private val stickerPackRepository: StickerPackRepository
) : ViewModel() {

    data class UiState(
        val currentPackState: StickerPack = StickerPack(),
        val originalPackState: StickerPack = StickerPack(),
        val savedPackState: StickerPack = StickerPack(),
        val isSavedLocally: Boolean = false,
        val isLoading: Boolean = false,
        val isSaving: Boolean = false,
        val showDeleteDialog: Boolean = false,
        val isEditing: Boolean = false,
        val showCategoryPicker: Boolean = false,
        val isUserPremium: Boolean = false,
        val isUserLoggedIn: Boolean = false,
        val isLoadingResponse: Boolean = false
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Each new "id" value in the saved state starts another load; a null or blank id loads
            // nothing and leaves the default empty packs.
            savedStateHandle.getStateFlow<String?>("id", null).collect { packId ->
                Logger.log("PackId: $packId")
                if (!packId.isNullOrBlank()) {
                    // Numeric ids belong to local packs, anything else is a public pack id
                    val localId = try {
                        packId.toIntOrNull()
                    } catch (e: Exception) {
                        null
                    }
                    // Any id that parses as an Int, including zero or negative values, is loaded
                    // as a local pack.
                    if (localId != null) {
                        loadData(localId)
                    } else {
                        loadPublicData(packId)
                    }
                }
            }
        }
        fetchUser()
    }

    fun updateUiState(block: UiState.() -> UiState) {
        // update may run the block more than once under contention, so the block must have no side
        // effects.
        _uiState.update { it.block() }
    }

    private fun fetchUser() {
        viewModelScope.launch {
            // Premium access is re-read from preferences on every user data emission, not only
            // when the subscription changes.
            userDataManager.userData.collect { userData ->
                updateUiState {
                    copy(
                        isUserLoggedIn = userData.hasUserToken(),
                        isUserPremium = SubscriptionPreferences.hasPremiumAccess(application)
                    )
                }
            }
        }
    }

    private fun loadData(id: Int) {
        updateUiState { copy(isLoading = true) }
        viewModelScope.launch {
            // Every emission from the repository replaces all three pack snapshots, discarding
            // unsaved edits in currentPackState.
            stickerPackRepository.getPack(id).collect { pack ->
                updateUiState {
                    copy(
                        currentPackState = pack,
                        originalPackState = pack,
                        savedPackState = pack,
                        isSavedLocally = true
                    )
                }
            }
        }
    }

    private fun loadPublicData(packId: String) {
        updateUiState { copy(isLoading = true) }
        viewModelScope.launch {
            stickerPackRepository.getPublicPack(packId).collect { pack ->
                updateUiState {
                    copy(
                        currentPackState = pack,
                        originalPackState = pack,
                        savedPackState = pack,
                        isSavedLocally = false
                    )
                }
            }
        }
    }

    fun createLocalStickerPack() {
        updateUiState { copy(isSaving = true) }
        viewModelScope.launch {
            try {
                stickerPackRepository.createLocalPack(_uiState.value.currentPackState)
            } finally {
                updateUiState { copy(isSaving = false) }
            }
        }
    }

    fun createPublicStickerPack() {
        updateUiState { copy(isSaving = true) }
        viewModelScope.launch {
            try {
                stickerPackRepository.createPublicPack(_uiState.value.currentPackState)
            } finally {
                updateUiState { copy(isSaving = false) }
            }
        }
    }

    fun deletePack() {
        viewModelScope.launch {
            try {
                stickerPackRepository.deletePack(_uiState.value.currentPackState)
                // isSavedLocally is recomputed from the current pack's id at update time, not
                // forced to false.
                updateUiState { copy(isSavedLocally = isStoredLocally(), isSaving = false) }
            } catch (e: Exception) {
                updateUiState { copy(isSaving = false) }
            }
        }
    }

    /**
     * A positive id marks a pack as stored locally, so a pack with id 0 counts as not stored. The
     * default argument reads the receiver state's current pack.
     */
    private fun UiState.isStoredLocally(pack: StickerPack = currentPackState): Boolean = pack.id > 0

    fun onCancelClicked() {
        updateUiState {
            // Cancel reverts to the snapshot taken at load time, not to the last save.
            copy(
                currentPackState = originalPackState,
                isEditing = false
            )
        }
    }

    fun onCategoryChosen(category: Category) {
        updateUiState {
            copy(
                currentPackState = currentPackState.copy(
                    category = category
                )
            )
        }
    }

    fun onChangedPackVisibility(isPublic: Boolean) {
        updateUiState {
            copy(
                currentPackState = currentPackState.copy(
                    isPublic = isPublic
                )
            )
        }
    }
}
