package app.shell;

public final class UserAuthenticationRoute extends NavRoute {
    public static final UserAuthenticationRoute INSTANCE = new UserAuthenticationRoute();

    private UserAuthenticationRoute() {
        super(
            "authentication/{auth_mode}", 
            NavRoute.Companion.FORMATTER.stripSlashes("authentication/{auth_mode}"),
            NavRoute.Companion.FORMATTER.toPlaceholder("authentication/{auth_mode}")
        );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Any instance of this class is equal to any other. The constructor is private, so
        // INSTANCE is the only one created here.
        if (!(other instanceof UserAuthenticationRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -935094275;
    }

    @Override
    public String toString() {
        return "UserAuthentication";
    }
}
