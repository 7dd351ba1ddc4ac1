package app.converters

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a list of strings (pack ids, tags, sample sticker ids) in one column as a JSON array.
 * A null column reads back as an empty list.
 */
@ProvidedTypeConverter
class StickerConverters(private val gson: Gson) {

    private val listType = object : TypeToken<List<String>>() {}.type

    @TypeConverter
    fun listToString(list: List<String>?): String? = list?.let { gson.toJson(it) }

    @TypeConverter
    fun stringToList(value: String?): List<String> =
        value?.let { gson.fromJson<List<String>>(it, listType) } ?: emptyList()

    fun tagsToString(tags: List<String>?): String? = listToString(tags)

    fun tagsFromString(value: String?): List<String> = stringToList(value)

    fun stringToTags(value: String?): List<String> = stringToList(value)

    fun stickerSamplesToString(samples: List<String>?): String? = listToString(samples)

    fun stickerSamplesFromString(value: String?): List<String> = stringToList(value)
}
