/*
 * Holds a sticker pack author decoded from JSON, reading the "nome" key into name and the other
 * keys under their own names.
 */
package stickers.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name set below fixes the descriptor name, so it does not depend on this class's
 * package.
 */
@Serializable
@SerialName("com.pelsavik.topstickers.compose.data.remote.WebStickerPackContentAuthor")
data class WebStickerPackContentAuthor(
    @SerialName("id")
    val id: Int,
    @SerialName("nome")
    val name: String,
    @SerialName("hash")
    val hash: String,
    @SerialName("badgeIndex")
    val badgeIndex: Int,
)
