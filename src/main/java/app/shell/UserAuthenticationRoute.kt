/*
 * Route authentication/{auth_mode}, with one auth_mode argument; the pattern is repeated in all
 * three NavRoute arguments, so keep them equal.
 */
package app.shell

import app.shell.NavRoute.PathFormatter.Companion.stripSlashes
import app.shell.NavRoute.PathFormatter.Companion.toPlaceholder

data object UserAuthenticationRoute : NavRoute("authentication/{auth_mode}", "authentication/{auth_mode}".stripSlashes(), "authentication/{auth_mode}".toPlaceholder()) {
    override fun toString() = "UserAuthentication"
}
