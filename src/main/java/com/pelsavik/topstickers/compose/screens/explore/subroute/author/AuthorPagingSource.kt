/*
 * Pages through one author's sticker packs from the remote service for the Paging library, keyed
 * by zero-based page number. Each load fetches one page, and paging ends when a page is empty or
 * short.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.author

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.PublicPackageService
import stickers.remote.WebStickerPack

class AuthorPagingSource(
    private val authorHash: String,
    private val authorApi: PublicPackageService
) : PagingSource<Int, WebStickerPack>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WebStickerPack> {
        return try {
            val currentPage = params.key ?: 0
            val response = authorApi.getPublisherPackages(authorHash, currentPage)
            LoadResult.Page(
                data = response.body() ?: emptyList(),
                prevKey = if (currentPage == 0) null else currentPage - 1,
                nextKey = if (response.body().isNullOrEmpty() || response.body()!!.size < 10) {
                    null
                } else {
                    currentPage + 1
                }
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, WebStickerPack>): Int? {
        // Reloads near the anchor by stepping one key from the closest page's neighbour, so
        // prevKey 1 gives page 2.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
