/*
 * Route create/?id={id}, with id written in query form; the same pattern appears in all three
 * arguments.
 */
package app.shell

import app.shell.NavRoute.PathFormatter.Companion.stripSlashes
import app.shell.NavRoute.PathFormatter.Companion.toPlaceholder

data object CreateRoute : NavRoute("create/?id={id}", "create/?id={id}".stripSlashes(), "create/?id={id}".toPlaceholder()) {
    override fun toString() = "Create"
}
