/*
 * Decodes a web login reply into a WebLoginResponse, using the success flag and status code to
 * choose which JSON body to read. A successful body becomes LoginData marked confirmed, status 591
 * maps to UserNotValidated, a 400 body mentioning userId becomes LoginData marked unconfirmed, and
 * other failures decode as ResponseError. Any decoding exception is logged and gives UnknownError.
 */
package auth

import li.Logger
import okhttp3.Headers
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

sealed class WebLoginResponse {

    @Serializable
    data class LoginData(

        @Transient val userToken: String = "",

        @Transient val userIsConfirmed: Boolean = false,

    @Suppress("PropertyName")
    val userId: Int = -1,
    val name: String = "",
    val email: String = "",
    val birthDate: String = "",
    val bio: String? = null,
    val badgeIndex: Int = -1

    ): WebLoginResponse()

    @Serializable
    data class ResponseError   (val status:String = "", val message:String = "", val errorCode:Int = -1, val timestamp:String = ""): WebLoginResponse()


    data object UserNotValidated : WebLoginResponse()
    data object UnknownError : WebLoginResponse()


    companion object Factory {

        fun parse(json: Json, success: Boolean, headers: Headers, successJson: String, errorJson: String, statusCode: Int?): WebLoginResponse {
            return try {
                if (success){

                    val response = json.decodeFromString<LoginData>(successJson)
                    response.copy(userToken = headers["Authorization"] ?: "", userIsConfirmed = true)

                } else {

                    if (statusCode == 591){
                        UserNotValidated
                    } else if (statusCode == 400 && errorJson.contains("userId")) {
                        // A 400 body containing the text userId is treated as user data, so the
                        // token is kept but the user is flagged unconfirmed.
                        val unconfirmedLogin = json.decodeFromString<LoginData>(errorJson)
                        unconfirmedLogin.copy(userToken = headers["Authorization"] ?: "", userIsConfirmed = false)
                    } else {

                        // Fields missing from the error JSON keep their defaults, such as
                        // errorCode -1.
                        json.decodeFromString<ResponseError>(errorJson)

                    }

                }
            } catch (e: Exception) {
                Logger.e(e)
                UnknownError
            }


        }


    }

}
