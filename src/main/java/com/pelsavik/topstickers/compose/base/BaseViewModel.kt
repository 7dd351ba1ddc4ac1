package com.pelsavik.topstickers.compose.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.n_2
import androidx.lifecycle.viewModelScope
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.main.NavigationManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import messages.UiMessage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseViewModel : ViewModel(), KoinComponent, n_2 {

    abstract val initialUiState : Any?

    private val messageBus: GlobalMessageEventBus by inject()

    /**
     * Lazy because initialUiState is abstract and a subclass sets it only after this base class is
     * constructed.
     */
    private val uiStateFlow : MutableStateFlow<Any?> by lazy {
        MutableStateFlow(initialUiState)
    }

    /**
     * Each read wraps the flow again. currentUiState changes only while someone collects it.
     */
    val uiState: Flow<Any?>
        get() = uiStateFlow.asStateFlow().onEach { currentUiState = it }

    private val navigationManagerLazy : Lazy<NavigationManager> = inject()

    val navigationManager : NavigationManager
        get() = navigationManagerLazy.value

    var currentUiState : Any?  = uiStateFlow.value

    fun refreshUiState() {
        // Resets the state to initialUiState and drops any updates.
        uiStateFlow.value = initialUiState
    }

    fun showDefaultErrorMessage(messageRes: Int = R.string.error_unknown) {
        postMessage(UiMessage(UiText.ResourceText(messageRes), MessageType.TOAST))
    }

    fun showErrorText(error: String) {
        val message = UiText.StringValue(error)
        postMessage(UiMessage(message, MessageType.TOAST))
    }

    fun showThrowableError(e: Throwable) {
        // A throwable with no message shows the generic unknown-error text.
        val message = e.message?.let { UiText.StringValue(it) } ?: UiText.ResourceText(R.string.error_unknown)
        postMessage(UiMessage(message, MessageType.TOAST))
    }

    fun showErrorMessage(messageRes: Int) {
        postMessage(UiMessage(UiText.ResourceText(messageRes), MessageType.TOAST))
    }

    fun showToastText(message: String) {
        postMessage(UiMessage(UiText.StringValue(message), MessageType.TOAST))
    }

    fun postMessage(message: UiMessage) {
        // Emission runs in viewModelScope, so it is cancelled if the ViewModel is cleared before
        // delivery.
        messageBus.showMessage(message, viewModelScope)
    }

    fun updateUiState(uiState: (Any?) -> Any?) {
        // The read and the write are separate steps, so concurrent callers can overwrite each
        // other's change.
        uiStateFlow.value = uiState(uiStateFlow.value)
    }

}
