/*
 * Classifies a response as Empty when the caller flags it empty, and otherwise as an Error decoded
 * from the given JSON, with Failed as the fallback.
 */
package app.sticker

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import li.Logger

sealed class ParseResult {

    @Serializable
    class Error : ParseResult()

    companion object {
        fun parse(json: Json, isEmpty: Boolean, errorJson: String): ParseResult {
            try {
                if (isEmpty) {
                    return ParseResult.Empty
                } else {
                    return json.decodeFromString<Error>(errorJson)
                }
            }catch (e:Exception){ Logger.logger.error(e)}
            return ParseResult.Failed
        }
    }

    object Empty : ParseResult()

    object Failed : ParseResult()
}
