package app.shell;

public final class UserRoute extends NavRoute {
    public static final UserRoute INSTANCE = new UserRoute();

    // profile/user

    private UserRoute() {
        // This path has no {…} segment, so only two arguments are passed. Unlike HomeRoute, the
        // second one goes through stripSlashes.
        super("profile/user", NavRoute.Companion.FORMATTER.stripSlashes("profile/user"));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -1059950324;
    }

    @Override
    public String toString() {
        return "User";
    }
}
