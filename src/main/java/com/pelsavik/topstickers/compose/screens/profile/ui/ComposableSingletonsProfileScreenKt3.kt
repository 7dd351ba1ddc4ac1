/*
 * Fills an OutlinedButton-scoped slot with the profile_btn_sign_up text. The text is sized 16,
 * colored from t_2.a.a(...).D() and aligned with v2.g_2.b.a().
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.material3.TextKt
import androidx.compose.runtime.c_2
import androidx.compose.runtime.e_2
import com.pelsavik.topstickers.R
import fe.q_2
import g2.g_2
import k2.r_2
import kotlin.jvm.internal.Lambda
import p0.t_2
import td.s_2
import w2.v_2
import x.x_2

internal object ComposableSingletonsProfileScreenKt3 : Lambda<Any?>(3), q_2 {

    /**
     * Casts each argument before forwarding it. The scope is cast to x_2, but the typed body never
     * reads it.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as x_2, composer as c_2, (changed as Number).toInt())
        return s_2.a
    }

    fun invoke(OutlinedButton: x_2, composer: c_2, changed: Int) {
        // With changed = 16 or 20, the masked value is 16, so a true composer.h() skips the body.
        // With changed = 17, the masked value is 17, so the text is drawn.
        if ((changed and 81) == 16 && composer.h()) {
            composer.L()
            return
        }
        if (e_2.H()) {
            e_2.P(870091804, changed, -1, "com.pelsavik.topstickers.compose.screens.profile.ui.ComposableSingletons\$ProfileScreenKt.lambda-2.<anonymous> (ProfileScreen.kt:365)")
        }
        val text = g_2.a(R.string.profile_btn_sign_up, composer, 6)
        val fontSize = v_2.f(16)
        val color = t_2.a.a(composer, t_2.b).D()
        // Unlike Kt1, the style also carries textAlign and no modifier is passed, so the r_2 call
        // ends with a different mask.
        val textAlign = v2.g_2.b.a()
        TextKt.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            r_2(color, fontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, textAlign, 0, 0L, null, null, null, 0, 0, null, 16744444, null),
            composer, 0, 0, 65534)
        if (e_2.H()) {
            e_2.O()
        }
    }
}
