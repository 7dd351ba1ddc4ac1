package app.shell

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import com.pelsavik.topstickers.R
import m0.a0_2
import m0.a_2
import m0.t_2
import m0.y_2

/**
 * labelRes is a string resource id, not the label text.
 */
sealed class BottomNavItem(val route: String, val labelRes: Int, val icon: ImageVector) {

	data object Explore : BottomNavItem(
		route = "explore",
		labelRes = R.string.bottom_nav_menu_explore,
		icon = y_2.a(Icons.Default)
	)

	/**
	 * Create is the only entry whose route contains a placeholder, {id}.
	 */
	data object Create : BottomNavItem(
		route = "create/?id={id}",
		labelRes = R.string.bottom_nav_menu_create,
		icon = a_2.a(Icons.Default)
	)

	data object Profile : BottomNavItem(
		route = "profile",
		labelRes = R.string.bottom_nav_menu_profile,
		icon = t_2.a(Icons.Default)
	)

	data object Settings : BottomNavItem(
		route = "settings",
		labelRes = R.string.bottom_nav_menu_settings,
		icon = a0_2.a(Icons.Default)
	)

}
