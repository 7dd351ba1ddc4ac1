/*
 * Maps each AutoBackupTime choice to a day interval and to its localized label; the label function
 * is @Composable because stringResource reads resources from the current composition.
 */
package app.backup.drive

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.backup.data.AutoBackupTime

fun AutoBackupTime.toDays(): Long = when(this) {
    AutoBackupTime.OFF -> 0
    AutoBackupTime.DAILY -> 1
    AutoBackupTime.WEEKLY -> 7
    // MONTHLY is a fixed 30 days rather than a calendar month, and OFF yields 0.
    AutoBackupTime.MONTHLY -> 30
}

@Composable
fun AutoBackupTime.toStringResource(): String = when(this) {
    AutoBackupTime.OFF -> stringResource(R.string.backup_google_drive_auto_backup_off)
    AutoBackupTime.DAILY -> stringResource(R.string.backup_google_drive_auto_backup_daily)
    AutoBackupTime.WEEKLY -> stringResource(R.string.backup_google_drive_auto_backup_weekly)
    AutoBackupTime.MONTHLY -> stringResource(R.string.backup_google_drive_auto_backup_monthly)
}
