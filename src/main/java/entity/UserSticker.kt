package entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelsavik.topstickers.compose.data.StickerUtility
import java.io.File

/** A sticker of a user pack (table user_sticker); its file is files/user_stickers/<packId>/<position>.webp. */
@Entity(tableName = "user_sticker")
data class UserSticker(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val packId: Int = 0,
    val position: Int = 0
) {
    val name: String
        get() = position.toString()

    val file: File
        get() = File(StickerUtility.getUserStickerDir(packId), "$name.webp")
}
