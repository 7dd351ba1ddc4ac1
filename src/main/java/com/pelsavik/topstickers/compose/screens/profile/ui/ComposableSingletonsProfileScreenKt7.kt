/*
 * Shows the global_cancel text inside a TextButton-scoped slot. It has the same shape as the OK
 * object and is wrapped by lambda6.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.material3.TextKt
import androidx.compose.runtime.c_2
import androidx.compose.runtime.e_2
import com.pelsavik.topstickers.R
import fe.q_2
import g2.g_2
import kotlin.jvm.internal.Lambda
import td.s_2
import x.x_2

internal object ComposableSingletonsProfileScreenKt7 : Lambda<Any?>(3), q_2 {

    /**
     * Forwards to the typed invoke after casting. The boxed changed value is converted with toInt,
     * so a Long is truncated rather than rejected.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as x_2, composer as c_2, (changed as Number).toInt())
        return s_2.a
    }

    fun invoke(TextButton: x_2, composer: c_2, changed: Int) {
        if ((changed and 81) == 16 && composer.h()) {
            composer.L()
            return
        }
        if (e_2.H()) {
            e_2.P(1005928545, changed, -1, "com.pelsavik.topstickers.compose.screens.profile.ui.ComposableSingletons\$ProfileScreenKt.lambda-6.<anonymous> (ProfileScreen.kt:554)")
        }
        // Only the text argument is set here. The remaining nulls and zeros, and the 131070 at the
        // end, are the same as in the other plain-label objects.
        TextKt.b(g_2.a(R.string.global_cancel, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        if (e_2.H()) {
            e_2.O()
        }
    }
}
