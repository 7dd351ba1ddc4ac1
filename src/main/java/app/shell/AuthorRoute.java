package app.shell;

public final class AuthorRoute extends NavRoute {
    public static final AuthorRoute INSTANCE = new AuthorRoute();

    private AuthorRoute() {
        // Passes the raw pattern, then FORMATTER's stripped and placeholder forms of the same
        // string. Keep all three literals identical.
        super(
            "explore/author/{hash}", 
            NavRoute.Companion.FORMATTER.stripSlashes("explore/author/{hash}"),
            NavRoute.Companion.FORMATTER.toPlaceholder("explore/author/{hash}")
        );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AuthorRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 1323822690;
    }

    @Override
    public String toString() {
        return "Author";
    }
}
