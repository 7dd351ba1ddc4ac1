/*
 * Holds the fields sent to register an account and serializes them to JSON under the given serial
 * names, with birthDate defaulting to "0".
 */
package auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
@SerialName("com.pelsavik.topstickers.compose.api.auth.WebRegistrationData")
data class WebRegistrationData(
    @SerialName("nome") val name: String,
    @SerialName("senha") val password: String,
    val email: String,
    @SerialName("dataNascimento") val birthDate: String = "0",
) {

    /**
     * Uses the caller's Json, so its settings decide things such as whether the default birthDate
     * gets written at all.
     */
    fun toJson(json: Json) = json.encodeToString(this)

}
