/*
 * Draws an icon from m0.s_2.a applied to k0.b_2.a.a() through IconKt.b, with null as the second
 * argument. lambda8 wraps this object.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.material3.IconKt
import androidx.compose.runtime.c_2
import androidx.compose.runtime.e_2
import fe.p_2
import k0.b_2
import kotlin.jvm.internal.Lambda
import td.s_2

internal object ComposableSingletonsProfileScreenKt9 : Lambda<Any?>(2), p_2 {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as c_2, (changed as Number).toInt())
        return s_2.a
    }

    fun invoke(composer: c_2, changed: Int) {
        // Only changed values whose bits masked with 11 equal 2 can skip. With changed = 0 the
        // masked value is 0, so the icon is drawn.
        if ((changed and 11) == 2 && composer.h()) {
            composer.L()
            return
        }
        if (e_2.H()) {
            e_2.P(-1353750401, changed, -1, "com.pelsavik.topstickers.compose.screens.profile.ui.ComposableSingletons\$ProfileScreenKt.lambda-8.<anonymous> (ProfileScreen.kt:585)")
        }
        // The trailing 48 and 12 match the Kt2 icon call.
        IconKt.b(m0.s_2.a(b_2.a.a()), null, null, 0L, composer, 48, 12)
        if (e_2.H()) {
            e_2.O()
        }
    }
}
