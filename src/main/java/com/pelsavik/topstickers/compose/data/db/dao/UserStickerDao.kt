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

    @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)
    fun insertUserSticker(sticker: UserSticker): Long

    @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)
    suspend fun insertUserPack(pack: PackInfoDto): Long

    @Transaction
    @Query("SELECT COUNT(*) FROM UserPackInfoDto WHERE id = :id")
    fun countUserPacks(id: Int): Int

    @Transaction
    @Query("SELECT COUNT(*) FROM UserSticker WHERE packId = :id")
    fun countUserStickers(id: Int): Int

    @get:Transaction
    @get:Query("SELECT * FROM UserPackInfoDto")
    val allUserPacks: List<PackInfoDto>

    @get:Transaction
    @get:Query("SELECT * FROM UserPackInfoDto")
    val packStickerMap: Map<PackInfoDto?, List<UserSticker?>?>?

    @Transaction
    @Query("SELECT * FROM UserSticker WHERE packId = :id")
    fun getStickersByPack(id: Int): Map<UserSticker?, PackInfoDto?>

    @Transaction
    @Query("UPDATE UserPackInfoDto SET packHash = :hash WHERE id = :id")
    fun setPackHash(id: Int, hash: String?)

    @Transaction
    @Query("UPDATE UserPackInfoDto SET packSize = :size WHERE id = :id")
    fun setPackSize(id: Int, size: Int)

    @Transaction
    suspend fun insertUserPacksWithStickers(packs: List<StickerPackEntry>): List<Long> {
        val packIds = mutableListOf<Long>()
        val stickerIds = mutableListOf<Long>()

        for (entry in packs) {
            // A conflicting pack returns -1, and its stickers are still inserted with packId -1
            // until the check below throws.
            val packId = insertUserPack(entry.pack)
            packIds.add(packId)

            for (sticker in entry.stickers) {
                val stickerId = insertUserSticker(sticker.copy(packId = packId.toInt()))
                stickerIds.add(stickerId)
            }
        }

        // an ignored insert yields -1
        if (packIds.any { it == -1L } || stickerIds.any { it == -1L }) {
            // Throwing inside this @Transaction method rolls back every pack and sticker inserted
            // above.
            throw Exception("Result insertion error")
        }

        return packIds
    }

    @Transaction
    suspend fun insertPackWithStickers(id: Int, hash: String, stickers: List<UserSticker>, size: Int): Int {
        setPackHash(id, hash)
        setPackSize(id, size)
        countUserStickers(id)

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

    suspend fun verifyUserPack(id: Int) {
        val packCount = countUserPacks(id)
        val stickerCount = countUserStickers(id)

        if (packCount < 1 || stickerCount < 1) {
            throw Exception("Result insertion error")
        }
    }
}
