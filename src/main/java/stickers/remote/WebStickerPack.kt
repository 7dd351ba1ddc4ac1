/*
 * Holds one sticker pack decoded by kotlinx.serialization, where each @SerialName maps a JSON key
 * to the property name used in Kotlin.
 */
package stickers.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The authorHash, hash and coverUrl values may decode as null, while the other fields need
 * non-null values.
 */
@Serializable
data class WebStickerPack(
    @SerialName("id") val id: Int,
    @SerialName("nome") val name: String,
    @SerialName("categoria") val category: String,
    val tags: List<String>,
    @SerialName("autorId") val authorId: Int,
    @SerialName("autor") val author: String,
    @SerialName("autorHash") val authorHash: String?,
    val hash: String?,
    @SerialName("stickersCount") val count: Int,
    val stickersSample: List<WebSticker>,
    @SerialName("urlCapa") val coverUrl: String?,
    @SerialName("premium") val isPremium: Boolean
)
