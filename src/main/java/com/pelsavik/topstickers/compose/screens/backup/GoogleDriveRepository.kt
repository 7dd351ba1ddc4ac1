/*
 * Backs up and restores one archive through the hidden app-data space of Google Drive, with Google
 * Identity Services and Firebase Authentication handling sign-in. Sign-in takes two steps:
 * signInGoogle returns an IntentSender for the caller to launch, and getSignInResult turns the
 * returned Intent's Google ID token into a Firebase sign-in. authorizeGoogleDrive and
 * authorizeGoogleDriveResult use the same two steps to grant the Drive scopes. Every Drive
 * operation gets its client from getGoogleDrive, which binds the shared OAuth credential to the
 * Firebase user's email and yields null while no one is signed in. Uploads and downloads report
 * percentages through the nested listeners and wrap most outcomes in Result.
 */
package com.pelsavik.topstickers.compose.screens.backup

import android.accounts.Account
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import app.backup.drive.DriveAuthResult
import app.coroutines.DispatcherProvider
import com.pelsavik.topstickers.BuildConfig
import logging.Logger
import user.UserInfo
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.googleapis.media.MediaHttpDownloader
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener
import com.google.api.client.googleapis.media.MediaHttpUploader
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener
import com.google.api.client.http.FileContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.FileList
import com.google.api.services.drive.model.File as DriveFile
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import java.io.File
import java.io.FileOutputStream

/**
 * Runs every public suspend function on the default dispatcher, so callers may invoke them from
 * the main thread.
 */
