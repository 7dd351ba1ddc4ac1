/*
 * Holds a sticker category's id, name and archived flag, read from JSON whose keys differ from the
 * property names.
 */
package app.sticker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.pelsavik.topstickers.compose.api.sticker.UserStickerCategory")
data class UserStickerCategory(
    @SerialName("id")val id: Long,
    @SerialName("nome")  val name: String,
    @SerialName("arquivada")  val isArchived: Boolean
)
