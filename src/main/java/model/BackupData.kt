package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One sticker of a backed-up pack: its image as Base64 text, the file extension and its emojis.
 * The keys are the ones BackupRepository.parseStickerEntry reads back.
 */
@Serializable
data class StickerData(
    val emojis: List<String>,
    @SerialName("image_data") val imageData: String,
    @SerialName("image_extension") val imageExtension: String,
)

/**
 * One backed-up pack, written as JSON into a .tssp file of the backup. The keys are the ones
 * BackupRepository.parseStickerPack reads back.
 */
@Serializable
data class StickerPackData(
    @SerialName("tray_image_data") val trayImageData: String,
    val identifier: String,
    val name: String,
    val publisher: String,
    @SerialName("publisher_website") val publisherWebsite: String,
    @SerialName("privacy_policy_website") val privacyPolicyWebsite: String,
    @SerialName("license_agreement_website") val licenseAgreementWebsite: String,
    val stickers: List<StickerData>,
    @SerialName("animated_sticker_pack") val animatedStickerPack: Boolean = false,
)

/**
 * Wrapper of a .tssp file: the format version and the pack JSON as a string under "content".
 */
@Serializable
data class VersionedBackup(
    val version: Int,
    val content: String,
)
