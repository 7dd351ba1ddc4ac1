/*
 * Loads sticker packs from a remote service or from the local database, wrapping each outcome in a
 * Result. The remote path reads the success and error bodies as text, hands both to a parser, and
 * publishes only a parsed pack list through a state flow. Both loads switch to the default
 * dispatcher and turn any thrown exception into a failure instead of letting it escape.
 */
package com.pelsavik.topstickers.compose.screens.profile

import app.api.PackageService
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import app.coroutines.DispatcherProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import mapper.PackMapper
import kotlinx.serialization.json.Json
import app.sticker.UserStickerPackResponse

class ProfileRepository(
    private val stickerPackApi: PackageService,
    private val userStickerDao: UserStickerDao,
    private val dispatcherProvider: DispatcherProvider,
    private val json: Json,
) {
    /**
     * Starts as an empty pack list so collectors get a value before any fetch, and an error result
     * keeps the last good list in place.
     */
    private val _packsFlow = MutableStateFlow<UserStickerPackResponse>(
        UserStickerPackResponse.UserStickerPackListData(emptyList())
    )
    val packsFlow: StateFlow<UserStickerPackResponse> = _packsFlow.asStateFlow()

    suspend fun getUserPublicStickerPacks(): Result<UserStickerPackResponse> =
        withContext(dispatcherProvider.default) {
            try {
                val response = stickerPackApi.listPackages()
                // Each body is read fully into text, so the parser gets text for both outcomes,
                // even when a body is absent.
                val successBodyString =
                    response.body()?.charStream()?.readText() ?: ""
                val errorBodyString =
                    response.errorBody()?.charStream()?.readText() ?: ""
                val result = UserStickerPackResponse.parseStickerPacks(
                    json = json,
                    isSuccess = response.isSuccessful,
                    successJson = successBodyString,
                    errorJson = errorBodyString
                )
                // Only a successfully parsed pack list replaces the published state
                if (result is UserStickerPackResponse.UserStickerPackListData) {
                    _packsFlow.value = result
                }
                Result.success(result)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun getUserStickerPacks() = withContext(dispatcherProvider.default) {
        try {
            // Local packs are converted one by one and never update packsFlow.
            val packs = userStickerDao.getAllUserPacks()
                .map { PackMapper.map(it) }
            Result.success(packs)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
