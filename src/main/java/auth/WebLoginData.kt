/*
 * Login request body that serializes the email and password to JSON, with the password under the
 * field name senha.
 */
package auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class WebLoginData(
    val email: String,
    @SerialName("senha")
    val password: String
) {

    fun toJson(json: Json): String {
        return json.encodeToString(this)
    }
}
