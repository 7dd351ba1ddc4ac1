/*
 * Builds the app's root Compose screen: a Scaffold with an animated four-tab bottom bar, a
 * snackbar host, and a NavHost whose nested graphs hold the Explore, Profile and Settings tabs,
 * plus the Create, Editor and authentication screens. Three long-running effects tie it to
 * injected sources. Connection changes show or dismiss an offline snackbar, NavigationManager
 * events become NavController calls, and global bus messages become snackbars. The bottom bar's
 * click handler records the tab being left in lastRoute, which the Navigate handler reads when a
 * route equal to Create's arrives. The NavController extensions at the end hold the back-stack
 * rules that the tab bar and the event handler share.
 */
@file:JvmName("MainKt")

package com.pelsavik.topstickers.compose.screens.main

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink
import androidx.work.WorkManager
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.api.utility.ConnectionState
import com.pelsavik.topstickers.compose.base.GlobalMessageEventBus
import com.pelsavik.topstickers.compose.base.MessageType
import com.pelsavik.topstickers.compose.base.UiText
import com.pelsavik.topstickers.compose.screens.addAnimatedComposable as animatedComposable
import com.pelsavik.topstickers.compose.screens.authentication.ui.AuthenticationScreen
import com.pelsavik.topstickers.compose.screens.create.ui.CreateScreen
import com.pelsavik.topstickers.compose.screens.editor.ui.EditorScreen
import com.pelsavik.topstickers.compose.screens.explore.subroute.author.ui.AuthorScreen
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.PackScreen
import com.pelsavik.topstickers.compose.screens.explore.subroute.all.ui.SeeAllScreen
import com.pelsavik.topstickers.compose.screens.explore.subroute.tag.ui.TagScreen
import com.pelsavik.topstickers.compose.screens.explore.ui.ExploreScreen
import com.pelsavik.topstickers.compose.screens.profile.subroute.userpack.ui.UserPackScreen
import com.pelsavik.topstickers.compose.screens.profile.subroute.userpublicpack.ui.UserPublicPackScreen
import com.pelsavik.topstickers.compose.screens.profile.ui.ProfileScreen
import com.pelsavik.topstickers.compose.screens.backup.ui.BackupScreen
import com.pelsavik.topstickers.compose.screens.settings.ui.SettingsScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import messages.UiMessage
import org.koin.compose.KoinContext
import org.koin.compose.koinInject
import app.shell.AppSettingsRoute
import app.shell.AuthorRoute
import app.shell.BackupRoute
import app.shell.BottomNavItem
import routes.EditorRoute
import app.shell.HomeRoute
import app.shell.NavRoute
import routes.NavigationEvent
import app.shell.PackRoute
import app.shell.SeeAllRoute
import app.shell.TagRoute
import app.shell.UserAuthenticationRoute
import app.shell.UserPackRoute
import app.shell.UserPublicPackRoute
import app.shell.UserRoute
import strings.ConnectionStrings
import timber.log.Timber

/**
 * Wraps the screen in KoinContext so that the koinInject calls in MainScreenNavBar resolve from
 * that context.
 */
@Composable
fun MainScreen() {
    KoinContext {
        MainScreenNavBar()
    }
}

