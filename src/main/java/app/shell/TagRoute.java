package app.shell;

public final class TagRoute extends NavRoute {
    public static final TagRoute INSTANCE = new TagRoute();

    private TagRoute() {
        super(
            "explore/tag/{tag}", 
            NavRoute.Companion.FORMATTER.stripSlashes("explore/tag/{tag}"),
            NavRoute.Companion.FORMATTER.toPlaceholder("explore/tag/{tag}")
        );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TagRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -2075985373;
    }

    @Override
    public String toString() {
        // Returns the name without the Route suffix, so string comparisons must use "Tag".
        return "Tag";
    }
}
