/*
 * Turns the bodies of a sticker pack request into a sealed result: one pack, a list of packs, a
 * server error, a marker for status 591, or a parse failure. Callers pass the success flag, both
 * bodies and an optional status code. The two companion functions choose which body to decode and
 * catch any exception, so callers get a value instead of a throw.
 */
package app.sticker

import app.api.ValidationError
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import logging.Logger
import stickers.remote.WebSticker

sealed class UserStickerPackResponse {
    @Serializable
    data class UserStickerPackData(
        @SerialName("pacoteId") val id: Long,
        @SerialName("nome") val name: String,
        @SerialName("categoria") val category: UserStickerCategory,
        val tags: List<String>,
        val tray: String,
        val premium: Boolean,
        val stickers: List<WebSticker>,
        @SerialName("stickerIdCapa") val trayId: Long,
        val hash: String,
        val safeToRank: String?,
    ) : UserStickerPackResponse()

    /**
     * This type is not serializable; parseStickerPacks builds it by decoding each array element on
     * its own.
     */
    data class UserStickerPackListData(
        val stickerPackList: List<UserStickerPackData>,
    ) : UserStickerPackResponse()

    @Serializable
    data class ResponseError(
        val status: String,
        val timestamp: String,
        @SerialName("mensagem") val message: String,
        val apiValidationErrors: List<ValidationError>,
    ) : UserStickerPackResponse() {
        fun getErrorMessage(): String {
            // Uses the first validation error's message, or the top-level message when that list
            // is empty.
            return apiValidationErrors.getOrNull(0)?.message ?: message
        }
    }

    /**
     * Returned only for a failed request with code 591, before the error body is read.
     */
    object UnknownCode : UserStickerPackResponse()
    object ParseFailure : UserStickerPackResponse()

    companion object {
        fun parse(
            json: Json,
            isSuccess: Boolean,
            successJson: String,
            errorJson: String,
            code: Int? = null,
        ): UserStickerPackResponse {
            return try {
                if (isSuccess) {
                    json.decodeFromString<UserStickerPackData>(successJson)
                } else {
                    // Checked before decoding, so a 591 error body is never parsed; a null code
                    // falls through to decoding.
                    if (code == 591) {
                        UnknownCode
                    } else {
                        json.decodeFromString<ResponseError>(errorJson)
                    }
                }
            } catch (e: Exception) {
                // A decoding failure in either body, such as malformed JSON or a missing field,
                // becomes ParseFailure.
                Logger.error(e)
                ParseFailure
            }
        }

        fun parseStickerPacks(
            json: Json,
            isSuccess: Boolean,
            successJson: String,
            errorJson: String,
            code: Int? = null,
        ): UserStickerPackResponse {
            return try {
                if (isSuccess) {
                    UserStickerPackListData(
                        stickerPackList = json.decodeFromString<JsonArray>(successJson).map { element ->
                            val category = try {
                                // A missing key gives the text null; any failure in this decode
                                // leaves the category null.
                                val jsonCategory = element.jsonObject["categoria"].toString()
                                json.decodeFromString<UserStickerCategory>(jsonCategory)
                            } catch (e: Exception) {
                                null
                            }

                            // Without a category, the plain decode must succeed alone; if it
                            // throws, the whole list becomes ParseFailure.
                            if (category != null) {
                                json.decodeFromJsonElement<UserStickerPackData>(element)
                                    .copy(category = category)
                            } else {
                                json.decodeFromJsonElement<UserStickerPackData>(element)
                            }
                        },
                    )
                } else {
                    if (code == 591) {
                        UnknownCode
                    } else {
                        json.decodeFromString<ResponseError>(errorJson)
                    }
                }
            } catch (e: Exception) {
                Logger.error(e)
                ParseFailure
            }
        }
    }
}
