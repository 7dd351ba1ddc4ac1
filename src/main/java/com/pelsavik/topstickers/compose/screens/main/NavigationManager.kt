/*
 * Turns navigation requests into NavigationEvent values and publishes them on one shared flow that
 * a collector elsewhere applies to the navigation stack. Callers use the overloads for bottom-bar
 * items, parameterised subroutes, plain routes or back-stack pops, and each overload emits a
 * single event.
 */
package com.pelsavik.topstickers.compose.screens.main

import app.shell.BottomNavItem
import app.shell.NavPopTarget
import app.shell.NavRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import routes.NavigationEvent

class NavigationManager {

    /**
     * With no replay, events emitted while nothing collects are lost. The one extra slot and
     * DROP_OLDEST keep tryEmit from failing, so a slow collector sees only the newest pending
     * event.
     */
    private val channel: MutableSharedFlow<NavigationEvent> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val events: SharedFlow<NavigationEvent> = channel.asSharedFlow()

    fun navigate(scope:CoroutineScope, route:BottomNavItem, inclusive:Boolean = false) {
        // tryEmit does not suspend, so the launch only defers the emit to the given scope.
        scope.launch {
            channel.tryEmit(NavigationEvent.NavigateSingleTop(route = route.route, inclusive = inclusive))
        }
    }

    fun navigate(scope:CoroutineScope, subroute:NavRoute, argValue:String? = null, inclusive:Boolean = false, isOptionalArg: Boolean = false) {
        scope.launch {
            // An argument is paired with the route's defaultValue only when argValue is non-null;
            // with null, arg stays null.
            val target = NavPopTarget.SubRouteDestination(fullRoute = subroute.route, arg = if(argValue == null) null else Pair(first = subroute.defaultValue, second = argValue), isOptionalArg = isOptionalArg, inclusive = inclusive)
            channel.tryEmit(value = NavigationEvent.NavigateSubroute(route = target.route, inclusive = inclusive))
        }
    }

    fun popBackStack(route:String? = null, inclusive:Boolean = false) {
        // With no route this emits a Navigate to the empty string instead of a pop; otherwise it
        // pops back to the named route.
        channel.tryEmit(if (route == null) NavigationEvent.Navigate(route = "") else NavigationEvent.PopBackStack(route = route, inclusive = inclusive))
    }

    // Pushes a subroute, its {placeholder} replaced by the argument.
    fun navigateSubroute(scope: CoroutineScope, route: NavRoute, argument: String? = null, inclusive: Boolean = false) =
        navigate(scope, route, argument, inclusive)

    /**
     * Overload resolution picks the NavRoute or BottomNavItem version by argument type, both with
     * default flags.
     */
    fun navigateTo(scope: CoroutineScope, route: NavRoute) = navigate(scope, route)

    fun navigateTo(scope: CoroutineScope, route: BottomNavItem) = navigate(scope, route)

    /**
     * This emits immediately on the caller's thread, with no scope or single-top handling.
     */
    fun navigate(route: String) {
        channel.tryEmit(NavigationEvent.Navigate(route = route))
    }
}
