/*
 * Route explore/pack/{hash} for one pack hash; the pattern is repeated in all three arguments.
 */
package app.shell

import app.shell.NavRoute.PathFormatter.Companion.stripSlashes
import app.shell.NavRoute.PathFormatter.Companion.toPlaceholder

data object PackRoute : NavRoute("explore/pack/{hash}", "explore/pack/{hash}".stripSlashes(), "explore/pack/{hash}".toPlaceholder()) {
    override fun toString() = "Pack"
}
