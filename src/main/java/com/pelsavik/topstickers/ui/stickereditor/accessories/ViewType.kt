/*
 * The kinds of views the sticker editor works with: the sticker image, text accessories and image
 * accessories.
 */
package com.pelsavik.topstickers.ui.stickereditor.accessories

enum class ViewType {
    STICKER_IMAGE, ACCESSORY_TEXT, ACCESSORY_IMAGE
}
