/*
 * Passes sticker pack queries and changes straight through to the DAO from one shared repository
 * instance. The all-packs LiveData is obtained once, at construction. Insert, update, delete and
 * search are suspend functions, so callers must run them from a coroutine.
 */
package com.pelsavik.topstickers.model.room

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity

/**
 * Responsável por passar os procedimentos solicitados ao roomBD
 * para as classes fritantes.
 */

class Repository private constructor(context: Context) {

    /**
     * The DAO comes from the shared database singleton, so the repository and other database users
     * share one database.
     */
    private val appDAO = AppDatabase.getAppDB(context).getDAO()

    /**
     * Observers all share this one LiveData, created once when the repository is built.
     */
    val allStickerPacks: LiveData<List<UserStickerPackEntity>> = appDAO.getAllStickerPacks()

    fun getStickerPackById(packId: Int) = appDAO.getStickerPackById(packId)

    suspend fun insertStickerPack(stickerPack: UserStickerPackEntity) = appDAO.insertStickerPack(stickerPack)

    suspend fun updateStickerPack(stickerPack: UserStickerPackEntity) = appDAO.updateStickerPack(stickerPack)

    suspend fun deleteStickerPack(stickerPack: UserStickerPackEntity) = appDAO.deleteStickerPack(stickerPack)

    suspend fun searchStickerPack(searchQuery: String) = appDAO.searchStickerPack(searchQuery)

    companion object {
        @Volatile
        private var instance: Repository? = null

        fun instance(application: Application) : Repository {
            // Double-checked locking: the outer check skips the lock after creation, and the inner
            // check stops two racing threads from both constructing.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = Repository(application)
                    }
                }
            }
            // The !! holds because instance was assigned above and this class never resets it.
            return instance!!
        }
    }
}
