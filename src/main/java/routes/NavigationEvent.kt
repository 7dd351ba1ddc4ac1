package routes

import androidx.navigation.NavOptions

/**
 * What NavigationManager emits and MainScreen executes. A Navigate with a blank route means "go
 * back one screen".
 */
sealed class NavigationEvent {
    data class Navigate(val route: String, val navOptions: NavOptions? = null) : NavigationEvent()
    data class NavigateSingleTop(val route: String, val inclusive: Boolean = false) : NavigationEvent()
    data class NavigateSubroute(val route: String, val inclusive: Boolean = false) : NavigationEvent()
    data class PopBackStack(val route: String, val inclusive: Boolean = false) : NavigationEvent()
}
