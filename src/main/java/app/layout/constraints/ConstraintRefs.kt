/*
 * Builds a fixed set of reference objects from a single layout id, each created once at
 * construction and pairing that id with a distinct integer, or with no integer in one case; only
 * the start, end, width and height references are public.
 */
package app.layout.constraints

import androidx.constraintlayout.compose.c_2.a_2
import androidx.constraintlayout.compose.c_2.b_2
import androidx.constraintlayout.compose.c_2.c_3

/**
 * Constraint references for one layout id.
 */
internal class ConstraintRefs(val id: Any) {
    val startAnchorRef: c_3 = c_3(id, -2)
    private val topAnchorRef: c_3 = c_3(id, 0)
    val widthRef: b_2 = b_2(id, 0)
    val endAnchorRef: c_3 = c_3(id, -1)

    private val bottomAnchorRef: c_3 = c_3(id, 1)
    val heightRef: b_2 = b_2(id, 1)
    private val helperRef: a_2 = a_2(id)
}
