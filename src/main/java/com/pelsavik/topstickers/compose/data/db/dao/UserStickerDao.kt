/*
 * Room data access for user sticker packs and their stickers: single-row inserts and deletes,
 * column updates, and joined reads that group stickers under their pack. The @Transaction default
 * methods wrap helper methods that chain these primitive calls and turn a -1 row id or a zero
 * delete count into an exception, so Room rolls the whole batch back. The helpers run without that
 * wrapper when called on their own.
 */
package com.pelsavik.topstickers.compose.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import entity.PackInfoDto
import entity.StickerPackEntry
import entity.UserSticker

@Dao
interface UserStickerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserSticker(sticker: UserSticker): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertUserPack(pack: PackInfoDto): Long

    /** Deletes the user pack and returns how many rows went (0 or 1). */
    @Query("DELETE FROM user_sticker_pack WHERE id = :id")
    fun countUserPacks(id: Int): Int

    /** Deletes the stickers of the user pack and returns how many rows went. */
    @Query("DELETE FROM user_sticker WHERE packId = :id")
    fun countUserStickers(id: Int): Int

    @Query("SELECT * FROM user_sticker_pack ORDER BY id DESC")
    fun getAllUserPacks(): List<PackInfoDto>

    /**
     * The inner join leaves out packs that have no stickers, and each key holds the stickers whose
     * packId matches it.
     */
    @Transaction
    @Query("SELECT * FROM user_sticker_pack JOIN user_sticker on user_sticker.packId = user_sticker_pack.id WHERE user_sticker_pack.id = user_sticker.packId")
    fun getPackStickerMap(): Map<PackInfoDto, List<UserSticker>>

    @Transaction
    @Query("SELECT * FROM user_sticker_pack JOIN user_sticker on user_sticker.packId = user_sticker_pack.id WHERE user_sticker_pack.id = :id")
    fun getStickersByPack(id: Int): Map<PackInfoDto, List<UserSticker>>

    /**
     * The hash is stored in the name column.
     */
    @Query("UPDATE user_sticker_pack SET name = :hash WHERE id = :id")
    fun setPackHash(id: Int, hash: String?)

    @Query("UPDATE user_sticker_pack SET number_of_stickers = :size WHERE id = :id")
    fun setPackSize(id: Int, size: Int)

    @Transaction
    suspend fun insertUserStickers(packs: List<StickerPackEntry>): List<Long> = insertUserPacksWithStickers(packs)

    suspend fun insertUserPacksWithStickers(packs: List<StickerPackEntry>): List<Long> {
        val packIds = mutableListOf<Long>()
        val stickerIds = mutableListOf<Long>()

        for (entry in packs) {
            // With IGNORE, a conflicting pack yields -1, and its stickers are still inserted with
            // packId -1 before the check below throws.
            val packId = insertUserPack(entry.packInfo)
            packIds.add(packId)

            for (sticker in entry.listSticker) {
                val stickerId = insertUserSticker(sticker.copy(packId = packId.toInt()))
                stickerIds.add(stickerId)
            }
        }

        // an ignored insert yields -1
        if (packIds.any { it == -1L } || stickerIds.any { it == -1L }) {
            // The check runs only after every insert, so two packs of three stickers make eight
            // inserts first; the rollback comes from the @Transaction caller.
            throw Exception("Result insertion error")
        }

        return packIds
    }

    @Transaction
    suspend fun insertPackWithStickers(packId: Int, name: String, stickers: List<UserSticker>, packSize: Int): Int =
        insertPackWithStickersChecked(packId, name, stickers, packSize)

    suspend fun insertPackWithStickersChecked(id: Int, hash: String, stickers: List<UserSticker>, size: Int): Int {
        setPackHash(id, hash)
        setPackSize(id, size)
        // The delete count is discarded; this call clears the pack's current stickers before the
        // new list is written.
        countUserStickers(id)

        // Stickers keep their own packId, because none is reassigned to id here.
        val stickerIds = stickers.map { insertUserSticker(it) }
        if (stickerIds.any { it == -1L }) {
            throw Exception("Result insertion error")
        }

        return id
    }

    @Transaction
    suspend fun insertUserPackStickers(pack: PackInfoDto, stickers: List<UserSticker>): Long {
        val packId = insertUserPack(pack)
        val stickerIds = stickers.map { insertUserSticker(it.copy(packId = packId.toInt())) }

        if (packId == -1L || stickerIds.any { it == -1L }) {
            throw Exception("Result insertion error")
        }

        return packId
    }

    @Transaction
    suspend fun getUserPackById(id: Int) = verifyUserPack(id)

    suspend fun verifyUserPack(id: Int) {
        // Both calls delete rows, first the pack and then its stickers, and the method throws if
        // either removed nothing, which rolls back both under getUserPackById.
        val packCount = countUserPacks(id)
        val stickerCount = countUserStickers(id)

        if (packCount < 1 || stickerCount < 1) {
            throw Exception("Result insertion error")
        }
    }
}
