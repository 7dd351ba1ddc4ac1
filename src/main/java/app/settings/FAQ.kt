/*
 * Serializable question-and-answer record keyed by an integer id, for kotlinx.serialization.
 */
package app.settings

import kotlinx.serialization.Serializable

@Serializable
data class FAQ(
    val id: Int,
    val question: String,
    val answer: String
)
