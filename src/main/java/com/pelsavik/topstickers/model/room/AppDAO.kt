/*
 * Declares the reads and writes for the older UI's own packs in table user_sticker_pack_table;
 * AppDAO_Impl carries each one out against the shared database file.
 */
package com.pelsavik.topstickers.model.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity

/** The user's packs of the older UI (table user_sticker_pack_table). */
@Dao
interface AppDAO {
    /**
     * Higher sticker_pack_id values sort to the top, so the newest packs come first.
     */
    @Query("SELECT * FROM user_sticker_pack_table ORDER BY sticker_pack_id DESC")
    fun getAllStickerPacks(): LiveData<List<UserStickerPackEntity>>

    /**
     * The LiveData emits null while no row has packId.
     */
    @Query("SELECT * FROM user_sticker_pack_table WHERE sticker_pack_id = :packId")
    fun getStickerPackById(packId: Int): LiveData<UserStickerPackEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStickerPack(stickerPack: UserStickerPackEntity): Long

    @Update
    suspend fun updateStickerPack(stickerPack: UserStickerPackEntity)

    @Delete
    suspend fun deleteStickerPack(stickerPack: UserStickerPackEntity)

    /**
     * The argument is the whole LIKE pattern, so callers add any % wildcards themselves. Plain
     * "cats" matches only a name equal to it, with ASCII case ignored.
     */
    @Query("SELECT * FROM user_sticker_pack_table WHERE sticker_pack_name LIKE :searchQuery")
    suspend fun searchStickerPack(searchQuery: String): List<UserStickerPackEntity>
}
