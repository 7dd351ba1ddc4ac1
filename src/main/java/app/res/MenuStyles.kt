package app.res

/**
 * Styles of MenuLauncher's popup; 0 is the theme's own popup menu style.
 */
object MenuStyles {
    const val DEFAULT_STYLE = 0
}