@Composable
private fun MainScreenNavBar() {
    val navController = rememberNavController()
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val globalMessageEventBus = koinInject<GlobalMessageEventBus>()
    val navigationManager = koinInject<NavigationManager>()
    val connectionFlow = koinInject<Flow<ConnectionState>>()
    // Starts as Connected until the flow emits, so the first composition dismisses the offline
    // snackbar instead of showing it. Collection follows the lifecycle, so it pauses while the
    // screen is below started.
    val connectionState by connectionFlow.collectAsStateWithLifecycle(initialValue = ConnectionState.Connected)
    val offlineMessage = ConnectionStrings.offlineMessage()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Base route of the tab the user last left through the bottom bar. It stays null until a tab
    // is clicked, and the Navigate handler reads it when the Create route is requested.
    var lastRoute by remember { mutableStateOf<String?>(null) }
    // Starts false, so the bar stays hidden until the destination effect below first runs.
    var showBottomBar by remember { mutableStateOf(false) }

    WorkManager.getInstance(context)
        .getWorkInfosForUniqueWorkFlow("backupUploadWorker")
        .collectAsState(initial = emptyList())

    // The bottom bar is hidden on the create and authentication screens
    LaunchedEffect(navBackStackEntry?.destination) {
        // Reads the controller's current destination. Create's destination is registered with its
        // full route pattern, so this comparison matches whether or not an id was passed.
        val route = navController.currentDestination?.route
        showBottomBar = route != BottomNavItem.Create.route && route != UserAuthenticationRoute.route
    }

    // Restarts on each connection change. Going back to Connected dismisses the offline snackbar
    // that Disconnected showed.
    LaunchedEffect(connectionState) {
        when (connectionState) {
            ConnectionState.Connected -> dismissSnackbar(snackbarHostState)
            ConnectionState.Disconnected -> showSnackbar(
                offlineMessage,
                SnackbarActionType.ERROR,
                true,
                localCoroutineScope = coroutineScope,
                snackbarHostState = snackbarHostState
            )
        }
    }

    // Keyed on Unit, so the collector starts once and lives as long as this composable. Because
    // collect suspends here, global messages need their own effect below.
    LaunchedEffect(Unit) {
        navigationManager.events.collect { event ->
            when (event) {
                is NavigationEvent.Navigate -> {
                    val currentEntry = navController.currentBackStackEntry
                    // While a top-level screen (see isTopLevelRoute) is current, Navigate events
                    // are dropped. return@collect skips only this event, and collection goes on.
                    if (currentEntry != null && isTopLevelRoute(currentEntry)) {
                        return@collect
                    }
                    val previousEntry = navController.previousBackStackEntry
                    // Only reached when the current entry is not top-level, so this branch covers
                    // a screen pushed directly above a top-level one.
                    if (event.route.isNotBlank() && previousEntry != null && isTopLevelRoute(previousEntry)) {
                        // Returning to the create tab goes back to the last tab route the user left
                        if (event.route == BottomNavItem.Create.route) {
                            // If lastRoute is still null, for example before any tab click, this
                            // Create request does nothing.
                            lastRoute?.let { navController.navigateSingleTop(it) }
                        } else {
                            navController.navigate(event.route, event.navOptions)
                        }
                    } else if (event.route.isNotBlank()) {
                        navController.navigate(event.route, event.navOptions)
                    } else {
                        // A blank route means go up one level instead of opening a destination.
                        navController.navigateUp()
                    }
                }
                is NavigationEvent.NavigateSingleTop -> navController.navigateSingleTop(event.route, event.inclusive)
                is NavigationEvent.NavigateSubroute -> navController.navigateSubroute(event.route, event.inclusive)
                is NavigationEvent.PopBackStack -> navController.popBackStack(event.route, event.inclusive)
            }
        }
    }

    // Runs in a separate effect because handleGlobalMessages suspends in collect. It shares
    // coroutineScope and snackbarHostState with the connection snackbar, so both kinds of message
    // use the same host.
    LaunchedEffect(Unit) {
        handleGlobalMessages(globalMessageEventBus, context, coroutineScope, snackbarHostState)
    }

    Scaffold(
        bottomBar = {
            AnimatedVisibility(
                visible = showBottomBar,
                enter = expandVertically(expandFrom = Alignment.Top),
                exit = shrinkVertically(shrinkTowards = Alignment.Top)
            ) {
                NavigationBar {
                    // hierarchy walks from the destination up through its parent graphs, so a tab
                    // stays selected on any screen inside its nested graph, such as a pack screen
                    // under Explore.
                    val currentDestination = navBackStackEntry?.destination
                    val items = listOf(
                        BottomNavItem.Explore,
                        BottomNavItem.Create,
                        BottomNavItem.Profile,
                        BottomNavItem.Settings
                    )
                    items.forEach { item ->
                        NavigationBarItem(
                            selected = currentDestination?.hierarchy?.any { it.route == item.route } == true,
                            onClick = {
                                // Remember the tab route the user is leaving
                                var destination = currentDestination
                                while (!items.any { it.route == destination?.route?.let { route -> NavRoute.baseRoute(route) } }) {
                                    // If no ancestor's base route matches a tab, the climb passes
                                    // the root graph and destination becomes null. The loop then
                                    // stops and route is null.
                                    if (destination == null) break
                                    destination = destination.parent
                                }
                                val route = destination?.route?.let { NavRoute.baseRoute(it) }
                                if (route != lastRoute) {
                                    // Stored before navigating, so a later Create request in the
                                    // Navigate handler can send the user back to this tab.
                                    lastRoute = route
                                }
                                // Create's route holds the optional {id}: the tab opens it without one
                                navController.navigateSingleTop(item.route.substringBefore("?"))
                            },
                            icon = { Icon(item.icon, item.route) },
                            label = { Text(stringResource(item.labelRes)) }
                        )
                    }
                }
            }
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState) { GlobalSnackBar(it) }
        }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = BottomNavItem.Explore.route,
            modifier = Modifier.padding(innerPadding)
        ) {
            // Graphs receive a getter of the connection value: the graph is built once, and each
            // screen reads the current value when it composes, so it sees each change.
            exploreGraph { connectionState }
            // slideInHorizontally { it } starts the screen one full width to the right of its
            // place, and { -it } starts it one width to the left. The Editor route below uses the
            // same four transitions.
            animatedComposable(
                BottomNavItem.Create.route,
                slideInHorizontally { it },
                slideOutHorizontally { -it },
                slideInHorizontally { -it },
                slideOutHorizontally { -it }
            ) {
                CreateScreen()
            }
            animatedComposable(
                EditorRoute.route,
                slideInHorizontally { it },
                slideOutHorizontally { -it },
                slideInHorizontally { -it },
                slideOutHorizontally { -it }
            ) {
                EditorScreen()
            }
            profileGraph { connectionState }
            settingsGraph(connectionState)
            composable(UserAuthenticationRoute.route) {
                AuthenticationScreen(navController, connectionState)
            }
        }
    }
}

