/*
 * Describes where a back-stack pop should land: a route string and whether that destination is
 * popped as well. The subtypes differ in how they produce the route: passed in directly, built
 * from a template by filling in an argument, or taken from a nullable name, where null becomes the
 * empty string.
 */
package app.shell

sealed class NavPopTarget(
    open val route: String,
    open val inclusive: Boolean
) {

    /** Simple Route navigation **/
    data class RouteDestination(
        override val route: String,
        override val inclusive: Boolean = false
    ) : NavPopTarget(
        route,
        inclusive
    )

    /** Sub Destination navigation **/
    data class SubRouteDestination(
        val fullRoute: String,
        val arg: Pair<String, String>?,
        val isOptionalArg: Boolean = false,
        override val inclusive: Boolean = false
    ) : NavPopTarget(
        fullRoute,
        inclusive
    ) {

        /**
         * The getter recomputes the route on every access, overriding the fullRoute passed to the
         * base class.
         */
        override val route: String
            get() = when {
                // When the optional argument is absent, the last segment is dropped, so "a/{id}"
                // gives "a".
                isOptionalArg && arg == null -> fullRoute.substringBeforeLast("/")
                // Replaces every occurrence of arg.first, so ("{id}", "7") applied to "a/{id}"
                // gives "a/7".
                arg != null -> fullRoute.replace(arg.first, arg.second)

                else -> fullRoute
            }
    }

    /** Named Destination navigation **/
    data class PopDestination(
        val popTo: String?,
        override val inclusive: Boolean = false
    ) : NavPopTarget(popTo.orEmpty(), inclusive)
}
