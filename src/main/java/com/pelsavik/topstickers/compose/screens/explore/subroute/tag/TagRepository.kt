/*
 * Builds the paged stream of tag search results: each paging source queries one tag, and the pages
 * are cached in the caller's scope and then mapped to domain items.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.tag

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.api.PackageService
import com.pelsavik.topstickers.compose.data.domain.toDomainPaging
import com.pelsavik.topstickers.legacy.model.UserDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map

class TagRepository(
    private val stickerPackApi: PackageService,
    private val userDataManager: UserDataManager
) {

    fun searchTag(tag: String, scope: CoroutineScope) =
        Pager(
            config = PagingConfig(pageSize = 10, enablePlaceholders = false, initialLoadSize = 50),
            pagingSourceFactory = { TagPagingSource(tag, stickerPackApi, userDataManager) },
        ).flow.cachedIn(scope).map { it.toDomainPaging() }
}
