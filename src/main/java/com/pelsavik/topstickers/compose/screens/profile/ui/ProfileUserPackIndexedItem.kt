/*
 * Turns an index into itemKey(i, packs[i]); an index outside packs throws
 * IndexOutOfBoundsException before itemKey runs.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

internal class ProfileUserPackIndexedItem(
    private val itemKey: (Int, Any?) -> Any?,
    private val packs: List<*>,
) : (Any?) -> Any? {
    fun itemAt(i: Int) = itemKey.invoke(i, packs[i])

    override fun invoke(p1: Any?): Any? = itemAt((p1 as Number).toInt())
}
