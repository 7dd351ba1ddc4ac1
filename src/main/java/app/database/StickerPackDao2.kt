/*
 * Inserts replace a row whose id and categoryId both match, so one pack can be stored once for
 * each list or category it appears in.
 */
package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.PackDto
import app.model.StickerDto
import kotlinx.coroutines.flow.Flow

/**
 * The cached packs (table sticker_pack). Methods taking a Continuation suspend. deleteAll,
 * deleteById and getByHash block the calling thread.
 */
@Dao
interface StickerPackDao2 {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(packs: List<PackDto>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(pack: PackDto): Long

    @Query("DELETE FROM sticker_pack")
    fun deleteAll()

    @Query("DELETE FROM sticker_pack WHERE id = :id")
    fun deleteById(id: Int)

    /**
     * Pairs a sticker with a pack when the sticker's id stands between non-digits in
     * stickerSamples: in ["12","345"], id 345 matches but 34 does not, since a 5 follows it.
     */
    @Query("SELECT * FROM sticker_pack JOIN sticker ON ' ' || sticker_pack.stickerSamples || ' ' GLOB '*[^0-9]' || sticker.id || '[^0-9]*'")
    fun observeAll(): Flow<Map<PackDto, List<StickerDto>>>

    /**
     * Inner join on packHash: a pack with no stored stickers is left out, so the map can come back
     * empty.
     */
    @Transaction
    @Query("SELECT * FROM sticker_pack JOIN sticker on sticker.packHash = sticker_pack.hash WHERE sticker_pack.hash = :id")
    fun getByHash(id: String): Map<PackDto, List<StickerDto>>
}
