package dimens

import android.content.Context
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Vertical padding around the sticker preview in a bottom sheet: a tenth of the screen height.
 */
fun sheetVerticalPadding(context: Context): Dp =
    (context.resources.configuration.screenHeightDp / 10).dp
