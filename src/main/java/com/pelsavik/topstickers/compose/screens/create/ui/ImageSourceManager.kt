/*
 * Gathers what a Compose screen needs to get a sticker image: picking one from the gallery,
 * shooting a photo into an app-owned file, cropping it to a square PNG and handing a path to
 * StickerEditorActivity. Most sources come as a pair: a @Composable that registers a result
 * launcher wrapping the caller's callback, and a plain function that builds the input (Intent, Uri
 * or crop options) to launch it with. The launchers must be created during composition, while the
 * input builders can run later, when the user acts.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.content.FileProvider
import android.content.res.Resources
import androidx.compose.ui.platform.LocalContext
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.pelsavik.topstickers.ui.stickereditor.StickerEditorActivity
import logging.Logger
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Locale

object ImageSourceManager {

    @Composable
    fun openGalleryForResult(onResultReceived: (Uri?) -> Unit): ManagedActivityResultLauncher<Intent, ActivityResult> {
        // Only RESULT_OK reaches onResultReceived; a cancelled or failed pick calls nothing, while
        // OK without a data URI reports null.
        val callback = { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                // Inside apply, this is the nullable Uri from the returned Intent.
                data?.data.apply {
                    if (this != null) {
                        onResultReceived(this)
                    } else {
                        Logger.log("A URL da imagem é nula")
                        onResultReceived(null)
                    }
                }
            }
        }
        return rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(),callback)
    }
    fun createGalleryIntent(): Intent {
        return Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }
    }

    @Composable
    fun cropImageForResult(onCropResultReceived: (Uri?) -> Unit): ManagedActivityResultLauncher<CropImageContractOptions, CropImageView.CropResult> {
        val contract = CropImageContract()
        val context = LocalContext.current

        // Keying remember on onCropResultReceived rebuilds the lambda when the caller passes a new
        // callback; context is the one captured at that composition.
        val callback = remember(onCropResultReceived) {
            { result: CropImageView.CropResult ->
                if (result.isSuccessful) {
                    // The editor reads a file path, so the cropped file is handed on as a file URI.
                    onCropResultReceived(result.getUriFilePath(context, true)?.let { Uri.fromFile(File(it)) })
                } else {
                    // A failed crop only logs, so the caller gets no callback at all.
                    Logger.log("cropImageResult exception: ${result.error}")
                }
            }
        }
        return rememberLauncherForActivityResult(contract, callback)
    }
    /**
     * The crop is locked to 1:1 with guidelines shown and saved as PNG. Corner thickness is 2 dp
     * in pixels, e.g. 6 px on a screen with density 3.0.
     */
    fun getCropContract(imageUri: Uri): CropImageContractOptions {
        return CropImageContractOptions(imageUri, CropImageOptions().apply {
            guidelines = CropImageView.Guidelines.ON
            outputCompressFormat = Bitmap.CompressFormat.PNG
            fixAspectRatio = true
            aspectRatioX = 1
            aspectRatioY = 1
            borderCornerThickness = 2 * Resources.getSystem().displayMetrics.density
            borderLineColor = Color.LTGRAY
            borderCornerOffset = 0f
            activityTitle = "Save"
        })
    }

    private fun createImageFile(context: Context): File? {
        // The timestamp only makes the name readable; createTempFile adds its own random part, so
        // two calls in the same second still get distinct files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        // getExternalFilesDir returns null when shared storage is unavailable, and then no file is
        // made.
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return storageDir?.let {
            File.createTempFile(
                "JPEG_${timeStamp}_", /* prefix */
                ".jpg", /* suffix */
                it /* directory */
            )
        }
    }

    /**
     * Returns null both when there is no storage directory and when createTempFile throws
     * IOException, so callers must check before launching the camera. getUriForFile succeeds only
     * if the authority matches a FileProvider configured for this file location.
     */
    fun createImageUri(context: Context): Uri? {
        var photoUri: Uri? = null
        try {
            // Cria um arquivo para a imagem capturada
            val photoFile: File? = createImageFile(context)
            photoFile?.let {
                photoUri = FileProvider.getUriForFile(
                    context,
                    "com.pelsavik.topstickers.provider",
                    it
                )
            }
        } catch (ex: IOException) {
            // Error occurred while creating the File
        }
        return photoUri
    }

    @Composable
    fun takePictureForResult(onResultReceived: (Boolean) -> Unit): ManagedActivityResultLauncher<Uri, Boolean> {
        // The Boolean from TakePicture only says whether the camera wrote to the Uri passed at
        // launch; the image itself is read back from that Uri.
        val callback = { result: Boolean ->
            onResultReceived(result)
        }
        return rememberLauncherForActivityResult(ActivityResultContracts.TakePicture(),callback)
    }

    /**
     * With EXTRA_OUTPUT set, the camera app writes the full image into photoUri instead of
     * returning a thumbnail in the result.
     */
    fun createTakePictureIntent(context: Context, photoUri: Uri): Intent {
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // Specifies the URI where the image should be saved
            putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        }
    }

    @Composable
    fun stickerEditorForResult(onDataReceived: (data: String?, canceled: Boolean) -> Unit): ManagedActivityResultLauncher<Intent, ActivityResult> {
        val callback = { result: ActivityResult ->
            when (result.resultCode) {
                RESULT_OK -> {
                    val data: Intent? = result.data
                    // let runs on the nullable value too, so OK with a missing Intent or extra
                    // still calls back with (null, false).
                    data?.getStringExtra("bitmapUri").let { onDataReceived(it, false) }
                }
                RESULT_CANCELED -> {
                    onDataReceived(null, true)
                }
                else -> {
                    onDataReceived(null, false)
                }
            }
        }

        return rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(),callback)
    }

    /**
     * The path goes in the input_path extra; the editor's answer comes back through
     * stickerEditorForResult as bitmapUri.
     */
    fun createStickerEditorIntent(context: Context, imagePath: String): Intent {
        return Intent(context, StickerEditorActivity::class.java).apply {
            putExtra("input_path", imagePath)
        }
    }
}
