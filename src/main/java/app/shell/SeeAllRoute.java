package app.shell;

public final class SeeAllRoute extends NavRoute {
    public static final SeeAllRoute INSTANCE = new SeeAllRoute();

    // explore/see_all/{categoryId}

    private SeeAllRoute() {
        // Like the other routes with a {…} segment, this passes three forms of one literal. Change
        // all three together.
        super(
            "explore/see_all/{categoryId}", 
            NavRoute.Companion.FORMATTER.stripSlashes("explore/see_all/{categoryId}"),
            NavRoute.Companion.FORMATTER.toPlaceholder("explore/see_all/{categoryId}")
        );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SeeAllRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 1823886629;
    }

    @Override
    public String toString() {
        return "SeeAll";
    }
}
