/*
 * Route profile/userpack/public/{hash}, which shares the profile/userpack prefix with
 * UserPackRoute; its pattern repeats in all three arguments.
 */
package app.shell

import app.shell.NavRoute.PathFormatter.Companion.stripSlashes
import app.shell.NavRoute.PathFormatter.Companion.toPlaceholder

data object UserPublicPackRoute : NavRoute("profile/userpack/public/{hash}", "profile/userpack/public/{hash}".stripSlashes(), "profile/userpack/public/{hash}".toPlaceholder()) {
    override fun toString() = "UserPublicPack"
}
