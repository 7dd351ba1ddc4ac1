package app.shell;

public final class CreateRoute extends NavRoute {
    public static final CreateRoute INSTANCE = new CreateRoute();

    // create/?id={id}
    private CreateRoute() {
        // The {id} placeholder sits in a query string, not a path segment. All three arguments
        // must keep the same literal.
        super(
            "create/?id={id}", 
            NavRoute.Companion.FORMATTER.stripSlashes("create/?id={id}"),
            NavRoute.Companion.FORMATTER.toPlaceholder("create/?id={id}")
        );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CreateRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 1099719094;
    }

    @Override
    public String toString() {
        return "Create";
    }
}
