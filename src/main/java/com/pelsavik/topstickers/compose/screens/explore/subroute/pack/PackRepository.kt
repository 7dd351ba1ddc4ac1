/*
 * Looks up a sticker pack and its stickers by hash, trying the local database first and the remote
 * service second. On a remote hit, it decodes the JSON body, stores each sticker and then the pack
 * entity, and returns the mapped model. All of this runs on the default dispatcher, and every
 * exception is returned as Result.failure rather than thrown.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack

import app.api.PackageService
import com.pelsavik.topstickers.compose.data.domain.toPackEntity
import com.pelsavik.topstickers.compose.data.domain.toPackWithStickers
import com.pelsavik.topstickers.compose.data.domain.toPackWithStickersList
import com.pelsavik.topstickers.compose.data.domain.toStickerDto
import app.coroutines.DispatcherProvider
import app.database.StickerPackDao
import app.database.StickerPackDao2
import packdetail.PackWithStickersModel
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import stickers.remote.WebStickerPackContent
import java.util.Locale

/**
 * The locale is fixed when the repository is built, so this instance never sees a later locale
 * change.
 */
class PackRepository(
    private val stickerPackApi: PackageService,
    private val stickerDao: StickerPackDao,
    private val stickerPackDao: StickerPackDao2,
    private val dispatcherProvider: DispatcherProvider,
    private val json: Json,
    private val currentLocale: Locale,
) {
    /**
     * Returns success with a stored or freshly fetched pack; otherwise returns failure with
     * EmptyPackException or the caught exception.
     */
    suspend fun getPackWithStickers(hash: String): Result<PackWithStickersModel> =
        withContext(dispatcherProvider.default) {
            try {
                // Locally stored packs win; prefer one that already has stickers
                val localPacks = stickerPackDao.getByHash(hash).toPackWithStickersList()
                if (localPacks.isNotEmpty()) {
                    // For three stored rows where only the second has stickers, the second row is
                    // returned; if none has stickers, the first row is returned.
                    val chosenPack = localPacks.firstOrNull {
                        it.stickers.isNotEmpty()
                    } ?: localPacks.first()
                    return@withContext Result.success(chosenPack)
                }
                // Reached only when nothing is stored under this hash; the locale's country code
                // is sent with the request.
                val remotePack =
                    stickerPackApi.getPackageByHash(hash, currentLocale.country)
                val pack = if (remotePack.isSuccessful) {
                    // Reads the whole body as text, and use closes the reader; a null body gives
                    // null here.
                    val decodedPack =
                        remotePack.body()?.charStream()?.use { it.readText() }
                    WebStickerPackContent.decodeFromJson(json, decodedPack ?: "")
                } else {
                    // An unsuccessful response ends here before anything is written.
                    return@withContext Result.failure(EmptyPackException())
                }
                val stickers = pack.stickers
                stickerDao.getPacksByCategory(hash)
                // Stickers are written one at a time before the pack row. A failure partway leaves
                // earlier stickers stored with no pack row. A URL not on the image host is kept whole.
                stickers.forEachIndexed { i, sticker ->
                    stickerDao.upsertPack(
                        sticker.copy(
                            id = sticker.id,
                            // Keep only the path after the host
                            imageUrl = sticker.imageUrl?.removePrefix(com.pelsavik.topstickers.BuildConfig.IMAGE_HOST),
                        ).toStickerDto(i, hash),
                    )
                }
                // The pack row is inserted only after every sticker has been upserted.
                stickerPackDao.insert(pack.toPackEntity())
                // The returned model comes from the decoded remote pack, not from reading the
                // database again.
                Result.success(pack.toPackWithStickers())
            } catch (e: Exception) {
                // Failures from the network, the decoding or the database all end up here as a
                // failed Result.
                Result.failure(e)
            }
        }
}
