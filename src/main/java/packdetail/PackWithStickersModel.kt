package packdetail

import model.AuthorInfo
import model.Sticker
import model.StickerPack

/** A backend pack with its stickers and its author. */
data class PackWithStickersModel(
    val pack: StickerPack,
    val stickers: List<Sticker>,
    val author: AuthorInfo = AuthorInfo(hash = pack.authorHash ?: "", name = pack.author, id = pack.authorId)
)
