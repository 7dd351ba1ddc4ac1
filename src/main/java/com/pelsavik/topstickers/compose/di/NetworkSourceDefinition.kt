package com.pelsavik.topstickers.compose.di

import ca.c_2
import ef.a_2
import hf.t_2
import hf.v_2
import ii.s_2
import ji.k_2
import org.koin.core.definition.Definition

/**
 * Built once as a single, from the shared a_2 and v_2, with the application/json media type.
 */
internal val NetworkSourceDefinition: Definition<s_2> = {
    val mediaType: t_2 = t_2.e.a("application/json")
    s_2.b_2()
        .c("https://admin.backend.example/api/")
        .a(k_2.f())
        .a(
            c_2.a(get<a_2>(), mediaType)
        )
        .f(get<v_2>())
        .d()
}
