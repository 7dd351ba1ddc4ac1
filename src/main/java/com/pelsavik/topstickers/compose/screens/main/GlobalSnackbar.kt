/*
 * Renders the app's shared snackbar and offers helpers that show a snackbar, dismiss the current
 * one or show a platform toast. GlobalSnackBar reads the AppSnackbarVisuals that showSnackbar
 * attached to the SnackbarHostState entry. It uses their SnackbarActionType to pick the
 * action-button colours and what a click does. A click either dismisses the snackbar or reports it
 * as performed, and showSnackbar's coroutine then runs the caller's action.
 */
package com.pelsavik.topstickers.compose.screens.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.material3.SnackbarDefaults
import androidx.compose.ui.graphics.Color
import snackbar.AppSnackbarVisuals
import com.pelsavik.topstickers.compose.base.UiText

@Composable
fun GlobalSnackBar(
    data: SnackbarData

) {
    val visuals = data.visuals
    val customData = visuals as? AppSnackbarVisuals

    // Visuals of another type yield false here, which equals no SnackbarActionType, so such
    // snackbars get default button colours and a button whose click does nothing.
    val actionType = customData?.snackbarActionType ?: false

    // OK, DISMISSEABLE and PERFORM_ACTION get white text on a transparent button;
    // DISMISSEABLE_ERROR uses the error-container colours.
    val colors = if (actionType == SnackbarActionType.OK || actionType == SnackbarActionType.DISMISSEABLE || actionType == SnackbarActionType.PERFORM_ACTION){
        ButtonDefaults.textButtonColors(
            Color.Transparent,
            Color.White,
            Color.Transparent,
            Color.White
        )
    } else if (actionType == SnackbarActionType.DISMISSEABLE_ERROR){
        ButtonDefaults.textButtonColors(
            MaterialTheme.colorScheme.errorContainer,
            MaterialTheme.colorScheme.onErrorContainer
        )
    } else{
        ButtonDefaults.textButtonColors(
        )
    }

    // A null action hides the button entirely; only ERROR gets that, while TOAST still shows a
    // button whose click does nothing.
    val action: (() -> Unit)? = if(actionType == SnackbarActionType.ERROR){
        null
    } else{
        (
            fun(){
                if (actionType == SnackbarActionType.OK || actionType == SnackbarActionType.DISMISSEABLE || actionType == SnackbarActionType.DISMISSEABLE_ERROR){
                    data.dismiss()
                } else if (actionType == SnackbarActionType.PERFORM_ACTION) {
                    // This makes the suspended showSnackbar call return ActionPerformed, which is
                    // what runs the caller's action.
                    data.performAction()
                }
            }
        )
    }

    // Toast-style snackbars dismiss themselves after three seconds
    if (actionType == SnackbarActionType.TOAST) {
        // Keyed on Unit, the timer starts once when this snackbar enters composition and is not
        // restarted by recomposition; leaving composition cancels it.
        LaunchedEffect(
            key1 = Unit
        ) {
            delay(
                timeMillis = 3000
            )
            data.dismiss()
        }
    }

    Snackbar(
        modifier = if (customData?.isSticky ?: false) {
            Modifier.background(
                SnackbarDefaults.color,
                RectangleShape
            )
        } else {
            Modifier.padding(12.dp)
        },
        action = {
            if (action != null) {
                TextButton(
                    onClick = action,
                    modifier = Modifier
                        .heightIn(20.dp)
                        .padding(
                            horizontal = 10.dp
                        ),
                    colors = colors
                ) {
                    Text(
                        text = data.visuals.actionLabel ?: ""
                    )
                }
            }
        },
    ) {
        Text(
            text = data.visuals.message
        )
    }

}

/**
 * Only the snackbar currently on screen is dismissed; with none showing this does nothing.
 */
fun dismissSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.currentSnackbarData?.dismiss()
}

fun showSnackbar(
    message: String,
    snackbarActionType: SnackbarActionType,
    isSticky: Boolean = false,
    actionLabel: String = "",
    action: (() -> Unit)? = null,
    localCoroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState

    ) {
    localCoroutineScope.launch{
        // This suspends until the snackbar is dismissed or its action performed, and the host
        // shows queued snackbars one at a time.
        val result = snackbarHostState.showSnackbar(
            visuals = AppSnackbarVisuals(
                message,
                actionLabel,
                isSticky,
                snackbarActionType,
                action
            )
        )
        // Dismissal, including the toast timer and the OK or DISMISSEABLE buttons, returns
        // Dismissed, so the action runs only after a PERFORM_ACTION click.
        if (result == SnackbarResult.ActionPerformed) {
            action?.invoke()
        }
    }
}

fun showToast(text: UiText, context: android.content.Context) {
    // The UiText is resolved against the given context before the long-duration toast is shown.
    android.widget.Toast.makeText(context, text.resolve(context), android.widget.Toast.LENGTH_LONG)
        .show()
}
