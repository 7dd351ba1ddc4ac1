package stickers.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable author data.
 */
@Serializable
@SerialName("com.pelsavik.topstickers.compose.data.remote.WebAuthor")
data class WebAuthor(
    val hash: String,
    val name: String,
    val username: String?,
    @SerialName("photoURL")
    val photoUrl: String?,
    val bio: String?,
    val badgeIndex: Int,
)
