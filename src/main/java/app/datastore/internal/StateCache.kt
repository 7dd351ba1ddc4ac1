/*
 * Holds the current DataState in a MutableStateFlow that starts at Uninitialized and changes only
 * through updateState.
 */
package app.datastore.internal

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.updateAndGet

/**
 * Internal holder for the DataStore state flow.
 */
internal class StateCache {
    private val mutableStateFlow = MutableStateFlow(Uninitialized as DataState)

    val stateFlow: StateFlow<DataState>
        get() = mutableStateFlow

    val state: DataState
        get() = mutableStateFlow.value

    /**
     * Updates the flow state if allowed.
     */
    fun updateState(newState: DataState): DataState {
        // updateAndGet applies the rule atomically and may rerun the lambda under contention:
        // ReadError or Uninitialized always takes newState, Data takes it only for a higher
        // version (current 3, new 2 keeps 3), and FinalState is never replaced.
        return mutableStateFlow.updateAndGet { current ->
            when (current) {
                is ReadError, Uninitialized -> newState
                is Data -> if (newState.version > current.version) newState else current
                is FinalState -> current
            }
        }
    }
}
