package app.shell;

public final class BackupRoute extends NavRoute {
    public static final BackupRoute INSTANCE = new BackupRoute();

    // settings/backup

    private BackupRoute() {
        super("settings/backup", "settings/backup");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BackupRoute)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A constant is enough here. equals accepts any BackupRoute, and equal objects must return
        // equal hashes.
        return 1086676113;
    }

    @Override
    public String toString() {
        return "Backup";
    }
}
