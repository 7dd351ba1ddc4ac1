package app.shell;

public final class UserPackRoute extends NavRoute {
    public static final UserPackRoute INSTANCE = new UserPackRoute();

    private UserPackRoute() {
        super(
            "profile/userpack/{id}", 
            NavRoute.Companion.FORMATTER.stripSlashes("profile/userpack/{id}"),
            NavRoute.Companion.FORMATTER.toPlaceholder("profile/userpack/{id}")
        );
    }

    @Override
    public boolean equals(Object other) {
        // The identity check runs first. The instanceof test then accepts any UserPackRoute, and
        // INSTANCE is the only one created here.
        if (this == other) return true;
        if (!(other instanceof UserPackRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 1090576709;
    }

    @Override
    public String toString() {
        return "UserPack";
    }
}
