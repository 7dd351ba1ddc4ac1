package ui

/**
 * Base of the UI-state data classes of the older view models.
 */
open class UiState
