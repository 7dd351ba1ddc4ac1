/*
 * Keeps the signed-in user's token, profile fields, blocked author list and backup and onboarding
 * settings in encrypted shared preferences, and mirrors them into two state flows. Each getter
 * reads one key directly with a fallback value, and each setter writes one key with apply.
 * updateUser writes only its non-null arguments, then rebuilds the whole UserData from preferences
 * into the flow. The blocked authors are kept as one comma-joined string with a separate flow. The
 * public setters write only to preferences, so userDataFlow changes only through updateToken,
 * updateUser or clear.
 */
package com.pelsavik.topstickers.legacy.model

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.pelsavik.topstickers.compose.screens.backup.data.AutoBackupTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class UserDataManager(context: Context) {
    private companion object

    /**
     * Built during construction with the given context. The preferences below are the only code
     * here that uses it.
     */
    private val masterKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Keys use AES256-SIV, which is deterministic, so the same key name always encrypts to the
     * same stored name and lookups work. Values use AES256-GCM.
     */
    private val preferences: SharedPreferences by lazy {
        EncryptedSharedPreferences.create(
            context,
            "user_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private val userDataFlow: MutableStateFlow<UserData> by lazy { MutableStateFlow(userData) }
    private val blockedAuthorIdsFlow: MutableStateFlow<List<String>> by lazy { MutableStateFlow(loadBlockedAuthorIds()) }

    /**
     * These initializers read both lazy flows, which runs both lazy blocks during construction.
     * The preferences file is therefore opened, and the full record and blocked list are loaded,
     * as soon as the manager is created.
     */
    val userDataStateFlow: StateFlow<UserData> = userDataFlow.asStateFlow()
    val blockedAuthorIdsStateFlow: StateFlow<List<String>> = blockedAuthorIdsFlow.asStateFlow()

    private fun loadBlockedAuthorIds(): List<String> {
        // An empty stored value splits into one empty string, so blank entries are dropped. The IDs
        // are joined with commas, so an ID that contains a comma comes back as two entries.
        val raw = preferences.getString("user_blocked_authors", "")?.split(",")?.toList().orEmpty()
        return raw.filter { it.isNotBlank() }
    }

    private fun saveBlockedAuthorIds(list: List<String>) {
        // commit = false uses apply(), so the change is visible to later reads at once while the
        // disk write happens in the background. For example, ["a","b"] is stored as "a,b".
        preferences.edit(commit = false) { putString("user_blocked_authors", list.joinToString(",") { it }) }
    }

    /**
     * A whitespace-only token counts as logged out, the same test as UserData.hasUserToken.
     */
    val isLoggedIn: Boolean
        get() = userToken.isNotBlank()

    private val userToken: String
        get() = preferences.getString("user_token", "").orEmpty()

    /**
     * Returns -1 when no ID has been stored.
     */
    val userId: Int
        get() = preferences.getInt("user_id", -1)
    private val name: String
        get() = preferences.getString("user_name", "").orEmpty()
    val email: String
        get() = preferences.getString("user_email", "").orEmpty()
    private val bio: String
        get() = preferences.getString("user_bio", "").orEmpty()
    private val badgeIndex: Int
        get() = preferences.getInt("user_badge_index", -1)
    private val isConfirmed: Boolean
        get() = preferences.getBoolean("user_is_confirmed", false)
    /**
     * The key holds the enum name written by setAutoBackupTime. A missing key reads as "OFF"
     * before it is passed to AutoBackupTime.fromValue.
     */
    val autoBackupTime: AutoBackupTime
        get() = preferences.getString("user_is_auto_backup_time", "OFF")?.let { AutoBackupTime.fromValue(it) } ?: AutoBackupTime.OFF
    val isAutoBackupOn: Boolean
        get() = preferences.getBoolean("user_is_auto_backup_on", false)
    val lastBackupTime: String
        get() = preferences.getString("user_last_backup_time", "").orEmpty()
    val lastBackupSize: String
        get() = preferences.getString("user_last_backup_size", "—").orEmpty()
    val isOnboardingDidComplete: Boolean
        get() = preferences.getBoolean("user_onboarding_did_complete", false)

    /**
     * Every access reads each key again and re-parses the blocked list. The result is a snapshot
     * and does not follow later writes.
     */
    val userData: UserData
        get() = UserData(
            userToken = userToken,
            userId = userId,
            name = name,
            email = email,
            bio = bio,
            badgeIndex = badgeIndex,
            userIsConfirmed = isConfirmed,
            blockedAuthorIds = loadBlockedAuthorIds(),
            isAutoBackupOn = isAutoBackupOn,
            autoBackupTime = autoBackupTime,
            lastBackupTime = lastBackupTime,
            lastBackupSize = lastBackupSize,
            onboardingDidComplete = isOnboardingDidComplete
        )

    /**
     * The defaults match the getters' fallbacks for missing keys, such as -1 for userId and
     * badgeIndex and "—" for lastBackupSize. clear() uses UserData() as the reset value for the
     * flow.
     */
    data class UserData(
        val userToken: String = "",
        val userId: Int = -1,
        val name: String = "",
        val email: String = "",
        val bio: String = "",
        val badgeIndex: Int = -1,
        val userIsConfirmed: Boolean = false,
        val blockedAuthorIds: List<String> = emptyList(),
        val isAutoBackupOn: Boolean = false,
        val autoBackupTime: AutoBackupTime = AutoBackupTime.OFF,
        val lastBackupTime: String = "",
        val lastBackupSize: String = "—",
        val onboardingDidComplete: Boolean = false
    ) {
        fun hasUserToken(): Boolean {
            return userToken.isNotBlank()
        }
    }

    private fun setUserToken(userToken: String) {
        preferences.edit(commit = false) { putString("user_token", userToken) }
    }

    private fun setUserId(userId: Int) {
        preferences.edit(commit = false) { putInt("user_id", userId) }
    }

    private fun setName(name: String) {
        preferences.edit(commit = false) { putString("user_name", name) }
    }

    private fun setEmail(email: String) {
        preferences.edit(commit = false) { putString("user_email", email) }
    }

    private fun setBio(bio: String) {
        preferences.edit(commit = false) { putString("user_bio", bio) }
    }

    private fun setBadgeIndex(badgeIndex: Int) {
        preferences.edit(commit = false) { putInt("user_badge_index", badgeIndex) }
    }

    private fun setUserIsConfirmed(userIsConfirmed: Boolean) {
        preferences.edit(commit = false) { putBoolean("user_is_confirmed", userIsConfirmed) }
    }

    fun setAutoBackupTime(time: AutoBackupTime) {
        preferences.edit(commit = false) { putString("user_is_auto_backup_time", time.name) }
    }

    fun setAutoBackupOn(on: Boolean) {
        preferences.edit(commit = false) { putBoolean("user_is_auto_backup_on", on) }
    }

    fun setLastBackupTime(time: String) {
        preferences.edit(commit = false) { putString("user_last_backup_time", time) }
    }

    fun setLastBackupSize(size: String) {
        preferences.edit(commit = false) { putString("user_last_backup_size", size) }
    }

    fun setOnboardingDidComplete(completion: Boolean) {
        preferences.edit(commit = false) { putBoolean("user_onboarding_did_complete", completion) }
    }

    /**
     * Only the token key is written. The flow's current value is copied with the new token instead
     * of being read back from preferences.
     */
    fun updateToken(token: String) {
        setUserToken(token)
        userDataFlow.update { it.copy(userToken = token) }
    }

    fun updateUser(
        token: String? = null,
        userId: Int? = null,
        name: String? = null,
        email: String? = null,
        bio: String? = null,
        badgeIndex: Int? = null,
        isConfirmed: Boolean? = null,
        blockedAuthorIds: List<String>? = null,
        isAutoBackupOn: Boolean? = null,
        autoBackupTime: AutoBackupTime? = null,
        lastBackupTime: String? = null,
        lastBackupSize: String? = null,
        onboardingDidComplete: Boolean? = null
    ) {
        // A null argument leaves its stored value as it was. For example, updateUser(bio = "x")
        // writes only user_bio.
        token?.let { setUserToken(it) }
        userId?.let { setUserId(it) }
        name?.let { setName(it) }
        email?.let { setEmail(it) }
        bio?.let { setBio(it) }
        badgeIndex?.let { setBadgeIndex(it) }
        isConfirmed?.let { setUserIsConfirmed(it) }
        blockedAuthorIds?.let {
            saveBlockedAuthorIds(it)
            // The flow gets the list as read back, so blank entries are dropped. listOf("a", "",
            // "b") is stored as "a,,b" and comes back as [a, b].
            blockedAuthorIdsFlow.value = loadBlockedAuthorIds()
        }
        isAutoBackupOn?.let { setAutoBackupOn(it) }
        autoBackupTime?.let { setAutoBackupTime(it) }
        lastBackupTime?.let { setLastBackupTime(it) }
        lastBackupSize?.let { setLastBackupSize(it) }
        onboardingDidComplete?.let { setOnboardingDidComplete(it) }
        // The whole record is read back from preferences after the writes. apply() makes the new
        // values visible in memory at once, even before they reach disk. A given blocked list
        // refreshes its flow above.
        userDataFlow.value = userData
    }

    fun isBlockedAuthor(hash: String): Boolean {
        // A blank hash is never treated as blocked.
        if (hash.isBlank()) return false

        // Reads preferences on every call rather than using blockedAuthorIdsFlow, so it always
        // reflects the latest write.
        return loadBlockedAuthorIds().contains(hash)
    }

    /**
     * A hash already in the list is not added a second time. In either case the flow and the
     * return value are re-read from storage. userDataFlow's blockedAuthorIds is not refreshed here
     * and only changes on the next updateUser.
     */
    fun addBlockedAuthor(newAuthorHash: String): List<String> {
        if (!loadBlockedAuthorIds().contains(newAuthorHash)) {
            // verifica se o usuário já está na lista
            val updatedAuthors = loadBlockedAuthorIds().toMutableList()
            updatedAuthors.add(newAuthorHash)
            saveBlockedAuthorIds(updatedAuthors)
        }
        // StateFlow skips values equal to the current one, so an unchanged list emits nothing to
        // collectors.
        blockedAuthorIdsFlow.update { loadBlockedAuthorIds() } // garante a atualização do state flow
        return loadBlockedAuthorIds()
    }

    fun removeBlockedAuthor(newAuthorHash: String): List<String> {
        if (loadBlockedAuthorIds().contains(newAuthorHash)) {
            // verifica se o usuário já está na lista
            val updatedAuthors = loadBlockedAuthorIds().toMutableList()
            // MutableList.remove drops only the first matching entry. A hash that is not in the
            // list leaves storage untouched.
            updatedAuthors.remove(newAuthorHash)
            saveBlockedAuthorIds(updatedAuthors)
        }
        blockedAuthorIdsFlow.update { loadBlockedAuthorIds() } // garante a atualização do state flow
        return loadBlockedAuthorIds()
    }

    /**
     * Each stored field is reset to the default its getter falls back to, such as -1 for the IDs
     * and "—" for the backup size. The blocked-authors key is stored as an empty list and its flow
     * is emptied.
     */
    fun clear() {
        setUserToken("")
        setUserId(-1)
        setName("")
        setEmail("")
        setBio("")
        setBadgeIndex(-1)
        setUserIsConfirmed(false)
        // The flow is reset before the backup and onboarding keys are written. UserData() already
        // holds those same defaults, so the flow still matches preferences once clear() returns.
        userDataFlow.value = UserData()
        saveBlockedAuthorIds(emptyList())
        blockedAuthorIdsFlow.value = emptyList()
        setAutoBackupOn(false)
        setAutoBackupTime(AutoBackupTime.OFF)
        setLastBackupTime("")
        setLastBackupSize("—")
        setOnboardingDidComplete(false)
    }
}
