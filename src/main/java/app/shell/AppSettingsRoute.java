package app.shell;

public final class AppSettingsRoute extends NavRoute {
    public static final AppSettingsRoute INSTANCE = new AppSettingsRoute();

    private AppSettingsRoute() {
        // This path has no {…} segment. The same literal is passed as both arguments, without
        // going through FORMATTER.
        super("settings/app_settings", "settings/app_settings");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppSettingsRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -1402147851;
    }

    @Override
    public String toString() {
        return "AppSettings";
    }
}
