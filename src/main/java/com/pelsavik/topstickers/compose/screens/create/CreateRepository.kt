/*
 * Creates, edits, loads and deletes sticker packs, both local ones kept through userStickerDao and
 * public ones sent to PackageService as multipart forms. Each public method moves to the default
 * dispatcher and returns a Result, so thrown exceptions reach callers as failures rather than
 * propagating. Network replies are read fully as text from the body or error body and passed to a
 * parse function along with the success flag. Loading a public pack checks the database first and
 * only calls the network when nothing is stored, then saves what it fetched. Sticker images are
 * written into the user sticker directory as "<index>.webp", and both downloadPublicStickers and
 * saveLocalStickers follow that naming.
 */
package com.pelsavik.topstickers.compose.screens.create

import android.content.Context
import app.api.PackageService
import com.pelsavik.topstickers.compose.data.StickerUtility
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.compose.data.domain.toPackEntity
import com.pelsavik.topstickers.compose.data.domain.toPackInfoWithItems
import com.pelsavik.topstickers.compose.data.domain.toPackWithStickers
import com.pelsavik.topstickers.compose.data.domain.toPackWithStickersList
import com.pelsavik.topstickers.compose.data.domain.toStickerDto
import com.pelsavik.topstickers.compose.screens.create.domain.TrayType
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.EmptyPackException
import app.database.StickerPackDao
import app.database.StickerPackDao2
import app.coroutines.DispatcherProvider
import entity.PackInfoDto
import entity.UserSticker
import kotlinx.serialization.json.Json
import logging.Logger
import domain.CreateUserSticker as Sticker
import model.StickerDiff
import pack.StickerPack
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import packs.PackWithStickersModel
import stickers.remote.WebStickerPackContent
import app.sticker.ParseResult
import app.sticker.UserStickerPackResponse
import app.store.StickerStorage
import userpacks.PackInfoWithItems
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Handles the business logic and data operations for the create and edit screens.
 */
