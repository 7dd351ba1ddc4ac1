/*
 * Shared limits on stickers per pack, plus image and video MIME wildcards.
 */
package com.pelsavik.topstickers.model

object Constants {
    const val MAX_STICKER_PER_PACK_FREE = 5
    const val MAX_STICKER_PER_PACK_PREMIUM = 30

    const val TYPE_IMAGE = "image/*"
    const val TYPE_VIDEO = "video/*"

}
