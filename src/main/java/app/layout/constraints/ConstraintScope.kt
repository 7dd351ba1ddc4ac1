package app.layout.constraints

import layout.LayoutElement

/**
 * Reads the element's layout data and yields null.
 */
internal fun LayoutElement.applyLayoutScope(): Any? {
    // The result of layoutData is discarded; callers always receive null.
    layoutData()
    return null
}

/**
 * Reads the element's layout data and yields null.
 */
internal fun LayoutElement.readLayoutScope(): Any? {
    layoutData()
    return null
}
