/*
 * Registers a navigation destination whose forward transitions slide by default while leaving
 * back-navigation transitions entirely to the caller.
 */
package com.pelsavik.topstickers.compose.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.addAnimatedComposable(
    route: String,
    enterTransition: EnterTransition? = null,
    exitTransition: ExitTransition? = null,
    popEnterTransition: EnterTransition? = null,
    popExitTransition: ExitTransition? = null,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit)
) = composable(
    route = route,
    arguments = arguments,
    deepLinks = deepLinks,
    enterTransition = { enterTransition ?: slideIntoContainer(SlideDirection.Left, animationSpec = tween(500)) },
    exitTransition = { exitTransition ?: slideOutOfContainer(SlideDirection.Right, animationSpec = tween(500)) },
    popEnterTransition = { popEnterTransition },
    popExitTransition = { popExitTransition },
    content = content
)
