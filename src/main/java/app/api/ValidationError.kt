package app.api

import kotlinx.serialization.Serializable

/** One element of apiValidationErrors in the backend's error bodies. */
@Serializable
data class ValidationError(
    val field: String? = null,
    val message: String = ""
)
