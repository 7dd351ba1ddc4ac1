package com.pelsavik.topstickers.compose.screens.profile.ui

import com.pelsavik.topstickers.compose.screens.profile.domain.ProfileUserPack

internal object ProfileUserPackItemKey : (Any?, Any?) -> Any {
    /**
     * Example: index 3 gives "3", then the pack's string form, then the literal text ".id".
     */
    fun itemKey(i: Int, pack: ProfileUserPack): Any = "${i}${pack}.id"

    override fun invoke(p1: Any?, p2: Any?): Any = itemKey((p1 as Number).toInt(), p2 as ProfileUserPack)
}
