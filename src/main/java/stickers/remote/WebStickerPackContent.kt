package stickers.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("com.pelsavik.topstickers.compose.data.remote.WebStickerPackContent")
data class WebStickerPackContent(
    @SerialName("id")
    val packId: Int,
    @SerialName("nome")
    val packName: String,
    @SerialName("premium")
    val isPremium: Boolean,
    @SerialName("hash")
    val hash: String,
    @SerialName("capaURL")
    val coverUrl: String,
    @SerialName("autor")
    val author: WebStickerPackContentAuthor?,
    @SerialName("tags")
    val tags: List<String>,
    @SerialName("stickers")
    val stickers: List<WebSticker>,
) {
    companion object {
        // The author is decoded on its own from the raw "autor" element and replaces the one from the full decode.
        fun decodeFromJson(
            json: Json,
            contentJson: String,
        ): WebStickerPackContent {
            // The input must be a top-level JSON object.
            val jsonTree = json.decodeFromString(JsonObject.serializer(), contentJson)
            // A missing or null "autor" becomes the text "null" here, which the nullable author
            // serializer decodes to no author.
            val authorField = jsonTree["autor"].toString()
            val author = json.decodeFromString(WebStickerPackContentAuthor.serializer().nullable, authorField)
            // The already parsed tree is reused, so the string is parsed only once.
            return json.decodeFromJsonElement(serializer(), jsonTree).copy(
                author = author,
            )
        }
    }
}
