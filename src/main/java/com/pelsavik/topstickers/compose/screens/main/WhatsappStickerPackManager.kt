/*
 * Decides how a sticker pack can be added to WhatsApp or WhatsApp Business, builds the
 * enable-sticker-pack intent, and launches it through Compose activity-result launchers that
 * report success or a validation error back to the caller. A caller first calls
 * determineAddResult, then gets a launcher from one of the two composable factories during
 * composition, and passes it to launchAddToWhatsappChooser or launchAddToSpecificPackage. Both
 * factories share createAddPackActivityLauncher, so results are read the same way. The chooser
 * factory also hosts an alert whose confirm button opens the store page for whichever app is
 * installed.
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
import logging.Logger
import app.whitelist.WhitelistChecker

object WhatsappStickerPackManager {

    /**
     * Outcome of determineAddResult, which never returns NONE.
     */
    enum class StickerPackAddResult {
        CHOOSE_APP, ADD_TO_SPECIFIC_PACKAGE, ADD_TO_SPECIFIC_PACKAGE_SMB, FAIL, NONE
    }

    /**
     * Must be called during composition because the launcher is remembered. Unlike
     * addPackToChooser, it adds no dialog.
     */
    @Composable
    fun addPackToSpecificPackage(
        onResultReceived: (addedSuccess: Boolean, error: String?) -> Unit,
    ): ActivityResultLauncher<Intent> =
        createAddPackActivityLauncher(onResultReceived)

    @Composable
    fun addPackToChooser(
        context: Context,
        onResultReceived: (addedSuccess: Boolean, error: String?) -> Unit,
    ): ActivityResultLauncher<Intent> {

        // Remembered so the dialog flag survives recomposition. The dialog is visible only while
        // its value is true, and confirming it sends the user to the store through
        // redirectToWhatsappStore.
        val showWhatsappUpdateDialog = remember { mutableStateOf(false) }
        ShowDialog(
            visible = showWhatsappUpdateDialog.isDialogShown(),
            alertTitle = stringResource(id = R.string.global_alert),
            alertDescription = stringResource(id = R.string.add_pack_fail_prompt_update_whatsapp),
            positiveButton = stringResource(id = R.string.global_ok),
            onPositiveClick = { redirectToWhatsappStore(context) },
            negativeButton = stringResource(id = R.string.global_cancel),
        )

        return createAddPackActivityLauncher(onResultReceived)
    }

    @Composable
    private fun createAddPackActivityLauncher(onResultReceived: (addedSuccess: Boolean, error: String?) -> Unit) =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_CANCELED) {
                // A cancelled result counts as a failure only when it carries data. The
                // validation_error extra is then logged if present and passed on, possibly as
                // null. A cancelled result without data, and every other result code, is reported
                // as success.
                val data = result.data
                if (data != null) {
                    val error = data.getStringExtra("validation_error")
                    error?.let { Logger.log("Validation failed:$it") }
                    onResultReceived(false, error)
                } else {
                    onResultReceived(true, null)
                }
            } else {
                onResultReceived(true, null)
            }
        }

    private fun MutableState<Boolean>.isDialogShown() = this.value

    fun determineAddResult(
        context: Context,
        identifier: String,
    ): StickerPackAddResult {
        val packageManager = context.packageManager
        // If neither app is installed, nothing can receive the pack, so FAIL is returned before
        // the added state is queried.
        if (!WhitelistChecker.isWhatsappInstalled(packageManager)
            && !WhitelistChecker.isWhatsappBusinessInstalled(packageManager)
        ) {
            return StickerPackAddResult.FAIL
        }
        val isAddedWhatsApp = WhitelistChecker.isAddedToWhatsapp(context, identifier)
        val isAddedWhatsAppBusiness =
            WhitelistChecker.isAddedToWhatsappBusiness(context, identifier)

        // Branches are checked in order. If the pack is added to WhatsApp but not Business, the
        // first two branches are false and ADD_TO_SPECIFIC_PACKAGE_SMB is picked. Added to neither
        // gives CHOOSE_APP, and added to both gives FAIL.
        return when {
            (isAddedWhatsApp || isAddedWhatsAppBusiness).not() -> {
                StickerPackAddResult.CHOOSE_APP
            }
            isAddedWhatsApp.not() -> {
                StickerPackAddResult.ADD_TO_SPECIFIC_PACKAGE
            }
            isAddedWhatsAppBusiness.not() -> {
                StickerPackAddResult.ADD_TO_SPECIFIC_PACKAGE_SMB
            }
            else -> {
                StickerPackAddResult.FAIL
            }
        }
    }

    private fun createStickerPackIntent(
        identifier: String,
        packName: String,
    ) = Intent().apply {
        // The extras give the receiving app the pack id, a provider authority and the pack name.
        // Both launch paths use this same intent.
        action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        putExtra("sticker_pack_id", identifier)
        putExtra("sticker_pack_authority", "com.pelsavik.topstickers.stickercontentprovider")
        putExtra("sticker_pack_name", packName)
    }

    fun launchAddToWhatsappChooser(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        identifier: String,
        stickerPackName: String,
    ) {
        val intent = createStickerPackIntent(identifier, stickerPackName)
        // Wrapping the intent in a chooser lets the user pick among every app that handles the
        // action, under the add_to_whatsapp title.
        val chooserIntent: Intent =
            Intent.createChooser(intent, context.getString(R.string.add_to_whatsapp))
        launcher.launch(chooserIntent)
    }

    fun launchAddToSpecificPackage(
        launcher: ActivityResultLauncher<Intent>,
        identifier: String,
        stickerPackName: String,
        whatsappPackageName: String,
    ) {
        val intent = createStickerPackIntent(identifier, stickerPackName)
        // Setting the package delivers the intent only to that app, with no chooser shown.
        intent.setPackage(whatsappPackageName)
        launcher.launch(intent)
    }

    private fun openPlayStoreUrl(context: Context, url: String) {
        val marketIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            // Pinning the store app's package makes startActivity throw ActivityNotFoundException
            // when that app is absent. The catch below handles it by showing a long toast instead
            // of crashing.
            setPackage("com.android.vending")
        }

        try {
            context.startActivity(marketIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                R.string.cannot_find_play_store,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun redirectToWhatsappStore(context: Context) {
        val packageManager = context.packageManager
        val whatsAppInstalled = WhitelistChecker.isPackageInstalled("com.whatsapp", packageManager)
        val whatsAppSmbInstalled =
            WhitelistChecker.isPackageInstalled("com.whatsapp.w4b", packageManager)

        when {
            // With both apps installed, the developer page opens. With only one installed, that
            // app's details page opens. With neither installed, the redirect does nothing.
            whatsAppInstalled && whatsAppSmbInstalled -> {
                val url = "https://play.google.com/store/apps/developer?id=WhatsApp+Inc."
                openPlayStoreUrl(context, url)
            }
            whatsAppInstalled -> {
                val url = "http://play.google.com/store/apps/details?id=com.whatsapp"
                openPlayStoreUrl(context, url)
            }
            whatsAppSmbInstalled -> {
                val url = "http://play.google.com/store/apps/details?id=com.whatsapp.w4b"
                openPlayStoreUrl(context, url)
            }
            else -> {
                // Nenhum aplicativo do WhatsApp está instalado
            }
        }
    }

}
