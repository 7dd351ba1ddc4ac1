/*
 * Holds two string constants shared by the crop package's code.
 */
package com.pelsavik.topstickers.ui.crop.common

object CommonValues {
    const val authority = ".provider"
    const val CROP_LIB_CACHE = "CROP_LIB_CACHE"
}
