/*
 * Loads search results for one query text from the remote package service, page by page, for the
 * Paging library. Each load uses the key as a page index starting at 0. It sends the query, stores
 * the returned packs in the local sticker pack DAO, and then returns them as a Page with
 * neighbouring keys. getRefreshKey picks the key to reload around the visible position after
 * invalidation.
 */
package com.pelsavik.topstickers.compose.screens.explore

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.PackageService
import app.database.StickerPackDao2
import com.pelsavik.topstickers.compose.data.domain.toPackDto
import stickers.remote.WebStickerPack

class ExplorePackPagingSource(
    private val searchText: String,
    private val stickerPackApi: PackageService,
    private val stickerPackDao: StickerPackDao2
) : PagingSource<Int, WebStickerPack>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WebStickerPack> {
        return try {
            // The first load has no key, so paging starts at page 0.
            val position = params.key ?: 0

            val response = stickerPackApi.searchPackages(
                queryText = searchText,
                start = position
            )

            // A null body becomes an empty page, and that empty page also ends paging.
            val stickerPackages = response.body() ?: emptyList()

            // Storing happens before the page is built, so a DAO failure turns the whole load into
            // an Error.
            stickerPackDao.insertAll(stickerPackages.map { it.toPackDto() })

            LoadResult.Page(
                data = stickerPackages,
                prevKey = if (position == 0) null else position - 1,
                nextKey = if (stickerPackages.isEmpty() || stickerPackages.size < 10) {
                    null
                } else {
                    position + 1
                }
            )

        } catch (e: Exception) {
            // Any exception from either the network or the database becomes an Error result.
            return LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, WebStickerPack>): Int? {
        // This gives back the key of the page nearest the anchor: a page with prevKey 2 yields 3,
        // and the first page with nextKey 1 yields 0.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
