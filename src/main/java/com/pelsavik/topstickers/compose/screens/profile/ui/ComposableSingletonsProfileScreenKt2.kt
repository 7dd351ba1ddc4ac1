/*
 * Draws an icon from o_2.a applied to k0.b_2.a.a(), passing null as the second argument to
 * IconKt.b.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.material3.IconKt
import androidx.compose.runtime.c_2
import androidx.compose.runtime.e_2
import fe.p_2
import k0.b_2
import kotlin.jvm.internal.Lambda
import m0.o_2
import td.s_2

internal object ComposableSingletonsProfileScreenKt2 : Lambda<Any?>(2), p_2 {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as c_2, (changed as Number).toInt())
        return s_2.a
    }

    fun invoke(composer: c_2, changed: Int) {
        // This two-argument form tests changed against 11 and 2, not the 81 and 16 that the
        // three-argument objects use.
        if ((changed and 11) == 2 && composer.h()) {
            composer.L()
            return
        }
        if (e_2.H()) {
            e_2.P(337664296, changed, -1, "com.pelsavik.topstickers.compose.screens.profile.ui.ComposableSingletons\$ProfileScreenKt.lambda-10.<anonymous> (ProfileScreen.kt:603)")
        }
        // Kt9 makes the same call but builds the image with m0.s_2.a instead of o_2.a.
        IconKt.b(o_2.a(b_2.a.a()), null, null, 0L, composer, 48, 12)
        if (e_2.H()) {
            e_2.O()
        }
    }
}
