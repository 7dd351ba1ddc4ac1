package model

import android.content.Context
import com.pelsavik.topstickers.compose.data.StickerUtility
import java.io.File

/** A pack the user made, as the Profile and user pack screens show it. */
data class PackInfoModel(
    val packId: Int,
    val name: String,
    val stickersCount: Int,
    val avatarColor: Long,
    val coverUrl: String,
    val isVisible: Boolean,
    val isPremium: Boolean
) {
    /** The pack's folder, files/user_stickers/<packId>; its stickers are <position>.webp. */
    val file: File
        get() = StickerUtility.getUserStickerDir(packId) ?: File("user_stickers/$packId")

    /** The tray picture: the pack's first sticker. */
    val imageFile: File
        get() = File(file, "0.webp")

    /** Where the tray picture is written as a static WebP for the messengers. */
    val imageFileWebp: File
        get() = File(file, "tray.webp")

    /** The identifier the messengers know this pack by. */
    fun getIdentifier(context: Context): String =
        StickerUtility.buildStickerKey(packId, StickerUtility.getSessionId())
}
