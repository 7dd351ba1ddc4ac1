/*
 * Loads numbered pages of sticker packs for one tag from the search service, starting at page 0
 * and stepping one key at a time. It drops packs whose author hash the user data manager reports
 * as blocked. A failed request becomes an error result, not a thrown exception.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.tag

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.PackageService
import com.pelsavik.topstickers.legacy.model.UserDataManager
import stickers.remote.WebStickerPack

class TagPagingSource(
    private val searchTag: String,
    private val stickerPackApi: PackageService,
    private val userDataManager: UserDataManager
) : PagingSource<Int, WebStickerPack>() {

    override fun getRefreshKey(state: PagingState<Int, WebStickerPack>): Int? {
        // Takes the page nearest the anchor and derives its key from a neighbour, so a page with
        // prevKey 2 reloads as 3.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WebStickerPack> {
        return try {
            // A null key means the first load.
            val page = params.key ?: 0
            val response = stickerPackApi.searchByTag(searchTag, page)

            // A missing body counts as an empty page, which also ends paging.
            val unfilteredList = response.body().orEmpty()
            // Packs without an author hash are never filtered out
            val entities = unfilteredList.filterNot { pack ->
                pack.authorHash?.let { userDataManager.isBlockedAuthor(it) } == true
            }

            // Fewer than 10 packs returned before filtering ends paging, so 10 must stay in step with
            // pageSize in TagRepository.
            LoadResult.Page(
                data = entities,
                prevKey = if (page == 0) null else page - 1,
                nextKey = if (unfilteredList.isEmpty() || unfilteredList.size < 10) null else page + 1,
            )
        } catch (exc: Exception) {
            // Paging reports this result as a load error.
            LoadResult.Error(exc)
        }
    }
}
