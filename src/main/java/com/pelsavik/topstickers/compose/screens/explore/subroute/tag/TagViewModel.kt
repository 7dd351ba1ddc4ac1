/*
 * Drives the tag screen from the "tag" saved-state entry: each change restarts the paged search
 * and updates the UI state, while a null or blank tag pops the screen. Back presses also pop the
 * screen, and choosing a tag opens the pack route.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.tag

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pelsavik.topstickers.compose.base.BaseViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import app.shell.PackRoute

@OptIn(ExperimentalCoroutinesApi::class)
class TagViewModel(
    private val tagRepository: TagRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<TagViewModel.TagUiState>() {

    val tagState = savedStateHandle.getStateFlow<String?>("tag", null)
    /**
     * flatMapLatest drops the previous tag's stream when the tag changes, and a null tag is
     * searched as an empty string.
     */
    val packsWithIndexDataPaging = tagState.flatMapLatest { searchTag ->
        tagRepository.searchTag(searchTag.orEmpty(), viewModelScope)
    }


    init {
        viewModelScope.launch {
            tagState.collect { newTag ->
                if (newTag.isNullOrBlank()) {
                    // Nothing to search for, so leave the screen
                    navigationManager.popBackStack()
                } else {
                    updateUiState { copy(tag = newTag) }
                }
            }
        }
    }

    override val initialUiState get() = TagUiState()

    override fun onBackPressed() {
        viewModelScope.launch {
            navigationManager.popBackStack()
        }
    }

    fun navigateToTag(tag: String?) {

        // A null tag does nothing; otherwise the tag is passed as the subroute argument.
        tag?.run {
            navigationManager.navigateSubroute(
                viewModelScope,
                PackRoute,
                this
            )
        }
    }

    data class TagUiState(val tag: String = "")
}
