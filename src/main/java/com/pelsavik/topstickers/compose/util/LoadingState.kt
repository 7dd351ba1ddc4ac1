/*
 * Load phases; ExploreScreen spins on INITIAL and REFRESHING.
 */
package com.pelsavik.topstickers.compose.util

enum class LoadingState {
    INITIAL, LOADED, ERROR, REFRESHING
}
