/*
 * Loads one user sticker pack and its stickers through the DAO on the IO dispatcher, returning a
 * Result instead of throwing.
 */
package com.pelsavik.topstickers.compose.screens.profile.subroute.userpack

import app.coroutines.DispatcherProvider
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.compose.data.domain.toPackInfoWithItems
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.EmptyPackException
import kotlinx.coroutines.withContext
import model.PackInfoWithItems

class UserPackRepository(
    private val userStickerDao: UserStickerDao,
    private val dispatcherProvider: DispatcherProvider,
) {


    suspend fun getUserPackWithStickers(id: Int): Result<PackInfoWithItems> =
        withContext(dispatcherProvider.io) {

            // Only the first mapped pack is kept; an empty mapping returns early from withContext
            // with an EmptyPackException failure.
            val packWithStickers = userStickerDao.getStickersByPack(id)
                .toPackInfoWithItems().firstOrNull() ?: return@withContext Result.failure(
                EmptyPackException()
            )

            Result.success(packWithStickers)
        }


}
