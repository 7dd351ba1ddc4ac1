package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/** Pack options section listing the current tags. */
internal fun PackOptionsTagsContent(
    tags: List<String>,
    onRemove: (String) -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    TagsRow(
        tags = tags,
        onRemove = onRemove,
    )
}
