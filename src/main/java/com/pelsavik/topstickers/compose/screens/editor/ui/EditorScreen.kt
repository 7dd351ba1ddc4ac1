/*
 * Shows one centred button that starts StickerEditorActivity from the current context; the route
 * draws nothing else.
 */
package com.pelsavik.topstickers.compose.screens.editor.ui

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.ui.stickereditor.StickerEditorActivity

/**
 * Destination of routes.EditorRoute: hands over to the existing sticker editor.
 */
@Composable
fun EditorScreen() {
    val context = LocalContext.current
    // The test tag lets UI tests find this screen.
    Box(modifier = Modifier.fillMaxSize().testTag("editor_screen"), contentAlignment = Alignment.Center) {
        // An explicit Intent with no extra flags opens the editor as a separate activity, so this
        // composable only offers the button.
        Button(onClick = { context.startActivity(Intent(context, StickerEditorActivity::class.java)) }) {
            Text(text = stringResource(R.string.editor_open_sticker_editor))
        }
    }
}
