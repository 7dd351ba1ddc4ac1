package messages

import com.pelsavik.topstickers.compose.base.MessageType
import com.pelsavik.topstickers.compose.base.UiText

/** A message for the user, shown by MainKt as a toast-like or a dismissable snackbar. */
data class UiMessage(val message: UiText, val type: MessageType) {
    val text: UiText
        get() = message
}

typealias ToastMessage = UiMessage

typealias GlobalMessage = UiMessage
