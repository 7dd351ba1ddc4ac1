/*
 * Hosts the screen for restoring a backup from the URI carried in the launching intent. Koin
 * builds the view model with that URI, the screen renders its UI state, and button callbacks go
 * straight back to the view model. One-shot events drive navigation: success shows a toast, opens
 * MainActivity and closes this screen; failure shows an error toast and stays; cancel just closes.
 */
package com.pelsavik.topstickers.compose.screens.backup

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.BaseActivity
import com.pelsavik.topstickers.compose.screens.MainActivity
import com.pelsavik.topstickers.compose.screens.AppTheme
import com.pelsavik.topstickers.compose.screens.backup.ui.RestoreBackupScreen

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

class RestoreBackupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // intent.data may be null and is passed into Params unchanged.
            val viewModel: RestoreBackupViewModel = koinViewModel {
                parametersOf(RestoreBackupViewModel.Params(restoreBackupUri = intent.data))
            }
            // initialUiState is shown until the first emission, and collection pauses while the
            // lifecycle is below STARTED.
            val uiState by viewModel.uiState.collectAsStateWithLifecycle(
                initialValue = viewModel.initialUiState,
            )
            // Each event is handled once, as it arrives.
            LaunchedEffect(viewModel) {
                // Collection is tied to the LaunchedEffect keyed on this view model, so it runs
                // once per instance and stops when the content leaves composition.
                viewModel.events.collect { event ->
                    when (event) {
                        RestoreBackupViewModel.RestoreBackupEvent.RESTORATION_SUCCESS -> {
                            Toast.makeText(
                                this@RestoreBackupActivity,
                                R.string.global_success,
                                Toast.LENGTH_LONG,
                            )
                                .show()
                            startActivity(
                                Intent(
                                    this@RestoreBackupActivity,
                                    MainActivity::class.java,
                                ),
                            )
                            // Finishing after starting MainActivity removes this screen from the
                            // back stack, so Back cannot return to a completed restore.
                            finish()
                        }
                        RestoreBackupViewModel.RestoreBackupEvent.RESTORATION_FAILED ->
                            Toast.makeText(
                                this@RestoreBackupActivity,
                                R.string.error_unknown,
                                Toast.LENGTH_LONG,
                            )
                                .show()

                        // Cancel closes the screen without a toast or any navigation.
                        RestoreBackupViewModel.RestoreBackupEvent.RESTORATION_CANCEL -> finish()
                        else -> Unit
                    }
                }
            }

            AppTheme {
                RestoreBackupScreen(
                    state = uiState,
                    onClickedBack = viewModel::onBackPressed,
                    onClickedRestore = viewModel::onClickedRestoreBackup,
                    onClickedCancel = viewModel::onClickedCancelBackup,
                )
            }
        }
    }
}
