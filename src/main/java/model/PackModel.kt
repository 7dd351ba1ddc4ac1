package model

/** A home list or category with its packs. */
data class PackModel(
    val category: CategoryModel,
    val packs: List<StickerPack>
)
