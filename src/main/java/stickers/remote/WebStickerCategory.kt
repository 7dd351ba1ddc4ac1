/*
 * Holds one decoded sticker category, mapping its JSON keys to an id, a name and nested packs.
 */
package stickers.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebStickerCategory(
    @SerialName("categoriaId") val id: Int,
    @SerialName("nomeDaLista") val name: String,
    @SerialName("pacotes") val packs: List<WebStickerPack>
)
