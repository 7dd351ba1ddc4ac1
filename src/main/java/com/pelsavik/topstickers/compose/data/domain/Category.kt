package com.pelsavik.topstickers.compose.data.domain

import androidx.annotation.StringRes

/**
 * A kind of pack list: a category of the backend (CommonCategory, keyed by its numeric code) or a
 * list of the home screen (StickerCategory, keyed by its name). Each names itself one way and the
 * other name follows.
 */
interface Category {
    val emoji: String

    @get:StringRes
    val labelRes: Int
        get() = titleResId

    @get:StringRes
    val titleResId: Int
        get() = labelRes

    val codeText: String
        get() = key

    val key: String
        get() = codeText

    val name: String
        get() = key
}
