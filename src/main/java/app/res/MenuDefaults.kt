package app.res

import android.view.ViewGroup

/**
 * Size MenuLauncher gives its menu when no size is passed: as large as its content.
 */
object MenuDefaults {
    const val WIDTH = ViewGroup.LayoutParams.WRAP_CONTENT
    const val HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT
}
