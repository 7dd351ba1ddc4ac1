package stickers.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable sticker data.
 */
@Serializable
@SerialName("com.pelsavik.topstickers.compose.data.remote.WebSticker")
data class WebSticker(
    @SerialName("stickerId")
    val id: Int,
    @SerialName("url")
    val imageUrl: String?
)
