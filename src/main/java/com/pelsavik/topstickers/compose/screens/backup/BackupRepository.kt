/*
 * Backs up and restores user-made sticker packs. createBackup and createBackupGetFile run
 * createBackupFile on a background dispatcher. createBackupFile reads each pack and its stickers
 * from the DAO and shrinks large static stickers on disk. It then writes one versioned JSON .tssp
 * file per pack, with images as Base64, and zips them into backup.tsspc. Restore runs in
 * caller-ordered steps: extractFiles unzips a picked document, makeStickerPackFromUnzippedDir
 * parses one unzipped file, createLocalStickerPack inserts pack rows, and saveLocalStickers writes
 * the decoded images into each pack's directory.
 */
package com.pelsavik.topstickers.compose.screens.backup

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.core.graphics.scale
import com.pelsavik.topstickers.TopStickersApplication
import com.pelsavik.topstickers.compose.data.StickerUtility
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.utils.DefaultDirectories
import com.facebook.animated.webp.WebPImage
import com.google.gson.stream.JsonReader
import app.coroutines.DispatcherProvider
import entity.PackInfoDto
import entity.StickerPackEntry
import entity.UserSticker
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import logging.Logger
import model.StickerData
import model.StickerPackData
import model.VersionedBackup
import app.store.BackupZipper
import app.store.StickerStorage

/**
 * Version number written into every pack's VersionedBackup envelope.
 */
private const val BACKUP_VERSION = 2
/**
 * Characters copied per step by joinChunkedString, so a 40,000-character string is copied as 16384
 * + 16384 + 7232.
 */
private const val CHUNK_SIZE = 16384

/**
 * Holds no mutable state of its own; public methods switch to dispatcherProvider.default, and
 * every file path comes from fileManager's cache directory or StickerUtility's per-pack
 * directories.
 */
