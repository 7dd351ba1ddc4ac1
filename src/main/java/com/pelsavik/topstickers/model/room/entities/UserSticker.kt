/*
 * Resolves one user sticker's image as "<position>.webp" inside the folder that the pack entity
 * resolves from the pack id.
 */
package com.pelsavik.topstickers.model.room.entities

import com.pelsavik.topstickers.model.Sticker

import java.io.File

class UserSticker(
    var packId: Int,
    var position: Int
): Sticker {

    override val fileName: String
        get() = position.toString()

    override val file: File
        get() {
            val dir = UserStickerPackEntity.stickersDir(packId)
            // Throws a NullPointerException if the pack folder lookup returns null.
            return File(dir!!, "$fileName.webp")
        }
}
