/*
 * Defines the four bottom navigation tabs, each pairing a navigation route with a string resource
 * label and a Material icon. Being sealed, the class lets a when expression cover every tab
 * without an else branch.
 */
package app.shell

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import com.pelsavik.topstickers.R
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings

sealed class BottomNavItem(val route: String, val labelRes: Int, val icon: ImageVector) {

	data object Explore : BottomNavItem(
		route = "explore",
		labelRes = R.string.bottom_nav_menu_explore,
		icon = Icons.Default.Search
	)

	/**
	 * Unlike the other tabs, this route holds an {id} query placeholder.
	 */
	data object Create : BottomNavItem(
		route = "create/?id={id}",
		labelRes = R.string.bottom_nav_menu_create,
		icon = Icons.Default.Add
	)

	data object Profile : BottomNavItem(
		route = "profile",
		labelRes = R.string.bottom_nav_menu_profile,
		icon = Icons.Default.Person
	)

	data object Settings : BottomNavItem(
		route = "settings",
		labelRes = R.string.bottom_nav_menu_settings,
		icon = Icons.Default.Settings
	)

}
