package mapper

import com.pelsavik.topstickers.compose.data.StickerUtility
import entity.PackInfoDto
import java.io.File
import pack.PackSummary

/**
 * Maps a private pack row to a profile grid cell. Its picture is the pack's first sticker file,
 * files/user_stickers/<id>/0.webp.
 */
object PackMapper {
    fun map(pack: PackInfoDto): PackSummary = PackSummary(
        id = pack.id.toString(),
        identifier = "private_${pack.id}",
        name = pack.name.orEmpty(),
        isPublic = false,
        image = StickerUtility.getUserStickerDir(pack.id)?.let { File(it, "0.webp").path },
    )
}
