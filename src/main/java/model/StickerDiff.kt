package model

import domain.CreateUserSticker

object StickerDiff {
    /** Ids of the server's stickers that were in [old] and are not in [new], as "1, 2". */
    fun formatDeletedIds(new: List<CreateUserSticker>, old: List<CreateUserSticker>): String =
        old.filterIsInstance<CreateUserSticker.FileSticker>().filter { it !in new }
            .joinToString(", ") { it.id.toString() }
}
