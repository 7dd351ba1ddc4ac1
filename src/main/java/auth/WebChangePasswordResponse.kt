/*
 * Maps a password-change reply to one of three outcomes: Empty when the body was empty, a decoded
 * ResponseError otherwise, or Fallback when decoding throws.
 */
package auth

import app.api.ValidationError
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import logging.Logger

sealed class WebChangePasswordResponse {

    companion object {
        /**
         * errorJson is read only when responseEmpty is false; any exception from decoding is
         * logged and returned as Fallback instead of propagating.
         */
        fun parse(json: Json, responseEmpty: Boolean, errorJson: String) = try {
            if (responseEmpty) Empty
            else {
                json.decodeFromString<ResponseError>(errorJson)
            }
        } catch (e: Exception) {
            Logger.log(e)
            Fallback
        }
    }

    @Suppress("unused")
    @Serializable
    data class ResponseError(
        val status: String,
        @SerialName("mensagem")
        val message: String,
        val timestamp: String,
        val apiValidationErrors: List<ValidationError>
    ) : WebChangePasswordResponse()

    object Empty : WebChangePasswordResponse()

    object Fallback : WebChangePasswordResponse() // error body could not be parsed
}
