package app.shell;

public final class UserPublicPackRoute extends NavRoute {
    public static final UserPublicPackRoute INSTANCE = new UserPublicPackRoute();

    private UserPublicPackRoute() {
        // Shares the profile/userpack/ prefix with UserPackRoute. This pattern adds a public
        // segment and uses {hash} where UserPackRoute uses {id}.
        super(
            "profile/userpack/public/{hash}", 
            NavRoute.Companion.FORMATTER.stripSlashes("profile/userpack/public/{hash}"),
            NavRoute.Companion.FORMATTER.toPlaceholder("profile/userpack/public/{hash}")
        );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserPublicPackRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 944085582;
    }

    @Override
    public String toString() {
        return "UserPublicPack";
    }
}
