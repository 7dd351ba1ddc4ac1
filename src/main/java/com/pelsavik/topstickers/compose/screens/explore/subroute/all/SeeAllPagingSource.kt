/*
 * Pages through one sticker pack listing for the Paging library. The category id selects the
 * listing: tops, new, premium, or a named category. Each page is fetched for the current locale
 * with the key as a page index starting at 0. Packs by blocked authors are removed, the rest are
 * stored in the local DAO, and they are returned as a Page. The decision on further pages uses the
 * unfiltered count.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.all

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.PackageService
import app.database.StickerPackDao2
import com.pelsavik.topstickers.compose.data.domain.toPackDto
import com.pelsavik.topstickers.legacy.model.UserDataManager
import stickers.remote.WebStickerPack

class SeeAllPagingSource(
    private val categoryId: String,
    private val stickerPackApi: PackageService,
    private val stickerPackDao: StickerPackDao2,
    private val currentLocale: String,
    private val userDataManager: UserDataManager
    ) : PagingSource<Int, WebStickerPack>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WebStickerPack> {
        return try {
            val position = params.key ?: 0

            // The ids tops, new and premium have their own endpoints; any other id is sent as a
            // category to the per-category endpoint.
            val response = when (categoryId) {
                "tops" -> stickerPackApi.getTopPackages(currentLocale, position)
                "new" -> stickerPackApi.getNewPackages(currentLocale, position)
                "premium" -> stickerPackApi.getTopPremiums(currentLocale, position)
                else -> stickerPackApi.getTop10ByCategory(categoryId, currentLocale, position)
            }

            val rawPackages = response.body() ?: emptyList()
            // Packs whose authorHash is null are kept, because only a known author can be checked
            // against the block list.
            val stickerPackages = rawPackages
                .filter { webStickerPack ->
                    webStickerPack.authorHash?.let { authorId ->
                        !userDataManager.isBlockedAuthor(authorId)
                    } ?: true
                }

            // Only the packs that pass the filter are cached locally, so blocked authors' packs
            // are not stored.
            stickerPackDao.insertAll(stickerPackages.map { it.toPackDto() })

            LoadResult.Page(
                data = stickerPackages,
                prevKey = if (position == 0) null else position - 1,
                nextKey = if (rawPackages.isEmpty() || rawPackages.size < 10) {
                    null
                } else {
                    position + 1
                }
            )


        } catch (e: Exception) {
            // Network, DAO and block-list failures all surface as an Error result.
            return LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, WebStickerPack>): Int? {
        // The key of the page around the anchor is recovered from its neighbours, so a page with
        // prevKey 4 refreshes at key 5.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
