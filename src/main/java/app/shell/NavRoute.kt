package app.shell

sealed class NavRoute(open val route: String, open val argName: String, open val defaultValue: String = "") {

    companion object {
        // The tab root of a route: "explore/pack/{hash}" gives "explore".
        fun baseRoute(route: String) = route.substringBefore("/")
    }

    abstract class PathFormatter {

        companion object {

            /**
             * Wraps the text between the first "{" and last "}" in braces: "a/{b}/{c}" gives
             * "{b}/{c}", while "abc" gives "{abc}".
             */
            fun String.toPlaceholder() = substringAfter("{")
                .substringBeforeLast("}")
                .let { rawPath ->
                    "{$rawPath}"
                }

            // Keeps only the part before the last slash.
            fun String.stripSlashes() = substringBeforeLast("/")
        }

    }
}