class BackupRepository(
    val application: Application,
    private val userStickerDao: UserStickerDao,
    private val fileManager: StickerStorage,
    private val dispatcherProvider: DispatcherProvider,
    private val json: Json
) {

    /**
     * Creates a zip backup of all local sticker packs on the device.
     *
     * Workflow:
     * 1. Loads a map of each pack to its list of local `UserSticker` entries via the DAO.
     * 2. Deletes any previous `backup.tsspc` file in the cache directory.
     * 3. For each pack, serialises the pack (stickers + metadata) as a versioned JSON `.tssp`
     *    file in the cache directory.
     * 4. Zips all `.tssp` files into the `backup.tsspc` archive and deletes them.
     * 5. Emits 100 % progress and returns the completed backup file.
     *
     * @param onProgress Callback that receives an integer percentage (0–100) as the operation
     *                   progresses.
     * @return The backup `File`.
     */
    private fun createBackupFile(
        onProgress: (Int) -> Unit
    ): File {
        // Get all user stickers stored by the app
        onProgress(0)
        // The map's iteration order decides the order in which pack files are written and zipped.
        val userStickers = userStickerDao.getPackStickerMap()
        onProgress(15)

        val tempDir = fileManager.baseDirectory(DefaultDirectories.CACHE)
        // The archive name is fixed, so an earlier backup left in the cache is removed before the
        // new one is built.
        var backup = File(tempDir, "backup.tsspc")
        //Remove old file
        if (backup.exists()) {
            backup.delete()
        }

        onProgress(30)
        // Build all JSON (.tssp) files in the temp dir
        val parts = ArrayList<File>(userStickers.size)
        var packNumber = 0
        // Integer division: 7 packs give a step of 8, so progress reads 38, 46 … 86 before jumping
        // to 96. With no packs the divisor is 1 and the loop never runs. With more than 60 packs
        // the step is 0 and progress stays at 30 until 96.
        val progressStep = 60 / if (userStickers.isNotEmpty()) userStickers.size else 1
        for ((packInfo, userStickerList) in userStickers) {
            // buildPackJson returns a JSON string, so each pack is stored as a string value inside
            // the envelope rather than as a nested object, and restore must parse it a second
            // time.
            val sticker = VersionedBackup(BACKUP_VERSION, buildPackJson(packInfo, userStickerList))
            val jsonString = json.encodeToString(sticker)
            // If "Cats.tssp" already exists, the loop tries "Cats0.tssp", "Cats1.tssp" and so on
            // until a name is free. A null pack name becomes the text "null" in both forms.
            var tempFile = File(tempDir, "${packInfo.name}.tssp")
            var i = 0
            while (tempFile.exists()) {
                tempFile = File(tempDir, packInfo.name + i + ".tssp")
                i++
            }

            tempFile.writeText(jsonString)
            packNumber++
            onProgress(30 + (progressStep * packNumber))
            parts.add(tempFile)
        }

        // The .tssp parts are deleted only after zip returns; if zipping throws, the exception
        // reaches the caller and the parts stay in the cache.
        BackupZipper.zip(backup, parts)
        onProgress(96)

        //Delete json (.tssp) files
        for (part in parts) {
            part.delete()
        }
        onProgress(100)

        return backup
    }

    /**
     * Reads one sticker object; the reader must be positioned just before its opening brace.
     * Unknown keys are skipped, emojis are kept in file order, and a missing image field becomes
     * an empty string.
     */
    private fun parseStickerEntry(reader: JsonReader): StickerData {
        var imageDataAccumulated: String? = null
        var imageExtension: String? = null
        val emojis = mutableListOf<String>()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "image_data" -> {
                    imageDataAccumulated = joinChunkedString(reader.nextString())
                }

                "image_extension" -> {
                    imageExtension = reader.nextString()
                }

                "emojis" -> {
                    reader.beginArray()
                    while (reader.hasNext()) emojis.add(reader.nextString())
                    reader.endArray()
                }

                else -> reader.skipValue()
            }
        }
        reader.endObject()
        val data = imageDataAccumulated ?: ""
        val extension = imageExtension ?: ""
        return StickerData(
            emojis = emojis,
            imageData = data,
            imageExtension = extension
        )
    }

    /**
     * Streams the inner pack JSON produced by buildPackJson. Any missing text field becomes an
     * empty string. animatedStickerPack is not read, so it keeps the StickerPackData constructor
     * default.
     */
    private fun parseStickerPack(content: String): StickerPackData {
        var trayDataAccumulated: String? = null
        var identifier: String? = null
        var name: String? = null
        var publisher: String? = null
        var publisherWebsite: String? = null
        var privacyPolicyWebsite: String? = null
        var licenseAgreementWebsite: String? = null

        val stickers = mutableListOf<StickerData>()
        val reader = JsonReader(content.reader())
        // Lenient mode lets Gson accept relaxed syntax such as unquoted names in this inner
        // document.
        reader.isLenient = true

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "tray_image_data" -> trayDataAccumulated = joinChunkedString(reader.nextString())
                "stickers" -> {
                    reader.beginArray()
                    while (reader.hasNext()) stickers.add(parseStickerEntry(reader))
                    reader.endArray()
                }

                "identifier" -> identifier = reader.nextString()
                "name" -> name = reader.nextString()
                "publisher" -> publisher = reader.nextString()
                "publisher_website" -> publisherWebsite = reader.nextString()
                "privacy_policy_website" -> privacyPolicyWebsite = reader.nextString()
                "license_agreement_website" -> licenseAgreementWebsite = reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return StickerPackData(
            trayImageData = trayDataAccumulated ?: "",
            identifier = identifier ?: "",
            name = name ?: "",
            publisher = publisher ?: "",
            publisherWebsite = publisherWebsite ?: "",
            privacyPolicyWebsite = privacyPolicyWebsite ?: "",
            licenseAgreementWebsite = licenseAgreementWebsite ?: "",
            stickers = stickers
        )
    }

    // Copies the string chunk by chunk into a new string
    private fun joinChunkedString(content: String): String {
        val sb = StringBuilder()
        var i = 0

        try {
            while (i < content.length) {
                val end = minOf(i + CHUNK_SIZE, content.length)
                val chunk: String = content.substring(i, end)
                sb.append(chunk)
                i = end
            }
            return sb.toString()
        } catch (e: Exception) {
            Logger.logException(e, "Error reading image data")
        }
        return ""
    }

    /**
     * Scales [bitmap] to [targetSize]×[targetSize] pixels and writes it to [outputFile] as a
     * lossy WebP.
     */
    private fun saveScaledWebp(bitmap: Bitmap, outputFile: File, targetSize: Int) {
        val stream = FileOutputStream(outputFile)
        // Both sides are set to targetSize, so a non-square image is stretched to a square.
        val resized = bitmap.scale(targetSize, targetSize)
        // WEBP_LOSSY exists only from API 30 (R); older releases fall back to the deprecated WEBP
        // format.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            resized.compress(Bitmap.CompressFormat.WEBP_LOSSY, 80, stream)
        } else {
            resized.compress(Bitmap.CompressFormat.WEBP, 80, stream)
        }
        stream.flush()
        stream.close()
    }

    /**
     * Encodes one pack as StickerPackData JSON. Files are changed on disk: each static sticker
     * over 100 KB is rewritten in place as a 512×512 WebP before encoding. Emojis are always
     * empty, the extension is always "webp", and the pack counts as animated if any sticker has a
     * frame count other than 1.
     */
    @Suppress("DEPRECATION")
    private fun buildPackJson(packInfo: PackInfoDto, stickers: List<UserSticker>): String {
        var animated = false
        val trayImage: String
        val listSticker: MutableList<StickerData> =
            ArrayList(stickers.size)
        for (sticker in stickers) {
            val stickerFile = sticker.file
            // Integer division: 150,000 bytes gives 146 KB and is rewritten, while 103,423 bytes
            // gives 100 KB and is left alone.
            val sizeKb = stickerFile.length() / 1024

            val isAnimated =
                WebPImage.createFromByteArray(stickerFile.readBytes(), null).frameCount != 1

            if (!isAnimated && sizeKb > 100) {
                val original = BitmapFactory.decodeFile(stickerFile.path)
                // The original bytes are kept because the file is deleted before re-encoding. If
                // decoding returned null (original!! throws) or compression fails, the catch
                // writes them back.
                val originalData = stickerFile.readBytes()
                try {
                    stickerFile.delete()
                    saveScaledWebp(original!!, stickerFile, 512)
                } catch (e: Exception) {
                    val out = FileOutputStream(stickerFile)
                    out.write(originalData)
                    out.flush()
                    out.close()
                }
            }
            if (isAnimated) {
                animated = true
            }
            listSticker.add(
                StickerData(
                    listOf(),
                    Base64.encodeToString(stickerFile.readBytes(), Base64.DEFAULT),
                    "webp"
                )
            )
        }
        //Create tray_image: a user pack's tray picture is its first sticker
        val trayFile = File(StickerUtility.getUserStickerDir(packInfo.id), "0.webp")
        val baos = ByteArrayOutputStream()
        // decodeFile returns null for a missing or unreadable 0.webp. Nothing is compressed then,
        // and Base64 of the empty buffer makes trayImage an empty string.
        val bitmap = BitmapFactory.decodeFile(trayFile.path)?.scale(96, 96)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bitmap?.compress(Bitmap.CompressFormat.WEBP_LOSSY, 100, baos)
        } else {
            bitmap?.compress(Bitmap.CompressFormat.WEBP, 100, baos)
        }
        trayImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        baos.flush()
        baos.close()

        // A null pack name turns into the text "null" in the identifier, while the name field uses
        // an empty string.
        val stickerPack = StickerPackData(
            trayImageData = trayImage,
            identifier = "com.example.packs.android." + TopStickersApplication.sessionId + "." + packInfo.name,
            name = packInfo.name.orEmpty(),
            // The stored author name is the publisher of the user's packs.
            publisher = StickerUtility.getSessionId(),
            publisherWebsite = "",
            privacyPolicyWebsite = "",
            licenseAgreementWebsite = "",
            stickers = listSticker,
            animatedStickerPack = animated
        )

        return json.encodeToString(stickerPack)
    }

    /**
     * onProgress is invoked on the default dispatcher's thread, not the caller's. Any exception is
     * logged and returned as a failure, and files already written may remain in the cache.
     */
    suspend fun createBackup(
        onProgress: (Int) -> Unit
    ): Result<File> = withContext(dispatcherProvider.default) {
        try {
            val backup = createBackupFile(onProgress)
            Result.success(backup)
        } catch (e: Exception) {
            Logger.logException(e)
            Result.failure(e)
        }
    }

    /**
     * Creates the backup file without progress reporting; returns null on failure.
     */
    suspend fun createBackupGetFile(): File? = withContext(dispatcherProvider.default) {
        try {
            // An empty lambda discards all progress updates.
            val backup = createBackupFile { }
            return@withContext backup
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return@withContext null
    }

    // Registers the given packs in the database with empty sticker entries
    suspend fun createLocalStickerPack(
        packs: List<StickerPackData>
    ) = withContext(dispatcherProvider.default) {
        // Builds one StickerPackEntry per pack, with one placeholder UserSticker for each sticker
        // in the backup.
        val stickerPacks = packs.map { pack ->
            val stickerPackInfo = PackInfoDto(
                name = pack.name,
                stickerCount = pack.stickers.size
            )

            // Placeholder rows only. packId is -1 and position is the sticker's index; no image
            // data is stored here.
            val stickerList = List(pack.stickers.size) { index ->
                UserSticker(
                    packId = -1,
                    position = index)
            }

            StickerPackEntry(packInfo = stickerPackInfo, listSticker = stickerList)
        }
        try {
            val insertedStickers = userStickerDao.insertUserStickers(stickerPacks)
            return@withContext Result.success(insertedStickers)
        } catch (e: Exception) {
            // The original exception is dropped; callers only see this generic message.
            return@withContext Result.failure(Exception("Could not create pack at this time"))
        }
    }

    /**
     * Extract files in .tsspc file.
     * */
    suspend fun extractFiles(uri: Uri?): File? = withContext(dispatcherProvider.default) {
        // A null uri, a SecurityException from the provider, or a null stream all produce null.
        if(uri != null){
            var inputStream: InputStream? = null
            try {
                inputStream = application.contentResolver.openInputStream(uri)
            } catch (e: SecurityException) {
                Logger.logException(e)
                return@withContext null
            }
            if(inputStream != null){
                // For a temp file such as "backup123.zip", the files are unzipped into
                // "backup123/files" beside it.
                val backupFile = File.createTempFile("backup", ".zip")
                val backupFileDirPath = backupFile.path.substringBeforeLast(".")
                val backupFileDir = File(backupFileDirPath)
                val filesDir = File(backupFileDir, "files")
                try {
                    val outputStream: OutputStream = FileOutputStream(backupFile)
                    // use closes both streams, even when copying throws.
                    outputStream.use { out -> inputStream.use { it.copyTo(out) } }
                    BackupZipper.unzip(backupFile, filesDir.path)
                } catch (e: Exception) {
                    Logger.logException(e)
                } finally {
                    // The copied zip is removed in every case. filesDir is returned even if
                    // copying or unzipping failed, so it may be missing or incomplete.
                    backupFile.delete()
                }
                return@withContext filesDir
            }
        }
        return@withContext null
    }

    /**
     * zipDir is opened as a single file: the top-level object is scanned for a "content" string,
     * which is then parsed as a pack. If the key appears twice, the last one wins; if it is
     * absent, the result is null. On any exception the file is deleted and null is returned.
     */
    @Suppress("DEPRECATION")
    suspend fun makeStickerPackFromUnzippedDir(zipDir: File): StickerPackData? =
        withContext(dispatcherProvider.default) {

            try {
                var pack: StickerPackData? = null
                val streamReader =
                    InputStreamReader(FileInputStream(zipDir), Charsets.UTF_8).buffered()
                streamReader.use {
                    var content: String? = null
                    val reader = JsonReader(it)
                    reader.isLenient
                    reader.beginObject()
                    while (reader.hasNext()) {
                        if (reader.nextName() == "content") {
                            content = reader.nextString()
                            pack = parseStickerPack(content)
                        } else {
                            reader.skipValue()
                        }
                    }
                    reader.endObject()
                }
                return@withContext pack
            } catch (e: Exception) {
                Logger.logException(e)
                if (zipDir.exists()) {
                    zipDir.delete()
                }
            }
        return@withContext null
    }

    /**
     * Each map key is a pack id. Images are written as 0.webp, 1.webp … in list order, matching
     * the placeholder positions and the 0.webp tray rule used by buildPackJson. The imageExtension
     * field is ignored.
     */
    @Suppress("DEPRECATION")
    suspend fun saveLocalStickers(
        stickerList: Map<Int, List<StickerData>>
    ): Result<Unit> = withContext(dispatcherProvider.default) {
        try {
            val packs = stickerList
            packs.forEach {
                val output = StickerUtility.getUserStickerDir(it.key)
                // A pack whose directory resolves to null is skipped without any error.
                if (output != null) {
                    fileManager.ensureDirectory(output)
                    var index = 0
                    val rawDataList = ArrayList<ByteArray>()

                    // Every sticker is decoded before any is written, so invalid Base64 fails the
                    // call before that pack gets files. Packs already handled keep theirs.
                    for (stickerData in it.value) {
                        rawDataList.add(Base64.decode(stickerData.imageData, Base64.DEFAULT))
                    }

                    for (imageData in rawDataList) {
                        val stickerWebp = File(output, index.toString() + ".webp")
                        fileManager.writeBytes(imageData, stickerWebp)
                        index++
                    }
                }
            }

            return@withContext Result.success(Unit)
        } catch (e: Exception) {
            return@withContext Result.failure(e)
        }
    }
}
