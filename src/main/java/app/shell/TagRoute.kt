/*
 * Route explore/tag/{tag}; the pattern is repeated in all three arguments, so keep the three
 * copies equal.
 */
package app.shell

import app.shell.NavRoute.PathFormatter.Companion.stripSlashes
import app.shell.NavRoute.PathFormatter.Companion.toPlaceholder

data object TagRoute : NavRoute("explore/tag/{tag}", "explore/tag/{tag}".stripSlashes(), "explore/tag/{tag}".toPlaceholder()) {
    override fun toString() = "Tag"
}
