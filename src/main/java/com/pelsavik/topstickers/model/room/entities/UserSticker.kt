package com.pelsavik.topstickers.model.room.entities

import com.pelsavik.topstickers.model.Sticker

import java.io.File

class UserSticker(
    var packId: Int,
    var position: Int
): Sticker {

    /**
     * The position doubles as the file name, so sticker 2 is "2.webp".
     */
    override fun getFileName(): String = position.toString()

    override fun getFile(): File {
        val dir = UserStickerPackEntity.stickersDir(packId)
        return File(dir!!, "$fileName.webp")
    }
}
