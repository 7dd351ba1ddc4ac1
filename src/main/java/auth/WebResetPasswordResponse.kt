/*
 * Maps a password reset call's outcome to Authorized, a decoded ResponseError, or UnknownError,
 * logging whatever exception the decoding throws. Unlike the registration parser it reads no
 * headers and gives no special treatment to an "error" key.
 */
package auth

import app.api.ValidationError
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import li.Logger

sealed class WebResetPasswordResponse {
    object Authorized : WebResetPasswordResponse()

    @Serializable
    @SerialName("com.pelsavik.topstickers.compose.api.auth.WebResetPasswordResponse.ResponseError")
    data class ResponseError(
        private val status: String = "",
        val message: String = "",
        private val timestamp: String = "",
        private val apiValidationErrors: List<ValidationError> = listOf(),
    ) : WebResetPasswordResponse() {
        override fun toString() =
            "ResponseError(status=$status, message=$message, timestamp=$timestamp, apiValidationErrors=$apiValidationErrors)"
    }

    object UnknownError : WebResetPasswordResponse()

    companion object {
        fun parse(
            json: Json,
            isActive: Boolean,
            errorJson: String,
        ) = try {
            // An active result short-circuits, so the error body is never read.
            if (isActive) {
                Authorized
            } else {
                // Fields absent from the body keep their empty defaults, and whether unknown keys
                // are tolerated depends on the supplied Json.
                json.decodeFromString<ResponseError>(errorJson)
            }
        } catch (e: Exception) {
            Logger.e(e)
            UnknownError
        }
    }
}
