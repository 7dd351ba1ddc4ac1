/*
 * Keeps a local database copy of the explore screen's sticker categories and packs in step with
 * the remote home list, and serves it back as one reactive value. fetchHomeCategories downloads
 * the list, empties the cached tables and refills them with one coroutine per category.
 * getHomeCategories combines the pack, list and category tables with the blocked-author state into
 * an ExplorePackData. The two methods share only these tables, so a finished fetch reaches
 * observers through the tables' own flows. Search goes through a pager that is given the API and
 * the pack DAO.
 */
package com.pelsavik.topstickers.compose.screens.explore

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.api.PackageService
import app.coroutines.DispatcherProvider
import app.database.StickerDao
import app.database.StickerPackDao
import app.database.StickerPackDao2
import app.logging.Logger
import app.shell.AvatarColorCycle
import com.pelsavik.topstickers.compose.data.domain.Category
import com.pelsavik.topstickers.compose.data.domain.CommonCategory
import com.pelsavik.topstickers.compose.data.domain.StickerCategory
import com.pelsavik.topstickers.compose.data.domain.toCategoryEntity
import com.pelsavik.topstickers.compose.data.domain.toCategoryModel
import com.pelsavik.topstickers.compose.data.domain.toDomainPaging
import com.pelsavik.topstickers.compose.data.domain.toPackDomainList
import com.pelsavik.topstickers.compose.data.domain.toPackDto
import com.pelsavik.topstickers.compose.data.domain.toPackWithStickersList
import com.pelsavik.topstickers.compose.data.domain.toStickerDto
import com.pelsavik.topstickers.compose.data.domain.toStickerPacks
import com.pelsavik.topstickers.legacy.model.UserDataManager
import explore.ExplorePackData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import stickers.remote.WebStickerCategory
import java.util.Locale

class ExploreRepository(
    private val stickerPackApi: PackageService,
    private val stickerDao: StickerPackDao,

    private val stickerPackDao: StickerPackDao2,
    private val categoryListsDao: StickerDao,

    private val dispatcherProvider: DispatcherProvider,
    private val userDataManager: UserDataManager,
    private val currentLocale: Locale
) {

        /**
         * Empties the pack table and both category tables, then logs the elapsed milliseconds.
         */
        private fun deleteCache() {
            val time = System.currentTimeMillis()
            stickerPackDao.deleteAll()
            categoryListsDao.deleteAllStickerCategories()
            categoryListsDao.deleteAllStickerLists()
            Logger.info("[Explore] deleteCache ${System.currentTimeMillis() - time}")
        }

        private suspend fun handleStickerCategory(category: WebStickerCategory) {
            // A category id of -1 marks a custom sticker list
            val isCustomCategory = category.id == -1
            // Custom lists go into the sticker-list table and all other categories into the
            // category table. The same flag picks how each pack's category is resolved below: by
            // name key or by numeric code.
            if (isCustomCategory)
                categoryListsDao.insertStickerList(category.toCategoryEntity())
            else
                categoryListsDao.insertStickerCategory(category.toCategoryModel())

            category.packs
                .forEach { pack ->
                    try {
                        val categoryData: Category =
                            if (isCustomCategory) StickerCategory.fromKey(category.name) else CommonCategory.fromCode(
                                category.id
                            )
                        val packDto = pack.toPackDto(categoryData)
                        stickerPackDao.insert(packDto)

                        // The sticker's position within the sample is passed along, so for example
                        // the third sample sticker gets index 2.
                        pack.stickersSample.forEachIndexed { index, sticker ->
                            stickerDao.upsertPack(sticker.toStickerDto(index))
                        }
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }
        }


        private suspend fun updateCache(categories: List<WebStickerCategory>) {
            // Categories are written concurrently, so no order between them is kept. An exception
            // outside the per-pack try cancels the sibling coroutines and reaches the caller's
            // catch.
            withContext(dispatcherProvider.io) {
                categories
                    .map { launch { handleStickerCategory(it) } }
                    .joinAll()
            }
        }

        suspend fun fetchHomeCategories(): Result<Unit> = withContext(dispatcherProvider.io) {
            try {
                // The remote list is requested for the locale's country code.
                val response = stickerPackApi.getHomeList(currentLocale.country)

                return@withContext if (response.isSuccessful) {
                    // The cache is cleared only after a successful response, so an HTTP error
                    // leaves the old rows and returns the response message as a failure. A null
                    // body still clears the tables, writes nothing and reports success.
                    deleteCache()
                    updateCache(response.body() ?: listOf())
                    Result.success(Unit)
                } else Result.failure(Throwable(response.message()))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

        /**
         * withContext only covers building the flow; collection runs in the collector's context.
         */
        suspend fun getHomeCategories(): Flow<ExplorePackData> = withContext(dispatcherProvider.io) {
        // Nothing is emitted until all four sources have emitted, and then one value is emitted
        // whenever any of them changes. distinctUntilChanged drops repeated identical table
        // results.
        combine(
            stickerPackDao.observeAll().distinctUntilChanged(),
            categoryListsDao.observeStickerLists().distinctUntilChanged(),
            categoryListsDao.observeStickerCategories().distinctUntilChanged(),
            userDataManager.blockedAuthorIdsStateFlow
        ) { packSamples, stickerLists, stickerCategories, blockState ->
            AvatarColorCycle.reset()
            ExplorePackData(
                packSamples.toPackWithStickersList(blockState),
                stickerLists.toPackDomainList(blockState),
                stickerCategories.toStickerPacks(blockState)
            )
        }.catch {
            Logger.error(it)
            // After this fallback value the flow completes, so later table changes are no longer
            // delivered.
            emit(ExplorePackData(listOf(), listOf(), listOf()))
        }
        }

        /**
         * Each load requests 50 items first and 10 per later page. cachedIn shares the paging
         * stream in scope, and the domain mapping runs after that cache.
         */
        fun searchPacks(searchText: String, scope: CoroutineScope) = Pager(
            config = PagingConfig(pageSize = 10, enablePlaceholders = false, initialLoadSize = 50),
            pagingSourceFactory = {
                ExplorePackPagingSource(
                    searchText,
                    stickerPackApi,
                    stickerPackDao

                )
            },
        ).flow.cachedIn(scope).map { it.toDomainPaging() }
}
