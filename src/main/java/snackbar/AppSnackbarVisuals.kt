package snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import com.pelsavik.topstickers.compose.screens.main.SnackbarActionType

/**
 * Snackbar visuals carrying the app's action type and whether the snackbar stays until dismissed.
 */
data class AppSnackbarVisuals(
    override val message: String,
    override val actionLabel: String?,
    val isSticky: Boolean,
    val snackbarActionType: SnackbarActionType,
    val action: (() -> Unit)? = null
) : SnackbarVisuals {
    override val withDismissAction: Boolean = false
    override val duration: SnackbarDuration =
        if (isSticky) SnackbarDuration.Indefinite else SnackbarDuration.Short
}
