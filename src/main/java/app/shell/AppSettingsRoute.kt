/*
 * Route settings/app_settings, with no arguments and no third NavRoute argument.
 */
package app.shell

data object AppSettingsRoute : NavRoute("settings/app_settings", "settings/app_settings") {
    override fun toString() = "AppSettings"
}