fun NavGraphBuilder.exploreGraph(connectionBus: () -> ConnectionState) {
    // A nested graph addressed by the Explore tab route. Entering it opens HomeRoute, and that is
    // also where findStartDestination ends when it descends from the root graph.
    navigation(startDestination = HomeRoute.route, route = BottomNavItem.Explore.route) {
        composable(HomeRoute.route) {
            // connectionBus() is called each time this entry composes, so the screen gets the
            // connection value current at that moment.
            ExploreScreen(connectionBus())
        }
        // Each deep link matches a VIEW intent whose URI fits its pattern and fills the {hash}
        // argument from the p query parameter before opening the pack destination.
        animatedComposable(
            PackRoute.route,
            deepLinks = listOf(
                navDeepLink {
                    uriPattern = "https://link.sample.example/?p={hash}"
                    action = "android.intent.action.VIEW"
                },
                navDeepLink {
                    uriPattern = "https://packs/?p={hash}"
                    action = "android.intent.action.VIEW"
                },
                // The link the pack page copies and e-mails.
                navDeepLink {
                    uriPattern = "https://link.packs.example?p={hash}"
                    action = "android.intent.action.VIEW"
                }
            )
        ) {
            PackScreen()
        }
        animatedComposable(SeeAllRoute.route) {
            SeeAllScreen()
        }
        animatedComposable(TagRoute.route) {
            TagScreen()
        }
        animatedComposable(AuthorRoute.route) {
            AuthorScreen()
        }
    }
}

