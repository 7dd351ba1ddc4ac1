/*
 * Lays out sticker packs in three-column grids. One grid is fed by Paging 3 items, and the other
 * is a fixed nine-cell placeholder grid with the same spacing. Each loaded pack becomes a square
 * card tinted with the pack's colour, holding its cover image, a premium marker when flagged, and
 * a caption with the name and sticker count. After the items, the paged grid checks the pager's
 * load state. On a refresh or append error it places a retry button over the grid, and the button
 * calls refresh on the paging items.
 */
package com.pelsavik.topstickers.compose.screens.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import model.StickerPack

@Composable
fun AuthorPackInfo(stickerPack: StickerPack) {
    // The width is fixed at 100dp, so a long pack name is cut to one line with an ellipsis instead
    // of widening the caption.
    Column(
        modifier = Modifier.width(100.dp),
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stickerPack.name,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style =
                TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                ),
        )

        Row(
            modifier = Modifier.padding(top = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The auto-mirrored arrow is turned 90 degrees, so it no longer points along the text
            // direction.
            Image(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .rotate(90f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurfaceVariant),
            )

            Text(
                text = stickerPack.stickersCount.toString(),
                style =
                    TextStyle(
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 15.sp,
                    ),
            )
        }
    }
}

@Composable
fun AuthorPackInfoPlaceholder(showPlaceholder: Boolean = false) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(
            modifier =
                Modifier
                    .aspectRatio(1f)
                    .showPlaceholder(
                        shape = RoundedCornerShape(16.dp),
                        visible = showPlaceholder,
                    ),
        )
        Spacer(modifier = Modifier.height(5.dp))
    }
}

@Composable
fun ErrorRetryIndicator(onRefresh: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The box fills its parent and centres the button, so when the box sits over the grid the
        // button lands in the middle of it.
        Button(
            onClick = onRefresh,
            content = { Text("Erro, tentar novamente") },
        )
    }
}

@Composable
fun PagedPacksGridList(
    modifier: Modifier = Modifier,
    pagedPacks: LazyPagingItems<StickerPack>,
    fillMaxSize: Boolean = true,
    onItemClick: (String) -> Unit = {},
) {
    // The context is read once here and passed to every cover image.
    val context = LocalContext.current

    Box(
        modifier = if (fillMaxSize) Modifier.fillMaxSize() else Modifier,
        contentAlignment = Alignment.Center,
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp)
                    .then(modifier),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            userScrollEnabled = fillMaxSize,
        ) {
            // For example, index 4 with hash "ab" gives the key "4ab", and an unloaded index 4
            // gives the Int 4. Because the index is part of the key, a pack that moves to another
            // position gets a new key.
            items(
                count = pagedPacks.itemCount,
                key = { index ->
                    // Chave composta pelo índice e pelo id do pacote, ou só o índice
                    val packId = pagedPacks[index]?.hash
                    if (packId != null) "$index$packId" else index
                },
            ) { index ->
                val stickerPack = pagedPacks[index]
                // Entries that are not loaded yet come back null and draw nothing, so the cell
                // stays empty until its page arrives.
                stickerPack?.let { pack ->
                    Column {
                        Card(
                            onClick = { onItemClick(pack.hash) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1f),
                            shape = RoundedCornerShape(16.dp),
                            colors =
                                CardDefaults.cardColors(
                                    containerColor = Color(pack.avatarColor.toULong()),
                                ),
                            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                        ) {
                            Box(
                                modifier = Modifier.aspectRatio(1f),
                            ) {
                                RemoteWebpImage(
                                    context = context,
                                    model = pack.coverUrl,
                                    modifier = Modifier.aspectRatio(1f),
                                )

                                // The star is drawn after the image inside the same Box, so it
                                // sits on top of the cover.
                                if (pack.isPremium) {
                                    PremiumStar()
                                }
                            }
                        }

                        Spacer(modifier = Modifier.height(5.dp))

                        AuthorPackInfo(pack)
                    }
                }
            }
        }

        // Tratamento de erro para o LazyPagingItems
        val hasAppendError = pagedPacks.loadState.append is LoadState.Error
        // Prepend errors are not checked, so only refresh or append failures show the button.
        val hasRefreshError = pagedPacks.loadState.refresh is LoadState.Error
        if (hasRefreshError || hasAppendError) {
            // The button is added after the grid in the same Box and is drawn above it. It calls
            // refresh(), which reloads from the start even after an append failure.
            ErrorRetryIndicator(onRefresh = { pagedPacks.refresh() })
        }
    }
}

@Composable
fun PagedPacksPlaceholder(showPlaceholder: Boolean = false) {
    // The grid repeats the paged grid's columns, padding and spacing, but takes no caller modifier
    // and never scrolls. Nine items fill three rows.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        userScrollEnabled = false,
    ) {
        items(9) {
            // The flag works the other way round here. When it is true, each cell draws the block
            // without the placeholder effect and adds a half-transparent lock icon. When it is
            // false, each block shows the placeholder effect.
            if (showPlaceholder) {
                Box {
                    AuthorPackInfoPlaceholder()
                    Image(
                        imageVector = Icons.Default.Lock,
                        contentDescription = null,
                        modifier = Modifier.padding(start = 5.dp, top = 5.dp),
                        colorFilter =
                            ColorFilter.tint(
                                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                            ),
                    )
                }
            } else {
                AuthorPackInfoPlaceholder(showPlaceholder = true)
            }
        }
    }
}
