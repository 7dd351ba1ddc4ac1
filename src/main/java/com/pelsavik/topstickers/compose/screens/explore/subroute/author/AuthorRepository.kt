/*
 * Supplies author details and paged sticker packs for one author. A lookup reads the stored local
 * record, then asks the remote service. The remote result is preferred, and the local record is
 * the fallback when the request fails or returns nothing. Paging wraps AuthorPagingSource in a
 * Pager whose flow is cached in the caller's scope before being mapped to domain types.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.author

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.api.PublicPackageService
import app.coroutines.DispatcherProvider
import app.database.AuthorDao
import local.AuthorDto
import model.AuthorInfo
import com.pelsavik.topstickers.compose.data.domain.toAuthorModel
import com.pelsavik.topstickers.compose.data.domain.toAuthorModelFromDto
import com.pelsavik.topstickers.compose.data.domain.toDomainPaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class AuthorRepository(
    private val authorApi: PublicPackageService,
    private val authorDao: AuthorDao,
    private val dispatcherProvider: DispatcherProvider
) {

    /**
     * A missing local record becomes a failure carrying the given exception; otherwise the record
     * becomes a success.
     */
    private fun toResult(authorLocal: AuthorDto?, e: Exception): Result<AuthorInfo> {
        return when (authorLocal) {
            null -> Result.failure(e)
            else -> Result.success(authorLocal.toAuthorModelFromDto())
        }
    }

    suspend fun getAuthor(hash: String): Result<AuthorInfo> {
        return withContext(dispatcherProvider.getDefault()) {
            // The local record is read before the network call so every failure branch below can
            // fall back to it.
            val authorLocal = authorDao.getAuthorByHash(hash)

            try {
                val response = authorApi.getPublicDetailsByHash(hash)
                if (response.isSuccessful) {
                    val authorRemote = response.body()
                        ?.toAuthorModel()
                        ?.toAuthorModelFromDto()

                    // A successful response with a null body still falls back to the local record,
                    // or fails with EmptyAuthorException.
                    authorRemote?.let { Result.success(it) }
                        ?: toResult(authorLocal, EmptyAuthorException())

                } else {
                    toResult(authorLocal, EmptyAuthorException())
                }
            } catch (e: Exception) {
                toResult(authorLocal, e)
            }
        }
    }


    fun getPagingData(authorHash: String, pageSize: Int = 10, scope: CoroutineScope) =
        Pager(
            PagingConfig(pageSize = pageSize, enablePlaceholders = true, initialLoadSize = 20),
            pagingSourceFactory = {
                AuthorPagingSource(authorHash = authorHash, authorApi = authorApi)
            }
        ).flow.cachedIn(scope).map { it.toDomainPaging() }
}
