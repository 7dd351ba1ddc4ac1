/*
 * Renders the horizontally scrolling sticker-pack rows of the explore screen. ExploreList picks
 * one of three layouts from the list type, and each layout turns packs into StickerPack tiles: a
 * square cover card with a PackInfo caption below it. A click on any tile reports the pack's hash.
 * The two-row layouts split the packs into a top chunk and a bottom chunk, then stack them column
 * by column, with DummyItem filling in where the bottom chunk runs out. Each list snapshots its
 * input with an unkeyed remember, so a changed packs list is not picked up while that list stays
 * composed.
 */
package com.pelsavik.topstickers.compose.screens.explore.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.components.PremiumStar
import com.pelsavik.topstickers.compose.screens.components.RemoteWebpImage
import model.Sticker
import model.StickerPack

/**
 * Reserves the space of a bottom-row tile when a two-row column has no second pack. It emits a
 * 30dp gap, like the one before a real second tile, and then an empty box of fixed height, so the
 * column keeps roughly the height of its neighbours.
 */
@Composable
fun DummyItem(listType: ExploreListType){
    // Heights follow the list type; for SINGLE, or any other type, the function returns before
    // emitting anything and draws nothing.
    val cardSize = when (listType){
        ExploreListType.BIG_DOUBLE -> 180.dp
        ExploreListType.SMALL_DOUBLE -> 170.dp
        else -> {return}
    }
    //empty sticker
    Spacer(Modifier.height(30.dp))
    Box (
        modifier = Modifier.height(cardSize),
        contentAlignment = Alignment.Center
    ){
        // The spacer only sits inside the box; the box's fixed height is what takes up the space.
        Spacer(Modifier.fillMaxHeight())
    }
}

/**
 * Routes the packs to the layout for the given type; every layout passes onClickPack down
 * unchanged to StickerPack, which calls it with the pack's hash.
 */
@Composable
fun ExploreList(packs: List<StickerPack>,
                exploreListType: ExploreListType,
                onClickPack: (identifier: String) -> Unit){
    when (exploreListType) {
        ExploreListType.BIG_DOUBLE -> StickerPackListTwoRowsBig(packs, onClickPack)
        ExploreListType.SMALL_DOUBLE -> StickerPackListTwoRowsSmall(packs, onClickPack)
        ExploreListType.SINGLE -> StickerPackListSingleRow(packs, onClickPack)
    }
}

@Composable
fun PackInfo(stickerPack: StickerPack, width: Dp,  topPadding: Dp, showAuthor: Boolean = false){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The name is clipped to one line and ellipsized at the given width, which StickerPack
        // sets to the cover's width, so the caption never runs wider than the tile.
        Text(
            text = stickerPack.name,
            modifier = Modifier
                .width(width)
                .padding(top = topPadding),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
            )
        )
        Row(
            modifier = Modifier.padding(top = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // showAuthor defaults to false and StickerPack does not pass it, so the author line
            // never appears in this file's lists.
            if (showAuthor) {
                Text(
                    text = stringResource(R.string.sticker_pack_author) + " " + stickerPack.author,
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 15.sp
                    )
                )
            }
            // ArrowForward rotated 90 degrees points downward and is tinted like the count beside
            // it.
            Image(
                imageVector = Icons.Filled.ArrowForward,
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .rotate(90f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurfaceVariant)
            )
            Text(
                text = "${stickerPack.stickersCount}",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 15.sp
                )
            )
        }
    }
}

/**
 * Shows a clickable 300dp card holding a horizontal row of up to three sample stickers, each on a
 * 90dp white square.
 */
@Composable
fun StickerCarousel(stickerSamples: List<Sticker>, color: Color, onClickPack: () -> Unit) {
    Card(
        onClick = onClickPack,
        modifier = Modifier.width(300.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = color,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 10.dp,
        ),
    ) {
        val context = LocalContext.current
        // Only the first three samples are kept, and the unkeyed remember runs once, so later
        // changes to stickerSamples are ignored while the card stays composed. Three 90dp boxes
        // with 6dp gaps and 12dp padding on each side need 306dp, slightly more than the card's
        // 300dp, so the row can scroll a little.
        val samples = remember{ stickerSamples.take(3).toMutableStateList()}
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The index prefix keeps keys distinct when the same sticker appears twice, since
            // LazyRow rejects duplicate keys.
            itemsIndexed(
                samples,
                key = { index, item -> "$index${item.stickerId}" }) { _ , item ->

                Box(modifier = Modifier.background(Color.White, RectangleShape)
                    .size(90.dp)
                    .aspectRatio(1f),
                    contentAlignment = Alignment.Center
                ) {
                    RemoteWebpImage(context, item.url)

                    Box(
                        modifier = Modifier.aspectRatio(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        RemoteWebpImage(context, item.url)
                    }
                }
            }
        }
    }
}

/**
 * Draws one pack tile: a square card with the cover and an optional premium star, then the caption
 * below it at the same width.
 */
