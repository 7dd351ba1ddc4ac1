package mapper

import domain.CreateUserSticker
import entity.UserSticker
import java.io.File

/** The stickers of a local pack: files N.webp (N = position) in the pack's folder. */
fun mapToStickers(stickers: List<UserSticker>, dirPath: String): List<CreateUserSticker> =
    stickers.sortedBy { it.position }
        .map { CreateUserSticker.ResourceSticker(File(dirPath, "${it.position}.webp").path) }
