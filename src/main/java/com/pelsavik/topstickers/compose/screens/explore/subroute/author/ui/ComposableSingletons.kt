/*
 * Supplies fixed composable lambdas for the author screen: a report-user menu label, two icons and
 * two previews of AuthorScreenContent. Each lambda is created once as a property of this object,
 * so the same instance is reused on every composition. The previews skip the view model: they
 * build a UiState by hand and pass isPreview true. The first preview feeds three in-memory packs
 * through a one-shot PagingData flow; the second gives only an author already marked as reported.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.author.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.paging.PagingData
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.explore.subroute.author.AuthorViewModel
import com.pelsavik.topstickers.compose.util.LoadingState
import k0.b_2
import kotlinx.coroutines.flow.flowOf
import l1.l1_2
import m0.k_2
import model.AuthorInfo
import model.StickerPack
import n0.a_2

/**
 * Internal, so these lambdas are visible only inside this module.
 */
internal object ComposableSingletons {
    /**
     * Text for the report-user menu entry, read from string resources when it is composed.
     */
    val `lambda-1`: @Composable () -> Unit = {
        Text(stringResource(R.string.pack_author_menu_report_user))
    }

    /**
     * Icon with a null content description, so accessibility services treat it as decoration; the
     * image vector comes from k_2.a.
     */
    val `lambda-2`: @Composable () -> Unit = {
        Icon(k_2.a(b_2.a_2.a), null)
    }

    /**
     * Same as the icon above, with a null description, but its image comes from a_2.a.
     */
    val `lambda-3`: @Composable () -> Unit = {
        Icon(a_2.a(b_2.b_3.a), null)
    }

    // Preview: loaded author with three sample packs
    val `lambda-4`: @Composable () -> Unit = {
        val authorInfo = AuthorInfo("", "\u2b50\ufe0f Top Stickers \u2b50\ufe0f")
        AuthorScreenContent(
            AuthorViewModel.UiState(LoadingState.LOADED, authorInfo, isReported = false),
            flowOf(
                PagingData.from(
                    listOf(
                        StickerPack(name = "Top Pack", identifier = "1", stickersCount = 10, color = l1_2.b.d()),
                        StickerPack(name = "Top Pack", identifier = "2", stickersCount = 10, color = l1_2.b.c()),
                        StickerPack(name = "Top Pack", identifier = "3", stickersCount = 10, color = l1_2.b.b()),
                    ),
                ),
            ),
            true,
        )
    }

    // Preview: author without packs
    val `lambda-5`: @Composable () -> Unit = {
        AuthorScreenContent(
            AuthorViewModel.UiState(
                author = AuthorInfo("", "\u2b50\ufe0f Top Stickers \u2b50\ufe0f"),
                isReported = true,
            ),
            isPreview = true,
        )
    }
}
