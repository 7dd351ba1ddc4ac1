/*
 * Keeps ten profile-screen content lambdas in fields and hands them out through getters. Each
 * field is built once by b_2.c from a numeric key, the flag false and one singleton object. Fields
 * typed q_2 wrap the three-argument objects, and fields typed p_2 wrap the two-argument ones. The
 * field number and the object suffix do not line up: lambda2 wraps Kt3, lambda9 wraps Kt10 and
 * lambda10 wraps Kt2.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import fe.p_2
import fe.q_2
import z0.b_2

// Composable lambdas of the profile screen, created once and shared
object ComposableSingletonsProfileScreenKt {
    /**
     * Each key given to b_2.c is the same number that the wrapped object passes to e_2.P, so
     * changing one means changing the other.
     */
    @JvmField
    var lambda1: q_2 = b_2.c(-1362415001, false, ComposableSingletonsProfileScreenKt1)
    @JvmField
    var lambda2: q_2 = b_2.c(870091804, false, ComposableSingletonsProfileScreenKt3)
    @JvmField
    var lambda3: q_2 = b_2.c(1499510878, false, ComposableSingletonsProfileScreenKt4)
    @JvmField
    var lambda4: p_2 = b_2.c(-482780804, false, ComposableSingletonsProfileScreenKt5)
    @JvmField
    var lambda5: q_2 = b_2.c(-1686547080, false, ComposableSingletonsProfileScreenKt6)
    @JvmField
    var lambda6: q_2 = b_2.c(1005928545, false, ComposableSingletonsProfileScreenKt7)
    @JvmField
    var lambda7: p_2 = b_2.c(-841232030, false, ComposableSingletonsProfileScreenKt8)
    @JvmField
    var lambda8: p_2 = b_2.c(-1353750401, false, ComposableSingletonsProfileScreenKt9)
    @JvmField
    var lambda9: p_2 = b_2.c(-1053420213, false, ComposableSingletonsProfileScreenKt10)
    @JvmField
    var lambda10: p_2 = b_2.c(337664296, false, ComposableSingletonsProfileScreenKt2)

    fun getLambda1(): q_2 {
        return lambda1
    }

    fun getLambda10(): p_2 {
        return lambda10
    }

    fun getLambda2(): q_2 {
        return lambda2
    }

    fun getLambda3(): q_2 {
        return lambda3
    }

    fun getLambda4(): p_2 {
        return lambda4
    }

    fun getLambda5(): q_2 {
        return lambda5
    }

    fun getLambda6(): q_2 {
        return lambda6
    }

    fun getLambda7(): p_2 {
        return lambda7
    }

    fun getLambda8(): p_2 {
        return lambda8
    }

    fun getLambda9(): p_2 {
        return lambda9
    }
}
