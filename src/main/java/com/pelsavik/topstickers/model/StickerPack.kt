/*
 * Contract for a pack: name, premium flag, publisher, and a WhatsApp id per session id.
 */
package com.pelsavik.topstickers.model

interface StickerPack {
    val packName: String
    val isPremium: Boolean
    val publisher: String
    fun getWhatsappId(sessionId: String): String
}
