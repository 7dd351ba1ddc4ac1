/*
 * No-op callback that accepts an AutoBackupTime and ignores it.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import com.pelsavik.topstickers.compose.screens.backup.data.AutoBackupTime

private object AutoBackupTimeConsumer : (AutoBackupTime) -> Unit {
    override fun invoke(it: AutoBackupTime) {}
}
