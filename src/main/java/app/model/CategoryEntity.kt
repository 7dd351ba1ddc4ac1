package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A list of the home screen (tops, new, premium) with the ids of its packs (table sticker_list). */
@Entity(tableName = "sticker_list")
data class CategoryEntity(
    @PrimaryKey val id: String,
    val name: String?,
    val packs: List<String>
)
