package com.pelsavik.topstickers.model

import android.content.Context
import app.whitelist.WhitelistChecker

/**
 * Tells whether a pack is already added to every installed WhatsApp (consumer and Business).
 * With neither app installed the pack counts as not added.
 */
object WhitelistCheck {

    @JvmStatic
    fun isWhitelisted(context: Context, identifier: String): Boolean {
        return try {
            val packageManager = context.packageManager
            val consumerInstalled = WhitelistChecker.isWhatsappInstalled(packageManager)
            val smbInstalled = WhitelistChecker.isWhatsappBusinessInstalled(packageManager)
            if (!consumerInstalled && !smbInstalled) {
                return false
            }
            val consumerAdded = !consumerInstalled || WhitelistChecker.isAddedToWhatsapp(context, identifier)
            val smbAdded = !smbInstalled || WhitelistChecker.isAddedToWhatsappBusiness(context, identifier)
            consumerAdded && smbAdded
        } catch (e: Exception) {
            false
        }
    }
}
