/*
 * Base for view models that keep one UI state of type `S` in a `StateFlow` seeded from
 * `initialUiState`. Subclasses read `currentUiState` and change it through `updateUiState`. Every
 * show helper wraps its text in a TOAST `UiMessage` and posts it on the shared
 * `GlobalMessageEventBus` within `viewModelScope`. Navigation and back handling go through the
 * injected `NavigationManager`.
 */
package com.pelsavik.topstickers.compose.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.main.NavigationManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import messages.UiMessage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseViewModel<S> : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    abstract val initialUiState : S

    private val messageBus: GlobalMessageEventBus by inject()

    /**
     * Lazy so that the abstract `initialUiState` is read only after the subclass is built; an
     * eager read from the base constructor would happen before the subclass sets its override.
     */
    private val mutableUiState : MutableStateFlow<S> by lazy {
        MutableStateFlow(initialUiState)
    }

    val uiStateFlow: StateFlow<S>
        get() = mutableUiState.asStateFlow()

    val uiState: Flow<S>
        get() = uiStateFlow

    private val navigationManagerLazy : Lazy<NavigationManager> = inject()

    val navigationManager : NavigationManager
        get() = navigationManagerLazy.value

    val currentUiState : S
        get() = mutableUiState.value

    /**
     * Replaces the state with whatever `initialUiState` returns at the time of the call.
     */
    fun refreshUiState() {
        mutableUiState.value = initialUiState
    }

    open fun onBackPressed() {
        navigationManager.popBackStack()
    }

    fun showDefaultErrorMessage(messageRes: Int = R.string.error_unknown) {
        postMessage(UiMessage(UiText.ResourceText(messageRes), MessageType.TOAST))
    }

    fun showErrorText(error: String) {
        val message = UiText.StringValue(error)
        postMessage(UiMessage(message, MessageType.TOAST))
    }

    fun showThrowableError(e: Throwable) {
        // Falls back to `error_unknown` when the throwable has no message.
        val message = e.message?.let { UiText.StringValue(it) } ?: UiText.ResourceText(R.string.error_unknown)
        postMessage(UiMessage(message, MessageType.TOAST))
    }

    fun showErrorMessage(messageRes: Int) {
        postMessage(UiMessage(UiText.ResourceText(messageRes), MessageType.TOAST))
    }

    fun showSuccessMessage(messageRes: Int) {
        postMessage(UiMessage(UiText.ResourceText(messageRes), MessageType.TOAST))
    }

    fun showToastText(message: String) {
        postMessage(UiMessage(UiText.StringValue(message), MessageType.TOAST))
    }

    fun postMessage(message: UiMessage) {
        messageBus.showMessage(message, viewModelScope)
    }

    /**
     * The current state is passed as both receiver and argument, so with a data-class state
     * `updateUiState { copy(loading = true) }` writes a modified copy back.
     */
    fun updateUiState(uiState: S.(S) -> S) {
        val current = mutableUiState.value
        mutableUiState.value = current.uiState(current)
    }

}
