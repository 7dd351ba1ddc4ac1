/*
 * Shows the logout menu label, the R.string.profile_user_menu_logout text, through material3
 * TextKt.b, with nulls and zeros for every other argument.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.material3.TextKt
import androidx.compose.runtime.c_2
import androidx.compose.runtime.e_2
import com.pelsavik.topstickers.R
import fe.p_2
import g2.g_2
import kotlin.jvm.internal.Lambda
import td.s_2

internal object ComposableSingletonsProfileScreenKt10 : Lambda<Any?>(2), p_2 {

    /**
     * changed is unboxed through Number, so any boxed numeric type is accepted.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as c_2, (changed as Number).toInt())
        return s_2.a
    }

    fun invoke(composer: c_2, changed: Int) {
        // With changed = 2 the masked value is 2, so the body is skipped when composer.h() is
        // true. With changed = 3 the masked value is 3, so the text is drawn.
        if ((changed and 11) == 2 && composer.h()) {
            composer.L()
            return
        }
        if (e_2.H()) {
            e_2.P(-1053420213, changed, -1, "com.pelsavik.topstickers.compose.screens.profile.ui.ComposableSingletons\$ProfileScreenKt.lambda-9.<anonymous> (ProfileScreen.kt:594)")
        }
        TextKt.b(g_2.a(R.string.profile_user_menu_logout, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        if (e_2.H()) {
            e_2.O()
        }
    }
}
