/*
 * Route explore/home, with no arguments and no third NavRoute argument.
 */
package app.shell

data object HomeRoute : NavRoute("explore/home", "explore/home") {
    override fun toString() = "Home"
}
