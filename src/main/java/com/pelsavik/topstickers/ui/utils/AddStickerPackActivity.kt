package com.pelsavik.topstickers.ui.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.main.WhatsappStickerPackManager
import com.pelsavik.topstickers.compose.screens.main.WhatsappStickerPackManager.StickerPackAddResult

/**
 * Base of the screens that hand a pack to WhatsApp. The pack must already be registered with the
 * sticker content provider under the same identifier.
 */
abstract class AddStickerPackActivity : BaseActivity() {

    private val addStickerPackLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_CANCELED) {
                result.data?.getStringExtra("validation_error")?.let {
                    Log.e("AddStickerPackActivity", "Validation failed: $it")
                }
            }
        }

    protected fun addStickerPackToWhatsApp(identifier: String, stickerPackName: String) {
        try {
            when (WhatsappStickerPackManager.determineAddResult(this, identifier)) {
                StickerPackAddResult.CHOOSE_APP ->
                    WhatsappStickerPackManager.launchAddToWhatsappChooser(
                        this, addStickerPackLauncher, identifier, stickerPackName
                    )
                StickerPackAddResult.ADD_TO_SPECIFIC_PACKAGE ->
                    WhatsappStickerPackManager.launchAddToSpecificPackage(
                        addStickerPackLauncher, identifier, stickerPackName, "com.whatsapp"
                    )
                StickerPackAddResult.ADD_TO_SPECIFIC_PACKAGE_SMB ->
                    WhatsappStickerPackManager.launchAddToSpecificPackage(
                        addStickerPackLauncher, identifier, stickerPackName, "com.whatsapp.w4b"
                    )
                StickerPackAddResult.FAIL ->
                    Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show()
                StickerPackAddResult.NONE -> {}
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show()
        }
    }
}
