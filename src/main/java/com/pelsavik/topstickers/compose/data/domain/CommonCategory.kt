/*
 * Defines a closed set of sticker categories, each a singleton with a numeric code, and getters
 * that map each one to an emoji, a string resource, a text code and an explore list layout. Codes
 * come in through fromCode, which turns any unlisted or null value into Unknown. The getters' else
 * branches give Unknown empty text, an empty-string resource and the SINGLE layout. The
 * companion's lists fix which categories appear on screen and in what order.
 */
package com.pelsavik.topstickers.compose.data.domain

import androidx.annotation.StringRes
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.explore.ui.ExploreListType

sealed class CommonCategory(val code: Int) : Category {
    override val emoji: String
        get() = when (this) {
            Animals -> "🦁"
            Sports -> "⚽"
            Emotions -> "\u2764\uFE0F"
            People -> "👤"
            Geek -> "👾"
            Cartoon -> "\uD83E\uDDDA\u200D"
            TvMovies -> "🎬"
            Memes -> "😂"
            Anime -> "🍥"
            Text -> "🔠"
            else -> ""
        }
    override val labelRes: Int
        @StringRes get() = when (this) {
            Animals -> R.string.category_animals
            Sports -> R.string.category_sports
            Emotions -> R.string.category_emotions
            People -> R.string.category_people
            Geek -> R.string.category_geek
            Cartoon -> R.string.category_cartoon
            TvMovies -> R.string.category_tv_movies
            Memes -> R.string.category_memes
            Anime -> R.string.category_anime
            Text -> R.string.category_text
            else -> R.string.empty_string
        }
    /**
     * Gives the code as decimal text, so Anime yields "14" and Unknown yields "-1".
     */
    override val codeText: String get() = code.toString()

    val exploreListType: ExploreListType
        get() = when (this) {
            Animals -> ExploreListType.SINGLE
            Sports -> ExploreListType.SINGLE
            Emotions -> ExploreListType.SINGLE
            People -> ExploreListType.SMALL_DOUBLE
            Geek -> ExploreListType.BIG_DOUBLE
            Cartoon -> ExploreListType.BIG_DOUBLE
            TvMovies -> ExploreListType.SMALL_DOUBLE
            Memes -> ExploreListType.BIG_DOUBLE
            Anime -> ExploreListType.SINGLE
            Text -> ExploreListType.SINGLE
            else -> ExploreListType.SINGLE
        }

    /**
     * Unknown is the only object without an emoji, label or layout of its own, so every getter's
     * else branch covers it.
     */
    object Unknown : CommonCategory(-1)
    object Animals : CommonCategory(1)
    object Sports : CommonCategory(2)
    object Emotions : CommonCategory(3)
    object People : CommonCategory(4)
    object Geek : CommonCategory(5)
    object Cartoon : CommonCategory(6)
    object TvMovies : CommonCategory(7)
    object Memes : CommonCategory(8)
    object Anime : CommonCategory(14)
    object Text : CommonCategory(15)

    companion object {
        /**
         * Built on the first read of categories; it holds nine entries and leaves out Text and
         * Unknown.
         */
        private val categoriesList = lazy {
            listOf(Animals, Sports, Emotions, People, Geek, Cartoon, TvMovies, Memes, Anime)
        }

        /**
         * Holds the same nine categories as categoriesList, in the order the explore screen shows
         * them, starting with Memes.
         */
        private val exploreOrderList = lazy {
            listOf(Memes, Emotions, People, Cartoon, Anime, Animals, TvMovies, Geek, Sports)
        }

        val categories: List<CommonCategory> get() = categoriesList.value
        val exploreOrder: List<CommonCategory> get() = exploreOrderList.value

        /**
         * Codes 9 to 13 have no category, so fromCode(9) returns Unknown, as do null and -1.
         */
        fun fromCode(code: Int?): CommonCategory {
            return when (code) {
                1 -> Animals
                2 -> Sports
                3 -> Emotions
                4 -> People
                5 -> Geek
                6 -> Cartoon
                7 -> TvMovies
                8 -> Memes
                14 -> Anime
                15 -> Text
                else -> Unknown
            }
        }
    }
}