class GoogleDriveRepository(
    context: Context,
    private val dispatcherProvider: DispatcherProvider,
) {
    private val signInClient: SignInClient = Identity.getSignInClient(context)
    /**
     * Lists every Google account on the device, not only ones used before, and lets a single
     * eligible credential be chosen without a prompt.
     */
    private val beginSignInRequest: BeginSignInRequest =
        BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .setAutoSelectEnabled(true)
            .build()

    /**
     * The same two scopes feed both the authorization request and the Drive credential, so consent
     * covers exactly what the client later uses: the hidden app-data folder and files the app
     * creates.
     */
    private val scopes = listOf(
        Scope(DriveScopes.DRIVE_APPDATA),
        Scope(DriveScopes.DRIVE_FILE),
    )
    private val authorizationClient = Identity.getAuthorizationClient(context)
    private val authorizationRequest =
        AuthorizationRequest.builder()
            .setRequestedScopes(scopes)
            .build()
    /**
     * Holds no account until getGoogleDrive sets one, and every Drive client built here shares and
     * mutates this one instance.
     */
    private val credential =
        GoogleAccountCredential.usingOAuth2(context, scopes.map { it.scopeUri })

    /**
     * Source of the current user for getGoogleDrive and userStatus.
     */
    private val firebaseAuth = Firebase.auth

    suspend fun authorizeGoogleDrive(): DriveAuthResult = withContext(dispatcherProvider.default) {
        try {
            val taskAuth = authorizationClient.authorize(authorizationRequest).await()
            val intentSender = taskAuth.pendingIntent?.intentSender
            // A resolution means the user still has to consent, so the IntentSender goes back for
            // the UI to launch; the Intent that comes back is passed to
            // authorizeGoogleDriveResult.
            if (intentSender != null && taskAuth.hasResolution()) {
                DriveAuthResult.NoAuthorization(intentSender)
            } else {
                DriveAuthResult.Success(taskAuth)
            }
        } catch (error: Exception) {
            Logger.logException(error)
            DriveAuthResult.Failure
        }
    }

    suspend fun authorizeGoogleDriveResult(intent: Intent): AuthorizationResult =
        withContext(dispatcherProvider.default) {
            authorizationClient.getAuthorizationResultFromIntent(intent)
        }

    suspend fun createDriveBackup(
        file: File,
        onProgress: (Double) -> Unit,
    ): Result<DriveFile?> =
        withContext(dispatcherProvider.default) {
            // This check sits outside the try, and only GoogleJsonResponseException is turned into
            // a failed Result, so a missing client or any other exception propagates to the
            // caller.
            val googleDrive = getGoogleDrive() ?: throw Exception("Google Drive is Null")

            try {
                val encryptedFile = DriveFile()
                encryptedFile.name = "backup.tsspc"
                // The parent "appDataFolder" puts the file in the app-private space that
                // queryAppDataFiles lists.
                encryptedFile.parents = listOf("appDataFolder")

                // Taken before the upload, so the list cannot contain the new file and the
                // deletions below never remove it.
                val files = queryAppDataFiles(googleDrive).files

                val mediaContent = FileContent("application/zip", file)

                // Only the listed fields are filled in on the DriveFile that execute returns.
                val driveFile = googleDrive.files().create(encryptedFile, mediaContent)
                    .setFields("id, name, parents, size, createdTime")
                // 2 × 1024 × 1024 = 2,097,152 bytes per chunk, a multiple of the 256 KB unit
                // MediaHttpUploader requires.
                driveFile.mediaHttpUploader.chunkSize = 2 * 1024 * 1024 // 2 MB
                driveFile.mediaHttpUploader.progressListener = UploadProgressListener(onProgress)

                val file = driveFile.execute()

                // Every file that was in the app-data space before the upload is deleted once the
                // upload succeeds, so at most the new backup remains there.
                files.forEach {
                    // Sends 200.0, a value outside the 0–100 range the upload listener reports,
                    // once per deleted file.
                    onProgress(200.0)
                    googleDrive.files().delete(it.id).execute()
                }
                Result.success(file)
            } catch (error: GoogleJsonResponseException) {
                Logger.logError(error, "Failed to upload file:", error.details)
                Result.failure(error)
            }
        }

    suspend fun downloadLastBackup(fileId: String, onProgress: (Double) -> Unit): Result<Uri> =
        withContext(dispatcherProvider.default) {
            try {
                val googleDrive = getGoogleDrive() ?: throw Exception("Google Drive is Null")
                // Creates the file in the default temporary directory under a name that starts
                // with "backup" and ends in ".tsspc"; it is not deleted here on failure.
                val tempFile = File.createTempFile("backup", ".tsspc")
                val fileOutputStream = FileOutputStream(tempFile)

                // Kotlin's index operator calls files().get(fileId).
                val request = googleDrive.files()[fileId]
                // 64 × 64 × 1024 = 4,194,304 bytes, so each ranged request fetches up to 4 MB.
                request.mediaHttpDownloader.chunkSize = 64 * 64 * 1024
                request.mediaHttpDownloader.progressListener =
                    DownloadProgressListener(onProgressUpdate = onProgress)
                // use closes the stream after the download, whether it succeeds or throws.
                fileOutputStream.use { request.executeMediaAndDownloadTo(it) }
                Result.success(Uri.fromFile(tempFile))
            } catch (error: Exception) {
                Logger.logException(error)
                Result.failure(error)
            }
        }

    suspend fun getGoogleDrive(): Drive? =
        withContext(dispatcherProvider.default) {
            // Returns null when Firebase has no current user; a user without an email leaves the
            // credential's previously selected account in place.
            return@withContext firebaseAuth.currentUser?.let { currentUser ->
                currentUser.email?.let {
                    credential.selectedAccount = Account(it, "com.google")
                }
                // The root URL is a setting, so a run can point the client at a local Drive server.
                com.google.api.services.drive.Drive.Builder(
                    NetHttpTransport(),
                    GsonFactory.getDefaultInstance(),
                    credential
                ).setRootUrl(BuildConfig.DRIVE_ROOT_URL).build()
            }
        }

    /**
     * Succeeds only when the first listed file is named "backup.tsspc"; an empty list or any other
     * first name yields EmptyBackupException, and errors, including a missing client, become
     * failed Results.
     */
    suspend fun getLastDriveBackup(): Result<DriveFile?> = withContext(dispatcherProvider.default) {
        try {
            val googleDrive = getGoogleDrive() ?: throw Exception("Google Drive is Null")
            val fileList = queryAppDataFiles(googleDrive)
            for (file in fileList.files) {
                Logger.logMessage("Found file: %s (%s)\n", file.name, file.id)
            }
            if (!fileList.files.isNullOrEmpty() && fileList.files.first().name == "backup.tsspc") {
                Result.success(fileList.files.first())
            } else {
                Result.failure(EmptyBackupException())
            }
        } catch (e: Exception) {
            Logger.logException(e)
            Result.failure(e)
        }
    }

    /**
     * The !! turns a null result anywhere in the chain into a NullPointerException, which callers
     * see as a thrown exception.
     */
    private fun queryAppDataFiles(googleDriveService: Drive): FileList {
        return googleDriveService.files()?.list()?.setSpaces("appDataFolder")
            ?.setFields("files(id, name, size, createdTime)")
            ?.execute()!!
    }

    suspend fun getSignInResult(intent: Intent): UserInfo? =
        withContext(dispatcherProvider.default) {
            try {
                // Throws when the Intent carries no credential; the catch below then returns null.
                val credential: SignInCredential = signInClient.getSignInCredentialFromIntent(intent)
                val googleIdToken = credential.googleIdToken
                // Passes only the ID token, with no access token, to build the Firebase
                // credential.
                val firebaseCredential = GoogleAuthProvider.getCredential(googleIdToken, null)
                val firebaseAuthResult = firebaseAuth.signInWithCredential(firebaseCredential).await()

                // Null when Firebase signs in a user who has no email.
                return@withContext firebaseAuthResult.user?.email?.let {
                    UserInfo(it)
                }
            } catch (e: Exception) {
                Logger.logException(e) // Handle error
                return@withContext null
            }
        }

    /**
     * Returns null when beginSignIn fails, for example when no eligible account exists.
     */
    suspend fun signInGoogle(): IntentSender? = withContext(dispatcherProvider.default) {
        try {
            val result = signInClient.beginSignIn(beginSignInRequest).await()
            result.pendingIntent.intentSender
        } catch (e: Exception) {
            Logger.logException(e)
            null
        }
    }

    /**
     * The Identity sign-out is awaited first; if it throws, Firebase stays signed in.
     */
    suspend fun signOut() = withContext(dispatcherProvider.default) {
        signInClient.signOut().await()
        firebaseAuth.signOut()
    }

    /**
     * withContext only covers building the flow; the callbackFlow body runs later in the
     * collector's context.
     */
    suspend fun userStatus(): Flow<UserInfo?> = withContext(dispatcherProvider.default) {
        callbackFlow {
            // Firebase calls this once on registration with the current state, so collectors get
            // an immediate value and then every later change.
            val authStateListener = FirebaseAuth.AuthStateListener { auth ->
                emitUserState(auth)
            }
            firebaseAuth.addAuthStateListener(authStateListener)
            // Keeps the flow open until the collector cancels, then unregisters the listener.
            awaitClose {
                firebaseAuth.removeAuthStateListener(authStateListener)
            }
        }
    }

    /**
     * trySend never suspends; if the channel buffer is full the value is dropped.
     */
    private fun ProducerScope<UserInfo?>.emitUserState(auth: FirebaseAuth) {
        val currentUser = auth.currentUser
        if (currentUser != null) {
            // A signed-in user with no email is still reported, with an empty email string.
            trySend(UserInfo(currentUser.email.orEmpty()))
        } else {
            trySend(null)
        }
    }

    /**
     * Extends Throwable rather than Exception, so catch (e: Exception) blocks do not catch it if
     * it is thrown.
     */
    class EmptyBackupException : Throwable()

    private class UploadProgressListener(
        private val onProgressUpdate: (Double) -> Unit,
    ) : MediaHttpUploaderProgressListener {
        /**
         * A null state returns early, and only in-progress chunks are reported: a progress
         * fraction of 0.25 becomes 25.0. The completion state sends nothing.
         */
        override fun progressChanged(uploader: MediaHttpUploader) {
            when (uploader.uploadState ?: return) {
                MediaHttpUploader.UploadState.INITIATION_STARTED -> Unit
                MediaHttpUploader.UploadState.INITIATION_COMPLETE -> Unit
                MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS -> onProgressUpdate(uploader.progress * 100)
                MediaHttpUploader.UploadState.MEDIA_COMPLETE -> Unit
                MediaHttpUploader.UploadState.NOT_STARTED -> Unit
            }
        }
    }

    private class DownloadProgressListener(
        private val onProgressUpdate: (Double) -> Unit,
    ) : MediaHttpDownloaderProgressListener {
        /**
         * Scales the downloaded fraction the same way: 2 MB of an 8 MB file gives 0.25 and reports
         * 25.0. Completion and not-started states send nothing.
         */
        override fun progressChanged(downloader: MediaHttpDownloader) {
            when (downloader.downloadState ?: return) {
                MediaHttpDownloader.DownloadState.MEDIA_IN_PROGRESS -> onProgressUpdate(downloader.progress * 100)
                MediaHttpDownloader.DownloadState.MEDIA_COMPLETE -> Unit
                MediaHttpDownloader.DownloadState.NOT_STARTED -> Unit
            }
        }
    }
}
