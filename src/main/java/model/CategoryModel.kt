package model

import com.pelsavik.topstickers.compose.data.domain.Category
import com.pelsavik.topstickers.compose.screens.explore.ui.ExploreListType

/** A home list or category: its label, the ids of its packs and how the Explore screen lays it out. */
data class CategoryModel(
    val category: Category,
    val label: String,
    val packs: List<String>,
    val contentType: ExploreListType
)
