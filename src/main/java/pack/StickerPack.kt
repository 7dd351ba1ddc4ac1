/*
 * Models the Create screen's pack as an immutable value, and each edit returns a copy. fromLocal
 * and fromPublic build it from files on disk or from a backend pack, taking the first sticker or
 * the cover URL as the tray. The tray is kept as a Uri and compared by its string form with a
 * sticker's path. That comparison is how isTray, changeTray and removeSticker agree on which
 * sticker is the tray.
 */
package pack

import android.net.Uri
import app.sticker.UserStickerPackResponse
import com.pelsavik.topstickers.compose.data.domain.Category
import com.pelsavik.topstickers.compose.data.domain.CommonCategory
import com.pelsavik.topstickers.compose.screens.create.domain.TrayType
import domain.CreateUserSticker
import packs.PackWithStickersModel
import java.io.File

/**
 * The pack being made or edited on the Create screen. A local pack keeps its stickers in
 * [directory] (files/user_stickers/<id>); a public one has the server's pack id.
 */
data class StickerPack(
    val id: Int = 0,
    val name: String = "",
    val isPublic: Boolean = false,
    val tags: List<String> = emptyList(),
    val category: Category = CommonCategory.Unknown,
    val stickers: List<CreateUserSticker> = emptyList(),
    val tray: Uri = Uri.EMPTY,
    val directory: File? = null,
    val owner: UserStickerPackResponse.UserStickerPackData? = null,
) {
    /**
     * Chosen by scheme: http or https is URL. No scheme and no path, as with Uri.EMPTY, is NULL.
     * Anything else, such as a bare file path, is LOCAL.
     */
    val trayType: TrayType
        get() = when (tray.scheme) {
            "http", "https" -> TrayType.URL
            null -> if (tray.path.isNullOrEmpty()) TrayType.NULL else TrayType.LOCAL
            else -> TrayType.LOCAL
        }

    val localStickers: List<CreateUserSticker.ResourceSticker>
        get() = stickers.filterIsInstance<CreateUserSticker.ResourceSticker>()

    /** The pack's folder; deleting it removes a local pack's files. */
    val file: File? get() = directory

    fun isTray(sticker: CreateUserSticker) = sticker.isTrayIcon(trayPath())

    /**
     * A NULL tray maps to null, so an empty tray never matches any sticker's path.
     */
    private fun trayPath(): String? = if (trayType == TrayType.NULL) null else tray.toString()

    fun changeTray(sticker: CreateUserSticker): StickerPack = copy(tray = Uri.parse(sticker.path()))

    /**
     * Removing the tray sticker also resets the tray to Uri.EMPTY, so trayType becomes NULL.
     */
    fun removeSticker(sticker: CreateUserSticker): StickerPack =
        copy(stickers = stickers - sticker, tray = if (isTray(sticker)) Uri.EMPTY else tray)

    companion object {
        fun fromLocal(id: Int, name: String, stickers: List<CreateUserSticker>, directory: File? = null) =
            StickerPack(
                id = id,
                name = name,
                stickers = stickers,
                tray = stickers.firstOrNull()?.let { Uri.parse(it.path()) } ?: Uri.EMPTY,
                directory = directory,
            )

        fun fromPublic(content: PackWithStickersModel, owner: UserStickerPackResponse.UserStickerPackData?) =
            StickerPack(
                id = content.pack.packId,
                name = content.pack.name,
                isPublic = true,
                tags = content.pack.tags,
                category = CommonCategory.fromCode(owner?.category?.id?.toInt()),
                stickers = content.stickers.map { CreateUserSticker.FileSticker(it.stickerId, it.url) },
                tray = content.pack.coverUrl?.let { Uri.parse(it) } ?: Uri.EMPTY,
                owner = owner,
            )
    }
}
