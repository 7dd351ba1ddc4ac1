/*
 * Builds one fixed light and one fixed dark Material 3 color scheme by mapping each color role to
 * the matching ColorPalette entry. AppTheme then wraps its content in MaterialTheme with one of
 * the two. The choice follows the system dark-mode setting unless the caller passes darkTheme.
 * Both schemes are created once, when the file's top-level values are initialised, and are shared
 * by every AppTheme call.
 */
package com.pelsavik.topstickers.compose.screens

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import app.shell.ColorPalette

/**
 * Any color role not passed here keeps the default that lightColorScheme gives it. Because each
 * argument names a light-prefixed palette entry, changing a color means editing ColorPalette, not
 * this list.
 */
private val lightColorScheme = lightColorScheme(
    primary = ColorPalette.lightPrimary,
    onPrimary = ColorPalette.lightOnPrimary,
    primaryContainer = ColorPalette.lightPrimaryContainer,
    onPrimaryContainer = ColorPalette.lightOnPrimaryContainer,
    inversePrimary = ColorPalette.lightInversePrimary,
    secondary = ColorPalette.lightSecondary,
    onSecondary = ColorPalette.lightOnSecondary,
    secondaryContainer = ColorPalette.lightSecondaryContainer,
    onSecondaryContainer = ColorPalette.lightOnSecondaryContainer,
    tertiary = ColorPalette.lightTertiary,
    onTertiary = ColorPalette.lightOnTertiary,
    tertiaryContainer = ColorPalette.lightTertiaryContainer,
    onTertiaryContainer = ColorPalette.lightOnTertiaryContainer,
    background = ColorPalette.lightBackground,
    onBackground = ColorPalette.lightOnBackground,
    surface = ColorPalette.lightSurface,
    onSurface = ColorPalette.lightOnSurface,
    surfaceVariant = ColorPalette.lightSurfaceVariant,
    onSurfaceVariant = ColorPalette.lightOnSurfaceVariant,
    surfaceTint = ColorPalette.lightSurfaceTint,
    inverseSurface = ColorPalette.lightInverseSurface,
    inverseOnSurface = ColorPalette.lightInverseOnSurface,
    error = ColorPalette.lightError,
    onError = ColorPalette.lightOnError,
    errorContainer = ColorPalette.lightErrorContainer,
    onErrorContainer = ColorPalette.lightOnErrorContainer,
    outline = ColorPalette.lightOutline,
    outlineVariant = ColorPalette.lightOutlineVariant,
    scrim = ColorPalette.lightScrim
)
/**
 * This mirrors the light list role by role with dark-prefixed entries. A role added to only one of
 * the two lists would take a palette color in one mode and the library default in the other.
 */
private val darkColorScheme = darkColorScheme(
    primary = ColorPalette.darkPrimary,
    onPrimary = ColorPalette.darkOnPrimary,
    primaryContainer = ColorPalette.darkPrimaryContainer,
    onPrimaryContainer = ColorPalette.darkOnPrimaryContainer,
    inversePrimary = ColorPalette.darkInversePrimary,
    secondary = ColorPalette.darkSecondary,
    onSecondary = ColorPalette.darkOnSecondary,
    secondaryContainer = ColorPalette.darkSecondaryContainer,
    onSecondaryContainer = ColorPalette.darkOnSecondaryContainer,
    tertiary = ColorPalette.darkTertiary,
    onTertiary = ColorPalette.darkOnTertiary,
    tertiaryContainer = ColorPalette.darkTertiaryContainer,
    onTertiaryContainer = ColorPalette.darkOnTertiaryContainer,
    background = ColorPalette.darkBackground,
    onBackground = ColorPalette.darkOnBackground,
    surface = ColorPalette.darkSurface,
    onSurface = ColorPalette.darkOnSurface,
    surfaceVariant = ColorPalette.darkSurfaceVariant,
    onSurfaceVariant = ColorPalette.darkOnSurfaceVariant,
    surfaceTint = ColorPalette.darkSurfaceTint,
    inverseSurface = ColorPalette.darkInverseSurface,
    inverseOnSurface = ColorPalette.darkInverseOnSurface,
    error = ColorPalette.darkError,
    onError = ColorPalette.darkOnError,
    errorContainer = ColorPalette.darkErrorContainer,
    onErrorContainer = ColorPalette.darkOnErrorContainer,
    outline = ColorPalette.darkOutline,
    outlineVariant = ColorPalette.darkOutlineVariant,
    scrim = ColorPalette.darkScrim
)

/**
 * The default darkTheme value comes from isSystemInDarkTheme() at composition. With false, for
 * example, the negated check picks lightColorScheme, and content then reads those colors through
 * MaterialTheme.colorScheme.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) = MaterialTheme(
    colorScheme = if (darkTheme.not()) lightColorScheme else darkColorScheme,
    content = content
)
