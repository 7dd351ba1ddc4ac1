package app.model

import androidx.room.Embedded
import androidx.room.Relation

/** A sticker_list row with its packs. */
data class PackEntry(
    @Embedded val category: CategoryEntity,
    @Relation(parentColumn = "id", entityColumn = "categoryId")
    val packs: List<PackDto>?
)
