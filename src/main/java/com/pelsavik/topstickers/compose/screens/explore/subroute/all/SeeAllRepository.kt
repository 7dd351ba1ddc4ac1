/*
 * Builds the paged flow for a See All listing from SeeAllPagingSource, which supplies the remote
 * service, DAO, block-list manager and country code. It converts the result to StickerPack paging
 * data.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.all

import model.StickerPack
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.api.PackageService
import app.database.StickerPackDao2
import com.pelsavik.topstickers.compose.data.domain.toDomainPaging
import com.pelsavik.topstickers.legacy.model.UserDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Locale

class SeeAllRepository(
    private val stickerPackApi: PackageService,
    private val stickerPackDao: StickerPackDao2,
    private val userDataManager: UserDataManager,
    private val currentLocale: Locale
) {
    fun searchCategory(tag: String, scope: CoroutineScope): Flow<PagingData<StickerPack>> {
        val newPager = Pager(
            config = PagingConfig(
                pageSize = 10,
                initialLoadSize = 30,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                SeeAllPagingSource(tag, stickerPackApi, stickerPackDao, currentLocale.country, userDataManager)
            }
        ).flow.cachedIn(scope)

        return newPager.map { it.toDomainPaging() }
    }
}
