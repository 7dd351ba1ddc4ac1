/*
 * Route explore/see_all/{categoryId}, which carries a category id; the same pattern is repeated
 * across all three NavRoute arguments.
 */
package app.shell

import app.shell.NavRoute.PathFormatter.Companion.stripSlashes
import app.shell.NavRoute.PathFormatter.Companion.toPlaceholder

data object SeeAllRoute : NavRoute("explore/see_all/{categoryId}", "explore/see_all/{categoryId}".stripSlashes(), "explore/see_all/{categoryId}".toPlaceholder()) {
    override fun toString() = "SeeAll"
}
