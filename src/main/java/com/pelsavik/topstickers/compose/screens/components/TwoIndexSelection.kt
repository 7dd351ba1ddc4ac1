package com.pelsavik.topstickers.compose.screens.components

/** Which of the two options of a TwoToggleButton is selected. */
enum class TwoIndexSelection {
    FIRST, SECOND
}
