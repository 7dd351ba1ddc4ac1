package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A category of the home screen with the ids of its packs (table sticker_category). */
@Entity(tableName = "sticker_category")
data class CategoryDto(
    @PrimaryKey val id: Int,
    val name: String?,
    val packs: List<String>
)
