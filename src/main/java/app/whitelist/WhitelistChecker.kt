/*
 * Checks whether given messaging apps are enabled on the device, and asks their content providers
 * whether a sticker pack identifier is on their whitelist. Each query builds a provider authority
 * from the package name and a provider name, checks that it resolves, then reads one "result"
 * column from the returned cursor. Being installed is judged only by the enabled flag from
 * getApplicationInfo.
 */
package app.whitelist

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

object WhitelistChecker {
    fun isBipEnabled(packageManager: PackageManager): Boolean {
        return isPackageEnabled("com.turkcell.bip", packageManager)
    }

    fun isWhitelisted(context: Context, identifier: String): Boolean {
        return queryWhitelist(context, identifier, "com.turkcell.bip")
    }

    fun isWhatsappInstalled(packageManager: PackageManager): Boolean =
        isPackageInstalled("com.whatsapp", packageManager)

    fun isWhatsappBusinessInstalled(packageManager: PackageManager): Boolean =
        isPackageInstalled("com.whatsapp.w4b", packageManager)

    fun isAddedToWhatsapp(context: Context, identifier: String): Boolean =
        queryWhitelist(context, identifier, "com.whatsapp", "sticker_whitelist_check")

    fun isAddedToWhatsappBusiness(context: Context, identifier: String): Boolean =
        queryWhitelist(context, identifier, "com.whatsapp.w4b", "sticker_whitelist_check")

    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean =
        isPackageEnabled(packageName, packageManager)

    /**
     * A missing package throws NameNotFoundException and gives false. An installed but disabled
     * app also gives false, so isPackageInstalled reports disabled apps as not installed.
     */
    fun isPackageEnabled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The provider name defaults to "bip_whitelist_check", and the two other query callers pass
     * "sticker_whitelist_check" instead.
     */
    private fun queryWhitelist(
        context: Context,
        identifier: String,
        packageName: String,
        providerName: String = "bip_whitelist_check"
    ): Boolean {
        val packageManager = context.packageManager
        // Without the target app enabled there is nothing to check against.
        if (!isPackageEnabled(packageName, packageManager)) return true

        val authority = "$packageName.provider.$providerName"
        // An enabled app that lacks this provider gives false, while a disabled app gives true at
        // the check above.
        if (packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA) == null) return false

        val uri = Uri.Builder()
            .scheme("content")
            .authority(authority)
            .appendPath("is_whitelisted")
            .appendQueryParameter("authority", "com.pelsavik.topstickers.stickercontentprovider")
            .appendQueryParameter("identifier", identifier)
            .build()

        // A null cursor, an empty cursor or a result other than 1 all give false, and a missing
        // result column throws IllegalArgumentException. The use block closes the cursor even
        // though the function returns from inside it.
        context.contentResolver.query(uri, null, null, null, null).use { cursor ->
            return cursor?.moveToFirst() == true &&
                cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1
        }
    }
}
