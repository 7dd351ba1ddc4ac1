package strings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelsavik.topstickers.R

/** Texts about the connection state shown by the main screen. */
object ConnectionStrings {

    @Composable
    fun offlineMessage(): String = stringResource(R.string.global_offline_message)
}