@Composable
fun StickerPack(stickerPack: StickerPack,
                color: Color,
                listType: ExploreListType,
                onClickPack: (identifier: String) -> Unit){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val context = LocalContext.current
        // Example: in a BIG_DOUBLE list the card is 160dp square with the name 10dp below it; in
        // SMALL_DOUBLE it is 115dp with a 5dp gap.
        val width = when (listType) {
            ExploreListType.BIG_DOUBLE -> 160.dp
            ExploreListType.SMALL_DOUBLE -> 115.dp
            ExploreListType.SINGLE -> 145.dp
        }
        val topPadding = when (listType) {
            ExploreListType.BIG_DOUBLE -> 10.dp
            else -> 5.dp
        }

        // The click hands over stickerPack.hash, not the name, as the identifier.
        Card(
            onClick = {
                onClickPack(stickerPack.hash)
            },
            modifier = Modifier
                .size(width)
                .aspectRatio(1f),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = color,
            )
        ) {
            Box(
                modifier = Modifier.aspectRatio(1f),
                contentAlignment = Alignment.Center
            ) {
                // The star is emitted after the cover in the same Box, so it is drawn centered on
                // top of the cover.
                RemoteWebpImage(context, stickerPack.coverUrl, modifier = Modifier.padding(8.dp))
                if (stickerPack.isPremium) {
                    PremiumStar()
                }
            }
        }

        PackInfo(stickerPack, width, topPadding)
    }
}

/**
 * Shows at most the first five packs in one scrolling row of 145dp tiles spaced 20dp apart.
 */
@Composable
fun StickerPackListSingleRow(
    stickerPacks: List<StickerPack>,
    onClickPack: (identifier: String) -> Unit)
{
    //allow duplicates
    val list = remember{ stickerPacks.take(5).toMutableStateList()}

    LazyRow(
        contentPadding = PaddingValues(15.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp)
    ){
        // Color(ULong) reads avatarColor as Compose's packed color value, not as a plain ARGB
        // integer. The index prefix keeps keys unique when a pack hash repeats.
        itemsIndexed(list, key = { index, item -> "$index${item.hash}"}){ _ , stickerPack ->
            StickerPack(stickerPack, Color(stickerPack.avatarColor.toULong()), ExploreListType.SINGLE, onClickPack)
        }
    }
}

/**
 * Lays out up to six packs as two rows of three 160dp tiles, scrolled together one column at a
 * time.
 */
@Composable
fun StickerPackListTwoRowsBig(
    stickerPacks: List<StickerPack>,
    onClickPack: (identifier: String) -> Unit)
{
    //allow duplicates
    val list = remember{ stickerPacks.chunked(3).toMutableStateList()}
    // chunked(3) puts packs 0–2 in the top row and packs 3–5 in the bottom row; later chunks are
    // never read. Example: 7 packs give [0,1,2], [3,4,5] and [6], so the columns pair 0/3, 1/4 and
    // 2/5, and pack 6 is not shown. An empty list yields no columns.
    val firstDoubleColumn = list.firstOrNull() ?: listOf()
    // A bottom chunk exists only after a full top chunk, so it is never longer than the top one
    // and every bottom pack gets a column. Example: 4 packs give the columns 0/3, 1/placeholder
    // and 2/placeholder.
    val secondDoubleColumn = if (list.size >= 2) list[1] else listOf()

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(15.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ){
        // Each top pack becomes one lazy item; its key uses only the top pack, with the index
        // prefix keeping it unique.
        firstDoubleColumn.forEachIndexed { index, stickerPack ->
            item ("$index${stickerPack.hash}") {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    StickerPack(stickerPack, Color(stickerPack.avatarColor.toULong()), ExploreListType.BIG_DOUBLE, onClickPack)
                    val secondItem = secondDoubleColumn.getOrNull(index)

                    if (secondItem != null) {
                        Spacer(Modifier.height(30.dp))
                        StickerPack(secondItem, Color(secondItem.avatarColor.toULong()),
                            ExploreListType.BIG_DOUBLE,
                            onClickPack)
                    }else {
                        // Keeps this column as tall as full ones, so the top tiles stay aligned
                        // across the row.
                        DummyItem(ExploreListType.BIG_DOUBLE)
                    }
                }
            }
        }
    }
}

/**
 * Uses the same column scheme as the big variant but with chunks of five, so at most ten packs
 * appear, in 115dp tiles spaced 10dp apart.
 */
@Composable
fun StickerPackListTwoRowsSmall(
    stickerPacks: List<StickerPack>,
    onClickPack: (identifier: String) -> Unit)
{
    //allow duplicates
    val list = remember{ stickerPacks.chunked(5).toMutableStateList()}
    // Example: 8 packs give [0..4] and [5,6,7], so the columns are 0/5, 1/6 and 2/7, then 3 and 4,
    // each with a placeholder below it.
    val firstDoubleColumn = list.firstOrNull() ?: listOf()
    val secondDoubleColumn = if (list.size >= 2) list[1] else listOf()

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(15.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ){
        firstDoubleColumn.forEachIndexed { index, stickerPack ->
            item ("$index${stickerPack.hash}") {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    StickerPack(stickerPack, Color(stickerPack.avatarColor.toULong()), ExploreListType.SMALL_DOUBLE, onClickPack)
                    val secondItem = secondDoubleColumn.getOrNull(index)

                    if (secondItem != null) {
                        Spacer(Modifier.height(30.dp))
                        StickerPack(secondItem, Color(secondItem.avatarColor.toULong()),
                            ExploreListType.SMALL_DOUBLE,
                            onClickPack)
                    }else {
                        DummyItem(ExploreListType.SMALL_DOUBLE)
                    }
                }
            }
        }
    }
}
