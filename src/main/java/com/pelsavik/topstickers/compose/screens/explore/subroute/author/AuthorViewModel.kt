/*
 * Runs an author screen. It reads an author hash from saved navigation state, loads that author's
 * profile and a paged list of their packs, and tracks whether the user has blocked them. Each new
 * hash starts a fresh pager and, in init, a block check followed by a profile load. State changes
 * go through the inherited updateUiState, and screen moves go through navigationManager.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.author

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.shell.PackRoute
import app.shell.UserAuthenticationRoute
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.BaseViewModel
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationMode
import com.pelsavik.topstickers.compose.util.LoadingState
import com.pelsavik.topstickers.compose.util.LoadingState.ERROR
import com.pelsavik.topstickers.compose.util.LoadingState.INITIAL
import com.pelsavik.topstickers.compose.util.LoadingState.LOADED
import com.pelsavik.topstickers.legacy.model.UserDataManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import model.AuthorInfo

class AuthorViewModel(
    private val authorRepository: AuthorRepository,
    private val userDataManager: UserDataManager,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<AuthorViewModel.AuthorUiState>() {
    /**
     * Holds null until the "hash" key is set, and emits again on each later write to that key.
     */
    val hash: StateFlow<String?> = savedStateHandle.getStateFlow("hash", null)
    /**
     * The author's packs, paged; a new hash starts a new pager.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingData = hash.filterNotNull().flatMapLatest { authorHash ->
        // An empty hash falls back to a fixed one for the paging source
        authorRepository.getPagingData(
            authorHash = authorHash.ifEmpty { "cSDRFCF8zxdMHGurrHdKHZrOgR9NM3FM7KjHEDqr" },
            scope = viewModelScope
        )
    }

    override val initialUiState = AuthorUiState()

    init {
        viewModelScope.launch {
            // Collection lasts as long as the view model. A null or blank hash sets ERROR and
            // clears any author without loading anything.
            hash.collect { authorHash ->
                if (!authorHash.isNullOrBlank()) {
                    // The block flag is set before the load, so it holds even when loading fails.
                    updateUiState { copy(isAuthorBlocked = userDataManager.isBlockedAuthor(authorHash)) }
                    loadAuthor(authorHash)
                } else updateUiState { copy(loadingState = ERROR, author = null) }
            }
        }
    }

    override fun onBackPressed() {
        viewModelScope.launch { navigationManager.popBackStack() }
    }

    fun navigateToAuthor(authorHash: String?) {
        if (authorHash != null) {
            navigationManager.navigateSubroute(viewModelScope, PackRoute, authorHash)
        }
    }

    fun onUserBlocked() {
        // Nothing happens until an author with a non-null hash has loaded.
        val author = currentUiState.author ?: return
        val hash = author.hash ?: return

        if (currentUiState.isAuthorBlocked) userDataManager.removeBlockedAuthor(hash)
        else userDataManager.addBlockedAuthor(hash)

        // The flip reads the flag from before the storage call. For example, a flag of true calls
        // removeBlockedAuthor and then becomes false.
        updateUiState { copy(isAuthorBlocked = !isAuthorBlocked) }
    }

    fun showReportDialog(context: Context) {
        // Users who are not logged in get no dialog and are sent to the login screen instead.
        if (userDataManager.isLoggedIn) {
            val reportValues: Array<String> = context.resources.getStringArray(R.array.report_reasons)
            AlertDialog.Builder(context)
                .setTitle(R.string.pack_author_report_author_reason)
                .setItems(reportValues) { dialogInterface, value ->
                    sendReport(reportValues, this, context, dialogInterface, value)
                }
                .create().show()
        } else navigationManager.navigateSubroute(viewModelScope, UserAuthenticationRoute, AuthenticationMode.LOGIN.key)
    }

    private fun sendReport(
        reportValues: Array<String>,
        model: AuthorViewModel,
        context: Context,
        dialogInterface: DialogInterface,
        value: Int
    ) {
        // The value is the position of the tapped item, which follows the order of reportValues,
        // so it indexes that array directly.
        val reportValue: String = reportValues[value]
        val author: AuthorInfo? = model.currentUiState.author
        // If the author has not loaded yet, each field prints as "null".
        var emailBody = "\n\n\n\n\n\nAuthor Name: ${author?.name}\n"
        emailBody += "Id: ${author?.id}\n"
        emailBody += "Hash: ${author?.hash}\n"
        emailBody += "Reason: $reportValue"
        // The body is percent-encoded, so no character in it can end it inside the mailto URI.
        val mailTo: Uri =
            Uri.parse("mailto:reports@helpdesk.example?subject=[Top Stickers] - Report Author&body=${Uri.encode(emailBody)}")
        // ACTION_SENDTO with a mailto URI only reaches email apps. When none is installed,
        // startActivity throws and the catch shows the generic error.
        val intent: Intent = Intent(Intent.ACTION_SENDTO, mailTo)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            viewModelScope.launch { showDefaultErrorMessage() }
        }
    }

    private suspend fun loadAuthor(authorHash: String) {
        val loadAuthor = authorRepository.getAuthor(authorHash)
        // A Result is either a success or a failure, so exactly one of these two blocks runs.
        if (loadAuthor.isSuccess) {
            loadAuthor.getOrNull().let { author -> updateUiState { copy(loadingState = LOADED, author = author) } }
        }
        if (loadAuthor.exceptionOrNull() != null) {
            updateUiState { copy(loadingState = ERROR) }
            // On failure the error is shown first and then the screen is popped, so the user
            // returns to where they came from.
            showDefaultErrorMessage()
            onBackPressed()
        }
    }

    data class AuthorUiState(
        val loadingState: LoadingState = INITIAL,
        val author: AuthorInfo? = null,
        val currentPage: Int = 0,
        val isAuthorBlocked: Boolean = false
    ) {
        /**
         * Computed once when the object is built. Because every update makes a new instance
         * through copy, this value stays in step with loadingState.
         */
        val isInitial: Boolean = loadingState == INITIAL
    }
}
