/*
 * Route profile/userpack/{id}; the same pattern literal is repeated in all three NavRoute
 * arguments.
 */
package app.shell

import app.shell.NavRoute.PathFormatter.Companion.stripSlashes
import app.shell.NavRoute.PathFormatter.Companion.toPlaceholder

data object UserPackRoute : NavRoute("profile/userpack/{id}", "profile/userpack/{id}".stripSlashes(), "profile/userpack/{id}".toPlaceholder()) {
    override fun toString() = "UserPack"
}
