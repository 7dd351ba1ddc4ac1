package com.pelsavik.topstickers.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Both launchers are registered during construction, so this must be created before the activity
 * reaches STARTED, or registration throws.
 */
class ImageSourceManager(
    private val activity: AppCompatActivity,
    private val returnResult: (imageUri: Uri?) -> Unit
) {

    companion object {
        const val SOURCE_IMAGE_GALLERY = 1
        const val SOURCE_CAMERA = 2
        private const val CAMERA_URI = "currentCameraResultUri"
    }

    //Responsavel por buscar imagens storage
    private val openGalleryResult =
        activity.registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Cancelled picks never reach returnResult, and a RESULT_OK without a data URI is
                // only logged.
                val imagemURL = result?.data?.data
                if (imagemURL != null) {
                    returnResult(imagemURL)
                } else {
                    print("A URL da imagem é nula")
                }
            }
        }

    /**
     * Assigned in openCamera just before launch, and read when the camera result arrives. It is
     * kept in the activity's saved state, so a recreated activity still gets the photo.
     */
    private var currentCameraResultUri: Uri? = null
    private val openCameraResult = activity.registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The camera writes into the EXTRA_OUTPUT file, so the result carries no URI and the
            // stored one is returned.
            returnResult(currentCameraResultUri)
        }
    }

    init {
        activity.savedStateRegistry.registerSavedStateProvider(CAMERA_URI) { bundleOf(CAMERA_URI to currentCameraResultUri) }
        // Runs in the activity's onCreate, once its saved state is restored.
        activity.addOnContextAvailableListener {
            currentCameraResultUri = activity.savedStateRegistry.consumeRestoredStateForKey(CAMERA_URI)?.getParcelable(CAMERA_URI)
        }
    }

    /**
     * Unknown source ids are ignored.
     */
    fun open(sourceId: Int) {
        when (sourceId) {
            SOURCE_IMAGE_GALLERY -> openGallery()
            SOURCE_CAMERA -> openCamera()
        }
    }

    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no app able to take the photo, nothing launches and returnResult is never called.
        if (intent.resolveActivity(activity.packageManager) != null) {
            // Create the File where the photo should go
            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                null
            }
            // Continue only if the File was successfully created
            photoFile?.also {
                // The authority must match a declared FileProvider, or getUriForFile throws.
                val photoURI: Uri = FileProvider.getUriForFile(
                    activity,
                    "com.pelsavik.topstickers.provider",
                    it
                )

                currentCameraResultUri = photoURI
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                openCameraResult.launch(intent)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Null when external storage is unavailable, in which case the camera is not launched.
        // createTempFile adds a random suffix, so names from the same second don't collide.
        return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.let {
            File.createTempFile(
                "JPEG_${timeStamp}_",
                ".jpg",
                it
            )
        }
    }

    private fun openGallery() {
        val intent = Intent().apply {
            type = Constants.TYPE_IMAGE
            action = Intent.ACTION_GET_CONTENT
        }
        openGalleryResult.launch(intent)
    }
}
