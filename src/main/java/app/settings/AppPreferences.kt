/*
 * Stores the author name and the time of the last reward video ad in the private "app_properties"
 * SharedPreferences store. Each call reopens the store, and the setters write asynchronously
 * through apply.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

class AppPreferences(private val context: Context) {

    companion object

    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("app_properties", Context.MODE_PRIVATE)
    }

    fun getAuthorName(): String{
        return getPreferences().getString("author_name", "POP Stickers") ?: ""
    }

    fun setAuthorName(authorName: String){
        getPreferences().edit().apply {
            putString("author_name", authorName)
        }.apply()
    }

    fun getLastRewardAdTime(): Date {
        // A missing key reads as 0, which yields Date(0), the epoch.
        val timestamp = getPreferences().getLong("last_time_reward_video_ad", 0L)
        return Date(timestamp)
    }

    fun setLastRewardAdTime(value: Date) {
        getPreferences().edit().apply {
            putLong("last_time_reward_video_ad", value.time)
        }.apply()
    }
}
