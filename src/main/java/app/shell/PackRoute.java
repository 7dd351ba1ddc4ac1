package app.shell;

public final class PackRoute extends NavRoute {
    public static final PackRoute INSTANCE = new PackRoute();

    private PackRoute() {
        super(
            "explore/pack/{hash}", 
            NavRoute.Companion.FORMATTER.stripSlashes("explore/pack/{hash}"),
            NavRoute.Companion.FORMATTER.toPlaceholder("explore/pack/{hash}")
        );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PackRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The fixed value keeps hashCode consistent with equals, which treats all PackRoute
        // instances as equal.
        return 68843696;
    }

    @Override
    public String toString() {
        return "Pack";
    }
}
