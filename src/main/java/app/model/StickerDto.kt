package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached sticker of a pack (table sticker). */
@Entity(tableName = "sticker")
data class StickerDto(
    @PrimaryKey val id: Int,
    val packHash: String?,
    val position: Int,
    val url: String?
)
