/*
 * Route profile/user with no arguments; only its second argument goes through stripSlashes.
 */
package app.shell

import app.shell.NavRoute.PathFormatter.Companion.stripSlashes

data object UserRoute : NavRoute("profile/user", "profile/user".stripSlashes()) {
    override fun toString() = "User"
}
