/*
 * Shows what a backup file holds: its creation date, its pack count and the name of each pack,
 * with Cancel and Restore below the list. The screen only reads RestoreBackupUiState and reports
 * taps through the three callbacks, whose defaults do nothing, so the caller's view model decides
 * what back, restore and cancel do. While isLoading is true a spinner and a pack counter replace
 * the button row, so neither action can be tapped then.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.backup.RestoreBackupViewModel.RestoreBackupUiState
import com.pelsavik.topstickers.compose.screens.components.TitleWithButton

/**
 * What a backup file holds (its date, its packs) and the choice to restore it or not. While the
 * file is read or the packs are restored, a progress indicator covers the buttons.
 */
@Composable
fun RestoreBackupScreen(
    state: RestoreBackupUiState,
    onClickedBack: () -> Unit = {},
    onClickedRestore: () -> Unit = {},
    onClickedCancel: () -> Unit = {},
) {
    // The system back gesture calls the same callback as the title's back button.
    BackHandler { onClickedBack() }
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // showButton is fixed to true, so the title's back button is always present on this
            // screen.
            TitleWithButton(
                stringRes = R.string.backup_restore_title,
                showButton = true,
                onClick = onClickedBack,
            )
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                // Both lines format their string resource with one value from
                // restoreBackupUiModel: the creation date and the number of packs.
                Text(
                    text = stringResource(R.string.backup_restore_created_at, state.restoreBackupUiModel.backupCreatedAt),
                    fontSize = 14.sp,
                )
                Text(
                    text = stringResource(R.string.backup_restore_pack_count, state.restoreBackupUiModel.packCount),
                    fontSize = 14.sp,
                )
            }
            // weight(1f) gives the list all height left over, which keeps the spinner or button
            // row pinned at the bottom.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 10.dp),
            ) {
                // One text row per pack, showing only its name.
                items(state.restoreBackupUiModel.packs) { pack ->
                    Text(
                        text = pack.name,
                        fontSize = 16.sp,
                        modifier = Modifier.padding(vertical = 6.dp),
                    )
                }
            }
            if (state.isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The counter is drawn only while loadedPacks is non-null. Its index is
                    // zero-based and shown plus one, and a missing count shows "?": (2, 10) reads
                    // "3/10" and (0, null) reads "1/?".
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(modifier = Modifier.size(48.dp))
                        // Packs read so far, while the backup file is being read
                        state.loadedPacks?.let { (index, count) ->
                            Text(text = "${index + 1}/${count ?: "?"}")
                        }
                    }
                }
            } else {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TextButton(onClick = onClickedCancel) {
                        Text(
                            text = stringResource(R.string.global_cancel),
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                    // Restore stays disabled when the backup holds no packs, so an empty file
                    // cannot be restored.
                    Button(
                        onClick = onClickedRestore,
                        enabled = state.restoreBackupUiModel.packs.isNotEmpty(),
                    ) {
                        Text(text = stringResource(R.string.action_menu_2_3))
                    }
                }
            }
        }
    }
}
