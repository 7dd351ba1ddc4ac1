package com.pelsavik.topstickers.ui.stickereditor.accessories

/** How the editor renders its result: with a transparent background or a white one. */
class SaveSettings private constructor(val isTransparencyEnabled: Boolean) {

    class Builder {
        private var transparencyEnabled = true

        fun setTransparencyEnabled_2(enabled: Boolean): Builder = apply { transparencyEnabled = enabled }

        fun build() = SaveSettings(transparencyEnabled)
    }
}
