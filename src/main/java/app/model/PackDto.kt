package app.model

import androidx.room.Entity

/**
 * A cached pack of one home list or category (table sticker_pack): categoryId is the id of the
 * sticker_list or sticker_category row it belongs to, stickerSamples the ids of its sample stickers.
 */
@Entity(tableName = "sticker_pack", primaryKeys = ["id", "categoryId"])
data class PackDto(
    val id: Int,
    val categoryId: String,
    val name: String?,
    val category: String?,
    val tags: List<String>,
    val authorId: Int,
    val author: String?,
    val authorHash: String?,
    val hash: String?,
    val count: Int,
    val coverUrl: String?,
    val isPremium: Boolean,
    val stickerSamples: List<String>,
    val createdAt: Long = System.currentTimeMillis()
)
