/*
 * Fills a TextButton-scoped slot with the profile_edit_author_name text. The style has font size
 * 16 and a color from t_2.a.a(...).D(), and the modifier comes from PaddingKt.m.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.c_2
import androidx.compose.runtime.e_2
import androidx.compose.ui.b_2
import com.pelsavik.topstickers.R
import fe.q_2
import g2.g_2
import k2.r_2
import kotlin.jvm.internal.Lambda
import p0.t_2
import td.s_2
import w2.h_2
import w2.v_2
import x.x_2

internal object ComposableSingletonsProfileScreenKt1 : Lambda<Any?>(3), q_2 {

    /**
     * Bridges the untyped q_2 call to the typed overload and always returns s_2.a. It throws
     * ClassCastException if the scope is not an x_2, the composer is not a c_2, or changed is not
     * a Number.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as x_2, composer as c_2, (changed as Number).toInt())
        return s_2.a
    }

    fun invoke(TextButton: x_2, composer: c_2, changed: Int) {
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((changed and 81) == 16 && composer.h()) {
            composer.L()
            return
        }
        // e_2.P here and e_2.O at the end run only when e_2.H() returns true. The key -1362415001
        // must stay equal to the one lambda1 passes to b_2.c.
        if (e_2.H()) {
            e_2.P(-1362415001, changed, -1, "com.pelsavik.topstickers.compose.screens.profile.ui.ComposableSingletons\$ProfileScreenKt.lambda-1.<anonymous> (ProfileScreen.kt:306)")
        }
        val text = g_2.a(R.string.profile_edit_author_name, composer, 6)
        val fontSize = v_2.f(16)
        val color = t_2.a.a(composer, t_2.b).D()
        val textStyle = r_2(color, fontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
        // PaddingKt.m gets b_2.a with 10 in its second position. The style built above goes in as
        // textStyle, with 48 as the flags.
        TextKt.b(text, PaddingKt.m(b_2.a, 0.0f, h_2.f(10), 0.0f, 0.0f, 13, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 48, 0, 65532)
        if (e_2.H()) {
            e_2.O()
        }
    }
}
