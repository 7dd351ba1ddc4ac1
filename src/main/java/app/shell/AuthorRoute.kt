/*
 * Route explore/author/{hash}; its pattern is repeated in all three NavRoute arguments, so change
 * them together.
 */
package app.shell

import app.shell.NavRoute.PathFormatter.Companion.stripSlashes
import app.shell.NavRoute.PathFormatter.Companion.toPlaceholder

data object AuthorRoute : NavRoute("explore/author/{hash}", "explore/author/{hash}".stripSlashes(), "explore/author/{hash}".toPlaceholder()) {
    override fun toString() = "Author"
}
