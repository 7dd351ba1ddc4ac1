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

class NavigationManager {

    /**
     * No replay, so new collectors never rerun old navigation. One slot with DROP_OLDEST keeps
     * tryEmit from failing, and a burst keeps only the latest target. Emissions with no collector
     * are lost.
     */
    private val channel: MutableSharedFlow<NavPopTarget> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val events: SharedFlow<NavPopTarget> = channel.asSharedFlow()

    fun navigate(scope:CoroutineScope, route:BottomNavItem, inclusive:Boolean = false) {
        scope.launch {
            channel.tryEmit(NavPopTarget.RouteTarget(route = route.route, inclusive = inclusive))
        }
    }

    fun navigate(scope:CoroutineScope, subroute:NavRoute, argValue:String? = null, inclusive:Boolean = false, isOptionalArg: Boolean = false) {
        scope.launch {
            // The argument is paired with subroute.defaultValue only when argValue is given.
            channel.tryEmit(value = NavPopTarget.SubRouteTarget(route = subroute.route, optionalArg = if(argValue == null) null else Pair(first = subroute.defaultValue, second = argValue), isOptionalArg = isOptionalArg, inclusive = inclusive))
        }
    }

    fun popBackStack(route:String? = null, inclusive:Boolean = false) {
        channel.tryEmit(NavPopTarget.PopToTarget(route = route, inclusive = inclusive))
    }
}
