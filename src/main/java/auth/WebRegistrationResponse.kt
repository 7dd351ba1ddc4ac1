/*
 * Turns a registration call's outcome into AuthorizedResponse carrying a token, a decoded
 * ResponseError, or UnknownError. parse checks isActive first, then whether the error body has an
 * "error" key, and maps any thrown exception to UnknownError.
 */
package auth

import app.api.ValidationError
import okhttp3.Headers
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import li.Logger

interface WebRegistrationResponse {

    class AuthorizedResponse(private val userToken: String) : WebRegistrationResponse
    @Serializable
    @SerialName("com.pelsavik.topstickers.compose.api.auth.WebRegistrationResponse.ResponseError")
    data class ResponseError(
        private val status: String = "",
        private val timestamp: String = "",
        @SerialName(value = "mensagem") private val message: String = "",
        private val apiValidationErrors: List<ValidationError> = listOf(),
    ) : WebRegistrationResponse {
        /**
         * Prefers the first validation error's message and falls back to the top-level message
         * when the list is empty.
         */
        fun getErrorMessage() = apiValidationErrors.getOrNull(0)?.message ?: message

        override fun toString() =
            "ResponseError(status=$status, timestamp=$timestamp, message=$message, apiValidationErrors=$apiValidationErrors)"
    }

    data object UnknownError : WebRegistrationResponse {
        override fun toString() = "UnknownError"
    }

    companion object {
        fun parse(
            json: Json,
            isActive: Boolean,
            errorJson: String,
            headers: Headers,
        ) = try {
            when {
                // The error body is ignored here, and a missing Authorization header still gives
                // an authorized response, just with an empty token.
                isActive -> AuthorizedResponse(headers["Authorization"] ?: "")
                // For {"error":"Bad","message":"x"} the message becomes Bad, and validation errors
                // are cleared so getErrorMessage returns it.
                errorJson.contains("\"error\"") -> {
                    val responseError = json.decodeFromString<ResponseError>(errorJson)
                    // Takes the raw value of the "error" field as the message
                    responseError.copy(
                        message = errorJson.substringAfter("\"error\":")
                            .substringBefore(",\"message\"")
                            .replace("\"", ""),
                        apiValidationErrors = listOf(),
                    )
                }
                else -> json.decodeFromString<ResponseError>(errorJson)
            }
        } catch (e: Exception) {
            // Any decoding failure is logged rather than rethrown.
            Logger.e(e)
            UnknownError
        }
    }
}
