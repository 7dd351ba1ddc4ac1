/*
 * Builds a string key from the index, the pack's string form, then the literal text ".id".
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import pack.PackSummary

internal object ProfileUserPackItemKey : (Any?, Any?) -> Any {
    fun itemKey(i: Int, pack: PackSummary): Any = "${i}${pack}.id"

    override fun invoke(p1: Any?, p2: Any?): Any = itemKey((p1 as Number).toInt(), p2 as PackSummary)
}
