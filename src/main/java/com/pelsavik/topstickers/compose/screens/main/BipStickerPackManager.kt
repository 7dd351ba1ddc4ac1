/*
 * Checks whether the Bip app can take a sticker pack and launches its import through a system
 * chooser. A composable first remembers a result launcher and a dialog whose confirm button sends
 * the user to the Play Store when the Bip package is not enabled. The caller then passes that
 * launcher to launchImportChooser, which wraps an import intent carrying the provider's metadata
 * JSON. The launcher turns the activity result into a success flag plus an optional message for
 * the caller. addPackToChooser must run inside composition before launchImportChooser can be
 * called.
 */
package com.pelsavik.topstickers.compose.screens.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.model.bip.BipStickerContentProvider

import app.whitelist.WhitelistChecker

import logging.Logger

/**
 * Util function to handler Bip sticker pack add
 * */

object BipStickerPackManager {

    /**
     * Outcome of validation, so callers branch on which constant is returned.
     */
    enum class StickerPackAddResult {
        CHOOSE_APP,
        FAIL,
        NONE
    }

    private fun isDialogShown(dialogState: MutableState<Boolean>): Boolean = dialogState.value

    /**
     * Builds the import action intent and puts the pack data and a content provider authority into
     * its extras.
     */
    private fun createImportIntent(data: String): Intent {

        return Intent("com.turkcell.bip.intent.action.IMPORT_STICKER_PACK").apply {

            putExtra("data", data)

            putExtra("content_provider_authority", "com.pelsavik.topstickers.bipStickercontentprovider")

        }

    }

    /**
     * Validate if Bip is installed, return error to prompt installation if not
     * */
    fun validateStickerPack(context: Context, identifier: String): StickerPackAddResult {

        // When the app is not enabled, FAIL is returned before any whitelist check runs.
        if (!WhitelistChecker.isBipEnabled(context.packageManager)) {

            return StickerPackAddResult.FAIL

        } else {

            // When the app is enabled, a pack not yet whitelisted for this identifier yields
            // CHOOSE_APP and a whitelisted one yields FAIL.
            return if (!WhitelistChecker.isWhitelisted(context, identifier)) {

                StickerPackAddResult.CHOOSE_APP

            } else {
                StickerPackAddResult.FAIL
            }

        }

    }

    private fun checkBipAndRedirect(context: Context) {

        val pm = context.packageManager

        // Opens the store only when the package is not enabled, and otherwise does nothing.
        if (!WhitelistChecker.isPackageEnabled("com.turkcell.bip", pm)) {
            openPlayStoreUrl(context, "http://play.google.com/store/apps/details?id=com.turkcell.bip")
        }

    }

    private fun openPlayStoreUrl(context: Context, url: String) {

        val playStoreIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            // Pinning the package targets the store app, so if it is missing startActivity throws
            // ActivityNotFoundException, which is shown as a toast instead of crashing.
            `package` = "com.android.vending"
        }

        try {
            context.startActivity(playStoreIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.cannot_find_play_store, Toast.LENGTH_LONG).show()
        }
    }

    @Composable
    private fun addPackActivityLauncher(
        onResultReceived: (isSuccess: Boolean, message: String?) -> Unit
    ): ActivityResultLauncher<Intent> = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { activityResult ->

        if (activityResult.resultCode == Activity.RESULT_CANCELED) {

            val intent = activityResult.data

            if (intent != null) {

                // Read the validation message from the result
                val message = intent.getStringExtra("message")

                // Blank messages are not logged but are still passed on to the callback.
                if (message != null && message.isNotBlank()) {
                    Logger.log("Validation failed:$message")
                }
                onResultReceived(false, message)

            } else {
                onResultReceived(true, null)
            }

        } else {
            onResultReceived(true, null)
        }

    }

    @Composable
    fun addPackToChooser(context: Context, onResultReceived: (isSuccess: Boolean, message: String?) -> Unit): ActivityResultLauncher<Intent> {

        // The state is remembered across recompositions and starts false, so the dialog starts
        // hidden.
        val dialogState = remember {
            mutableStateOf(false)
        }

        // Prompt user to install Bip
        ShowDialog(
            visible = isDialogShown(dialogState),
            alertTitle = stringResource(id = R.string.global_alert),
            alertDescription = stringResource(id = R.string.add_pack_fail_prompt_update_whatsapp),
            positiveButton = stringResource(id = R.string.global_ok),
            negativeButton = stringResource(id = R.string.global_cancel),
            onPositiveClick = {
                // Check Bip and redirect
                checkBipAndRedirect(context)
            }
        )

        val addPackAction = addPackActivityLauncher { isSuccess, message ->
            onResultReceived(isSuccess, message)
        }

        return addPackAction

    }

    /**
     * Returns true exactly when isBipEnabled reports the app as enabled.
     */
    fun canAddStickerPack(context: Context): Boolean {
        val pm = context.packageManager
        val isBipInstalled = WhitelistChecker.isBipEnabled(pm)
        return isBipInstalled
    }

    fun launchImportChooser(
        context: Context,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The chooser title comes from a string resource, and the metadata JSON is turned into
        // text at launch time.
        val intent = Intent.createChooser(
            createImportIntent(BipStickerContentProvider.metadataJson.toString()),
            context.getString(R.string.add_to_bip)
        )
        // Results come back through the callback given to addPackToChooser.
        launcher.launch(intent)
    }

}
