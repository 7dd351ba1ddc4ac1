package app.model

import androidx.room.Embedded
import androidx.room.Relation

/** A sticker_category row with its packs. */
data class PackResponse(
    @Embedded val category: CategoryDto,
    @Relation(parentColumn = "id", entityColumn = "categoryId")
    val packs: List<PackDto>?
)
