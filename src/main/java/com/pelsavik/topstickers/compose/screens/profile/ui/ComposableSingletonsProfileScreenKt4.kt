/*
 * Fills a Button-scoped slot with the profile_btn_login text in a style sized 16 and aligned with
 * v2.g_2.b.a(). It matches Kt3 except for the color getter.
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

internal object ComposableSingletonsProfileScreenKt4 : Lambda<Any?>(3), q_2 {

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as x_2, composer as c_2, (changed as Number).toInt())
        return s_2.a
    }

    /**
     * The Button scope is only cast, never read. The body depends on the composer and changed
     * alone.
     */
    fun invoke(Button: x_2, composer: c_2, changed: Int) {
        if ((changed and 81) == 16 && composer.h()) {
            composer.L()
            return
        }
        if (e_2.H()) {
            e_2.P(1499510878, changed, -1, "com.pelsavik.topstickers.compose.screens.profile.ui.ComposableSingletons\$ProfileScreenKt.lambda-3.<anonymous> (ProfileScreen.kt:379)")
        }
        val text = g_2.a(R.string.profile_btn_login, composer, 6)
        val fontSize = v_2.f(16)
        // The color comes from t() rather than the D() used by the sign-up and edit-name labels,
        // so the login label reads a different getter on the same t_2 result.
        val color = t_2.a.a(composer, t_2.b).t()
        val textAlign = v2.g_2.b.a()
        TextKt.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            r_2(color, fontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, textAlign, 0, 0L, null, null, null, 0, 0, null, 16744444, null),
            composer, 0, 0, 65534)
        // e_2.O pairs with the earlier e_2.P. Both sit behind e_2.H(), so the two checks must be
        // kept together.
        if (e_2.H()) {
            e_2.O()
        }
    }
}