class CreateRepository(
    private val stickerPackDao: StickerPackDao2,
    private val stickerDao: StickerPackDao,
    private val userStickerDao: UserStickerDao,
    private val stickerPackApi: PackageService,
    private val fileManager: StickerStorage,
    private val dispatcherProvider: DispatcherProvider,
    private val currentLocale: Locale,
    private val json: Json,
) {

    suspend fun createLocalStickerPack(
        stickerPackName: String,
        stickers: List<Any>,
    ): Result<Long> =
        withContext(dispatcherProvider.default) {
            val pack = PackInfoDto(
                name = stickerPackName,
                stickerCount = stickers.size,
            )

            // Only the count of stickers is used, never their contents: each row gets packId -1
            // and its list position, so three stickers give positions 0, 1 and 2. The insert call
            // returns the new pack's id.
            val stickerDtos = stickers.indices.mapIndexed { index, _ ->
                UserSticker(
                    packId = -1,
                    position = index
                )
            }

            try {
                val packId = userStickerDao.insertUserPackStickers(pack, stickerDtos)

                Result.success(packId)

            } catch (e: Exception) {
                // The caught exception is dropped and replaced by a fixed message, so callers
                // never see the underlying cause.
                Result.failure(Exception("Could not create pack at this time"))
            }
        }

    suspend fun createPublicPack(
        context: Context,
        pack: StickerPack,
        isPremium: Boolean,
    ): Result<UserStickerPackResponse> =
        withContext(dispatcherProvider.default) {
            try {
                val body = getRequestBodyForPackCreation(context, pack).build()
                val response = stickerPackApi.createPackage(body)

                val successBody = response.body()
                // A missing body becomes an empty string. Both texts and the HTTP code go to
                // UserStickerPackResponse.parse, which picks the outcome from isSuccessful.
                val successBodyString = successBody?.charStream()?.readText() ?: ""
                val errorBody = response.errorBody()
                val errorBodyString =
                    errorBody?.charStream()?.readText() ?: ""

                val stickerPackResponse = UserStickerPackResponse.parse(
                    json = json,
                    isSuccess = response.isSuccessful,
                    successJson = successBodyString,
                    errorJson = errorBodyString,
                    code = response.code()
                )

                val isFreeUser = !isPremium

                // countUserPacks is called only when the user is not premium and the reply parsed
                // as UserStickerPackData. Error replies and premium users skip it.
                if (isFreeUser && stickerPackResponse is UserStickerPackResponse.UserStickerPackData) {
                    userStickerDao.countUserPacks(pack.id)
                }

                Result.success(stickerPackResponse)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun updateLocalPack(
        packId: Int,
        stickerPackName: String,
        stickers: List<Any>
    ): Result<Int> =
        withContext(dispatcherProvider.default) {
            // Unlike creation, rows here carry the real packId. Positions are rebuilt from 0 on
            // every update, so a reordered list is saved in its new order.
            val stickersDtos = stickers.withIndex().map { stickerIndex ->
                UserSticker(
                    packId = packId,
                    position = stickerIndex.index
                )
            }

            try {
                val packSize = stickers.size

                val id: Int =
                    userStickerDao.insertPackWithStickers(
                        packId,
                        stickerPackName,
                        stickersDtos,
                        packSize
                    )

                Result.success(id)

            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun updatePublicPack(
        context: Context,
        pack: StickerPack,
        oldPack: StickerPack
    ): Result<UserStickerPackResponse> =
        withContext(dispatcherProvider.default) {
            try {
                val body = getRequestBodyForPackUpdate(context, pack, oldPack).build()
                val id = pack.id

                val response = stickerPackApi.updatePackage(id, body)

                val successBody = response.body()
                val successBodyString = successBody?.charStream()?.readText() ?: ""
                val errorBody = response.errorBody()
                val errorBodyString =
                    errorBody?.charStream()?.readText() ?: ""

                val stickerPackResponse = UserStickerPackResponse.parse(
                    json = json,
                    isSuccess = response.isSuccessful,
                    successJson = successBodyString,
                    errorJson = errorBodyString,
                    code = response.code()
                )

                // After a successful update, the stored row whose id matches the server's returned
                // id is deleted. Failed or error replies leave the database untouched.
                if (stickerPackResponse is UserStickerPackResponse.UserStickerPackData) {
                    stickerPackDao.deleteById(stickerPackResponse.id.toInt())
                }

                Result.success(stickerPackResponse)

            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun getUserStickerPack(id: Int): Result<PackInfoWithItems> =
        withContext(dispatcherProvider.default) {

            // Only the first mapped entry is kept. An empty query result gives null, which becomes
            // EmptyPackException.
            val pack: PackInfoWithItems? = userStickerDao.getStickersByPack(id)
                .toPackInfoWithItems()
                .firstOrNull()

            pack?.let {
                Result.success(pack)
            } ?: Result.failure(EmptyPackException())
        }

    suspend fun getPublicStickerPack(id: String): Result<PackWithStickersModel> =
        withContext(dispatcherProvider.default) {
            try {
                val packWithStickers =
                    stickerPackDao.getByHash(id).toPackWithStickersList()

                // Stored entries are preferred over the network. The first entry that has stickers
                // wins; if every entry is empty, the last one is returned. For entries [A(no
                // stickers), B(no stickers)], the result is B.
                if (packWithStickers.isNotEmpty()) {
                    packWithStickers.firstOrNull { it.stickers.isNotEmpty() }?.let {
                        return@withContext Result.success(it)
                    }
                    val lastPack = packWithStickers.last()
                    return@withContext Result.success(lastPack)
                }

                // The locale's country code goes along with the hash in the remote lookup.
                val country = currentLocale.country
                val response = stickerPackApi.getPackageByHash(id, country)

                // Any non-success status becomes EmptyPackException, and the error body is not
                // read.
                if (!response.isSuccessful) {
                    return@withContext Result.failure(EmptyPackException())
                }
                val content = response.body()?.charStream()?.readText() ?: ""
                val webStickerPack = WebStickerPackContent.decodeFromJson(json, content)
                val stickers = webStickerPack.stickers

                stickerDao.getPacksByCategory(id)

                // Each sticker is stored with its list index as position and the pack hash as key.
                // The stored id is imageUrl with IMAGE_HOST removed from its start; a URL without
                // that prefix is kept whole, and a null URL gives null.
                stickers.forEachIndexed { index, webSticker ->

                    val stickerId = webSticker.imageUrl?.removePrefix(com.pelsavik.topstickers.BuildConfig.IMAGE_HOST)

                    stickerDao.upsertPack(
                        webSticker.copy(webSticker.id, stickerId).toStickerDto(index, id)
                    )
                }

                // The pack row is inserted after its stickers. The returned model is built from
                // the fetched content, not read back from the database.
                stickerPackDao.insert(
                    webStickerPack.toPackEntity()
                )

                Result.success(
                    webStickerPack.toPackWithStickers()
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun deletePack(packId: Int, isRemote: Boolean): Result<ParseResult> =
        withContext(dispatcherProvider.default) {
            try {

                if (isRemote) {
                    // Only the error body is read here. With Retrofit it is null on success, so a
                    // successful delete parses an empty string.
                    val call = stickerPackApi.deletePackage(packId.toString())

                    val body = call.errorBody()
                    val response = body?.charStream()?.readText() ?: ""

                    val parseResult =
                        ParseResult.parse(json, call.isSuccessful, response)

                    Result.success(parseResult)
                } else {

                    userStickerDao.getUserPackById(packId)

                    Result.success(ParseResult.Empty)
                }

            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun downloadPublicStickers(id: Int, stickers: List<Sticker>): Result<Unit> =
        withContext(dispatcherProvider.default) {
            try {
                // Downloads run concurrently, one async per sticker, and only FileSticker entries
                // download. The index comes from the whole list, so each file name matches the
                // sticker's position even when other kinds sit between them.
                val downloadJobs = stickers.mapIndexed { index, sticker ->
                    async {
                        if (sticker is Sticker.FileSticker) {
                            downloadSticker(id, sticker, index)
                        }
                    }
                }
                // downloadSticker catches and logs its own errors, so one failed download does not
                // turn this Result into a failure.
                downloadJobs.awaitAll()
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun saveLocalStickers(id: Int, stickers: List<Sticker>): Result<Unit> =
        withContext(dispatcherProvider.default) {
            return@withContext try {
                // Each file keeps the index of its sticker in the whole list, the name
                // downloadSticker gives a downloaded one, so the two never overwrite each other.
                val resources = stickers.mapIndexedNotNull { index, sticker ->
                    when (sticker) {
                        is Sticker.ResourceSticker -> index to File(sticker.path)
                        else -> null
                    }
                }

                // If no directory is returned, nothing is written, but success is still reported.
                val output = StickerUtility.getUserStickerDir(id)

                output?.let {
                    fileManager.ensureDirectory(output)

                    // All source bytes are read into memory, and each source deleted, before the
                    // directory is cleared. This means a source file that lives inside output is
                    // not lost when clearDirectory runs.
                    val files = resources.map { (index, file) ->
                        val bytes = file.readBytes()
                        fileManager.deleteFile(file)
                        index to bytes
                    }

                    fileManager.clearDirectory(output)

                    // A resource sticker at index 2 is written as "2.webp".
                    files.forEach { (index, data) ->
                        val fileName = "$index.webp"
                        val newFile = File(output, fileName)

                        fileManager.writeBytes(data, newFile)
                    }
                }

                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Builds the creation form in this order: a "dto" JSON part, one "tray" file part, then one
     * "stickers" part for each ResourceSticker. The caller calls build() on the returned builder.
     */
    private fun getRequestBodyForPackCreation(context: Context, pack: StickerPack): MultipartBody.Builder {
        val multipartBody = MultipartBody.Builder()
        multipartBody.setType(MultipartBody.FORM)

        val category = pack.category
        val categoryName = context.getString(category.labelRes)
        // Each tag is escaped and quoted, then joined with ", ". For example, tags cats and dogs
        // become "cats", "dogs".
        val tagsString = pack.tags.joinToString(
            separator = ", ",
            prefix = "",
            postfix = "",
            transform = { "\"${it.escapeJson()}\"" })
        // The JSON is put together by hand. Name, category label and tags pass through escapeJson,
        // but codeText is inserted as is. The premium field is always the string "false".
        val rawDto =
            "{\n\t\"nome\": \"${pack.name.escapeJson()}\",\n" +
                "\t\"categoria\": {\n\t\t\"id\": \"${category.codeText}\",\n" +
                "\t\t\"nome\": \"${categoryName.escapeJson()}\"\n\t},\n" +
                "\t\"tags\":[ $tagsString ],\n" +
                "\t\"premium\": \"false\"\n" +
                "}"

        val dtoBody = rawDto.toRequestBody("application/json".toMediaType())
        multipartBody.addFormDataPart("dto", null, dtoBody)

        // The tray is sent from its path, with the last path segment of the tray URI as the
        // filename.
        val trayImg = File(pack.tray.path.toString())
            .asRequestBody("application/octet-stream".toMediaType())

        multipartBody.addFormDataPart(
            name = "tray",
            filename = pack.tray.lastPathSegment.toString(),
            trayImg
        )

        // FileSticker entries are left out, so only stickers backed by a local file are uploaded.
        pack.stickers.forEach { sticker ->
            if (sticker is Sticker.ResourceSticker) {
                val stickerPart = sticker.path.let { File(it) }
                    .asRequestBody("application/octet-stream".toMediaType())
                multipartBody.addFormDataPart(
                    name = "stickers",
                    filename = sticker.name,
                    body = stickerPart
                )
            }
        }

        return multipartBody
    }

    /**
     * Builds the update form: a "dto" part listing deleted sticker ids, an optional "tray" part,
     * and one "stickers" part for each entry in pack.localStickers.
     */
    private fun getRequestBodyForPackUpdate(
        context: Context,
        pack: StickerPack,
        oldPack: StickerPack
    ): MultipartBody.Builder {
        val multipartBody = MultipartBody.Builder()
        multipartBody.setType(MultipartBody.FORM)

        val category = pack.category
        val categoryName = context.getString(category.labelRes)

        val tagsString = pack.tags.joinToString(
            separator = ", ",
            prefix = "",
            postfix = "",
            transform = { "\"${it.escapeJson()}\"" })

        // A LOCAL tray uses the file at its path, a URL tray is downloaded first, and NULL sends
        // no tray. A missing path or a failed download also leaves the tray part out.
        val tray = when (pack.trayType) {
            TrayType.LOCAL -> pack.tray.path?.let { File(it) }
            TrayType.URL -> pack.downloadTray()
            TrayType.NULL -> null
        }

        // Computed from the new and old sticker lists. The result is placed inside the brackets of
        // "stickersExcluidos" without further escaping.
        val deletedIds = StickerDiff.formatDeletedIds(pack.stickers, oldPack.stickers)

        val localStickers = pack.localStickers

        // Same fields as creation, plus an empty "stickerIdCapa", "stickerIdCapaIsIndex" set to
        // "false", and the deleted-id array. Each extra field starts with its own leading comma.
        val rawDto =
            "{\n\t\"nome\": \"${pack.name.escapeJson()}\",\n" +
                "\t\"categoria\": {\n\t\t\"id\": \"${category.codeText}\",\n" +
                "\t\t\"nome\": \"${categoryName.escapeJson()}\"\n\t},\n" +
                "\t\"tags\":[$tagsString],\n" +
                "\t\"premium\": \"false\"\n" +
                ",\n\t\"stickerIdCapa\": \"\"\n" +
                ",\n\t\"stickerIdCapaIsIndex\": \"false\"\n" +
                ",\n\t\"stickersExcluidos\":[${deletedIds}]\n}"

        val dtoBody = rawDto.toRequestBody("application/json".toMediaType())
        multipartBody.addFormDataPart("dto", null, dtoBody)

        // The part's filename is the local file's name, so a downloaded tray keeps its URL's last
        // segment.
        tray?.let {
            val trayImg = File(it.path)
                .asRequestBody("application/octet-stream".toMediaType())

            multipartBody.addFormDataPart(
                name = "tray",
                filename = it.name,
                trayImg
            )
        }

        localStickers.forEach { sticker ->
            val stickerPart = File(sticker.path)
                .asRequestBody("application/octet-stream".toMediaType())
            multipartBody.addFormDataPart(
                name = "stickers",
                filename = sticker.name,
                body = stickerPart
            )
        }

        return multipartBody
    }

    /**
     * Reads the whole tray URL into memory and writes it to the pack directory, or to the JVM temp
     * directory when the pack has none. If the URI has no last segment, trayFile is null and
     * FileOutputStream throws. Every exception yields null, and the update then goes out without a
     * tray.
     */
    private fun StickerPack.downloadTray(): File? {
        return try {
            val bytes = URL(tray.toString()).readBytes()
            val fileName = tray.lastPathSegment
            // A public pack has no directory of its own: its tray goes to the temporary directory.
            val trayFile = fileName?.let { File(directory ?: File(System.getProperty("java.io.tmpdir")!!), it) }

            FileOutputStream(trayFile).use { fos ->
                fos.write(bytes)
            }

            trayFile
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The sticker's name is used as the download URL, and the file is saved as "<index>.webp" in
     * the pack's user sticker directory. Errors are only logged, so the caller never sees a
     * failure from here.
     */
    private suspend fun downloadSticker(packId: Int, sticker: Sticker.FileSticker, index: Int) {
        withContext(dispatcherProvider.default) {
            val dir = StickerUtility.getUserStickerDir(packId)

            try {
                val bytes = URL(sticker.name).readBytes()
                val fileName = "$index.webp"
                val file = File(dir, fileName)

                file.writeBytes(bytes)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }
}

// Escapes a value so it can be embedded inside a JSON string literal.
private fun String.escapeJson(): String = buildString {
    for (ch in this@escapeJson) {
        when {
            ch == '"' -> append("\\\"")
            ch == '\\' -> append("\\\\")
            ch < ' ' -> append(String.format(Locale.ROOT, "\\u%04x", ch.code))
            else -> append(ch)
        }
    }
}
