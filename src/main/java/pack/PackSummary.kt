package pack

import app.api.CdnUrlResolver
import app.sticker.UserStickerPackResponse

/**
 * One cell of the profile grid: a private pack (Room, files on disk) or a public pack of the
 * signed-in user (server). Private packs are opened by [id], public ones by [hash].
 */
data class PackSummary(
    val id: String,
    val identifier: String,
    val name: String,
    val downloads: Int = 0,
    val isPublic: Boolean,
    val hash: String = "",
    private val image: String? = null,
) {
    /**
     * Remote tray URL of a public pack, local tray path of a private one.
     */
    fun imageUrl(): String? = image
}

fun List<UserStickerPackResponse.UserStickerPackData>.toPackSummaries(): List<PackSummary> = map { pack ->
    PackSummary(
        id = pack.id.toString(),
        identifier = "public_${pack.id}",
        name = pack.name,
        isPublic = true,
        hash = pack.hash,
        image = CdnUrlResolver.INSTANCE.resolveUrl(pack.tray),
    )
}
