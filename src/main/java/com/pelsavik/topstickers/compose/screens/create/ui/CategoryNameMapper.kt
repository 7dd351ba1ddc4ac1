/*
 * Turns a Category into its name as a reusable mapping function.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import com.pelsavik.topstickers.compose.data.domain.Category

internal object CategoryNameMapper : (Category) -> String {
    override fun invoke(category: Category): String = category.name
}
