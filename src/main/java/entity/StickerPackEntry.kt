package entity

/** A user pack with its stickers, as a backup restores them. */
data class StickerPackEntry(
    val packInfo: PackInfoDto,
    val listSticker: List<UserSticker>
)
