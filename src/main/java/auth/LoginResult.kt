/*
 * Turns the outcome of a login call into a LoginResult: the success flag wins, a 400 status means
 * the user is unconfirmed, and anything else, or any exception, yields UnknownError.
 */
package auth

import li.Logger
import okhttp3.Headers

sealed class LoginResult {

    data class Success(val token: String): LoginResult()
    data class UserNotConfirmed(val token: String): LoginResult()
    data object UnknownError: LoginResult()

    companion object Factory {

        fun parse(success: Boolean, headers: Headers, statusCode: Int?): LoginResult {
            return try {
                // A missing Authorization header gives an empty token instead of an error.
                val token = headers["Authorization"] ?: ""

                if (success){
                    Success(token = token)
                } else if (statusCode == 400) {
                    UserNotConfirmed(token = token)
                } else {
                    UnknownError
                }
            } catch (e: Exception) {
                Logger.e(e)
                UnknownError
            }
        }

    }

}
