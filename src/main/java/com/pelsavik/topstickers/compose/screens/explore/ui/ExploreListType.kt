/*
 * Picks which of three list layouts the explore screen uses for a category.
 */
package com.pelsavik.topstickers.compose.screens.explore.ui

import com.pelsavik.topstickers.compose.data.domain.Category
import com.pelsavik.topstickers.compose.data.domain.CommonCategory
import com.pelsavik.topstickers.compose.data.domain.StickerCategory

enum class ExploreListType {
    BIG_DOUBLE,
    SINGLE,
    SMALL_DOUBLE;

    companion object {
        /**
         * Three sticker categories are matched directly. Any other has its codeText parsed as an
         * Int, so a non-numeric code throws NumberFormatException; for example, "12" becomes 12,
         * and CommonCategory.fromCode(12) supplies the layout.
         */
        fun fromCategory(category: Category): ExploreListType =
            when (category) {
                StickerCategory.TopsCategory -> SINGLE
                StickerCategory.NewCategory -> SMALL_DOUBLE
                StickerCategory.PremiumCategory -> SMALL_DOUBLE
                else -> {
                    val commonCategoryCode = category.codeText.toInt()
                    CommonCategory.fromCode(commonCategoryCode).exploreListType
                }
            }
    }
}
