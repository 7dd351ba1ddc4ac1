package com.pelsavik.topstickers.ui.stickereditor.accessories

/**
 * Mutable holder for a text border's corner, background color, and stroke width and color.
 */
class TextBorder(
    var corner: Float,
    var backGroundColor: Int,
    var strokeWidth: Int,
    var strokeColor: Int
)
