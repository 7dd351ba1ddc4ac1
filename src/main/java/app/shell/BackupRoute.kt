/*
 * Route settings/backup, with no arguments and no third NavRoute argument.
 */
package app.shell

data object BackupRoute : NavRoute("settings/backup", "settings/backup") {
    override fun toString() = "Backup"
}
