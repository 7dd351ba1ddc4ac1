/*
 * Treats a backup as due when more than ten minutes have passed since the stored last reward-ad
 * time; markBackupTime resets that time to now.
 */
package app.store

import app.settings.AppPreferences
import java.util.Date

abstract class BackupThrottle {

    companion object {
        fun isBackupDue(appProperties: AppPreferences): Boolean {
            val lastRewardAdTime = appProperties.getLastRewardAdTime()
            val currentTime = Date()
            val diffInMillis = currentTime.time - lastRewardAdTime.time
            // For example, 600,999 ms gives 10.0 minutes, which is not due.
            val diffInMinutes = diffInMillis / 1000 / 60.0
            return diffInMinutes > 10
        }

        fun markBackupTime(appProperties: AppPreferences) {
            appProperties.setLastRewardAdTime(Date())
        }
    }
}
