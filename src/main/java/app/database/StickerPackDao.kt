package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.model.StickerDto

/** The cached stickers of the packs (table sticker). */
@Dao
interface StickerPackDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertPack(pack: StickerDto): Long

    /** Deletes the stored stickers of a pack before they are stored again; returns the count. */
    @Query("DELETE FROM sticker WHERE packHash = :packHash")
    suspend fun getPacksByCategory(packHash: String): Int
}