/**
 * Turns each bus message into a snackbar. TOAST and SNACKBAR differ only in the SnackbarActionType
 * passed, and any other message type is ignored. Suspends for as long as the bus flow keeps
 * emitting.
 */
private suspend fun handleGlobalMessages(
    globalMessageEventBus: GlobalMessageEventBus,
    context: Context,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    // The dismiss label is resolved from resources for each message, using the current context.
    globalMessageEventBus.events.collect { message: UiMessage ->
        val dismissLabel = UiText.StringResource(R.string.global_dismiss).asString(context)
        when (message.type) {
            MessageType.TOAST -> showSnackbar(
                message.text.asString(context),
                SnackbarActionType.TOAST,
                actionLabel = dismissLabel,
                localCoroutineScope = coroutineScope,
                snackbarHostState = snackbarHostState
            )
            MessageType.SNACKBAR -> showSnackbar(
                message.text.asString(context),
                SnackbarActionType.DISMISSEABLE,
                actionLabel = dismissLabel,
                localCoroutineScope = coroutineScope,
                snackbarHostState = snackbarHostState
            )
            else -> {}
        }
    }
}

/**
 * Top-level here means the Explore graph route and the start screens of the three tab graphs. The
 * Create route is not in the list, so the create screen counts as not top-level. Logs the route at
 * debug level on each call.
 */
private fun isTopLevelRoute(entry: NavBackStackEntry): Boolean {
    val route = entry.destination.route
    Timber.d("Current route: $route")
    return route == BottomNavItem.Explore.route ||
        route == HomeRoute.route ||
        route == UserRoute.route ||
        route == AppSettingsRoute.route
}

/**
 * Tab-style navigation. It pops everything above the root's start destination (reached by
 * descending through nested graph starts to HomeRoute) and saves the popped state; with inclusive
 * true, the start destination is popped too. launchSingleTop avoids a second copy on top, and
 * restoreState brings back state saved for the route, so a tab reopens where it was left.
 */
fun NavController.navigateSingleTop(route: String, inclusive: Boolean = false) {
    navigate(route) {
        popUpTo(graph.findStartDestination().id) {
            saveState = true
            this.inclusive = inclusive
        }
        launchSingleTop = true
        restoreState = true
    }
}

fun NavController.navigateSubroute(route: String, inclusive: Boolean) {
    // No popUpTo here, so the subroute is pushed onto the current tab's stack instead of replacing
    // it. No restoreState either: a saved entry of the same route (the Create tab's, with no id)
    // would come back in place of the one asked for.
    navigate(route) {
        // A request for the route already on top reuses that entry instead of stacking a copy.
        launchSingleTop = true
    }
}

/**
 * Profile tab graph, opening at UserRoute. As in exploreGraph, the getter is read when each screen
 * composes, and two of its three screens receive the connection value.
 */
fun NavGraphBuilder.profileGraph(connectionBus: () -> ConnectionState) {
    navigation(startDestination = UserRoute.route, route = BottomNavItem.Profile.route) {
        composable(UserRoute.route) {
            ProfileScreen(connectionBus())
        }
        animatedComposable(UserPackRoute.route) {
            UserPackScreen(connectionBus())
        }
        animatedComposable(UserPublicPackRoute.route) {
            UserPublicPackScreen()
        }
    }
}

/**
 * Settings tab graph, opening at AppSettingsRoute, with BackupRoute pushed inside it as an
 * animated subroute.
 */
fun NavGraphBuilder.settingsGraph(connectionBus: ConnectionState) {
    navigation(startDestination = AppSettingsRoute.route, route = BottomNavItem.Settings.route) {
        composable(AppSettingsRoute.route) {
            SettingsScreen()
        }
        animatedComposable(BackupRoute.route) {
            BackupScreen()
        }
    }
}
