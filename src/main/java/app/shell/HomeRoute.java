package app.shell;

public final class HomeRoute extends NavRoute {
    public static final HomeRoute INSTANCE = new HomeRoute();

    private HomeRoute() {
        // This path has no {…} segment. The literal is passed twice, without FORMATTER and without
        // a placeholder form.
        super("explore/home", "explore/home");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 68619126;
    }

    @Override
    public String toString() {
        return "Home";
    }
}
