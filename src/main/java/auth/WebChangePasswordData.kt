/*
 * Serializes a password-change request, holding the old and new password, to JSON under the field
 * names senhaAntiga and senhaNova.
 */
package auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class WebChangePasswordData(
    @SerialName("senhaAntiga")
    val oldPassword: String,
    @SerialName("senhaNova")
    val newPassword: String
) {

    /**
     * Uses the caller's Json configuration.
     */
    fun toJson(json: Json): String {
        return json.encodeToString(this)
    }
}
