package validation

import android.content.Context
import com.pelsavik.topstickers.model.WhitelistCheck

/**
 * Checks a pack against WhatsApp: true once the installed WhatsApp apps already hold it.
 */
object StickerPackValidator {

    fun validate(context: Context, packId: String): Boolean {
        return WhitelistCheck.isWhitelisted(context, packId)
    }
}
