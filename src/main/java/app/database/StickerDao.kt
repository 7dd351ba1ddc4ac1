/*
 * Room generates these queries; each insert replaces any row with the same primary key, and the
 * two deletes, which do not suspend, run on the calling thread.
 */
package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.CategoryDto
import app.model.CategoryEntity
import app.model.PackEntry
import app.model.PackResponse
import kotlinx.coroutines.flow.Flow

/**
 * The home lists (sticker_list) and categories (sticker_category). The observe methods return
 * flows that emit again when their tables change.
 */
@Dao
interface StickerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStickerList(categoryEntity: CategoryEntity): Long

    /**
     * Transaction keeps this query and the pack lookup for each PackEntry in one consistent read;
     * ids are text here, so they sort descending as strings.
     */
    @Transaction
    @Query("SELECT * FROM sticker_list ORDER BY id DESC")
    fun observeStickerLists(): Flow<List<PackEntry>>

    @Query("DELETE FROM sticker_list")
    fun deleteAllStickerLists()

    @Transaction
    @Query("SELECT * FROM sticker_category ORDER BY id DESC")
    fun observeStickerCategories(): Flow<List<PackResponse>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStickerCategory(categoryDto: CategoryDto): Long

    /**
     * Clears the categories only; no foreign key links sticker_pack to this table, so their packs
     * stay there.
     */
    @Query("DELETE FROM sticker_category")
    fun deleteAllStickerCategories()
}
