/*
 * Models a closed set of sticker categories whose string id serves as both key and raw key, with
 * an emoji and a title resource picked per instance by exhaustive when; fromKey turns a stored id
 * back into its instance.
 */
package com.pelsavik.topstickers.compose.data.domain

import com.pelsavik.topstickers.R

sealed class StickerCategory(val id: String) : Category {
    object TopsCategory : StickerCategory("tops")

    object NewCategory : StickerCategory("new")

    object PremiumCategory : StickerCategory("premium")

    /**
     * Fallback instance for any id fromKey does not recognize.
     */
    object EmptyCategory : StickerCategory("")

    override val key: String
        get() = id

    val rawKey: String
        get() = id

    override val emoji: String
        get() = when (this) {
            TopsCategory -> "🔥"
            NewCategory -> "✨"
            PremiumCategory -> "⭐️"
            EmptyCategory -> ""
        }

    override val titleResId: Int
        get() = when (this) {
            TopsCategory -> R.string.category_top_stickers
            NewCategory -> R.string.category_new
            PremiumCategory -> R.string.category_premium
            else -> R.string.empty_string
        }

    companion object {
        /**
         * Round-trips key for the three named categories; any other id, including mistyped case,
         * yields EmptyCategory.
         */
        fun fromKey(id: String): StickerCategory = when (id) {
            "tops" -> TopsCategory
            "new" -> NewCategory
            "premium" -> PremiumCategory
            else -> EmptyCategory
        }
    }
}
