/*
 * Builds the bottom panel of a sticker pack screen, with add-to-WhatsApp and add-to-Bip buttons or
 * an unlock panel, and an ad banner below. A button click stores a result from the matching
 * manager in remembered state. The `when` blocks then read that state during recomposition and
 * either report a failure or start the matching activity inside a LaunchedEffect. Each activity
 * callback resets its state to NONE, records its fail reason for later failure reports, and calls
 * onStickerAdded only on a clean success.
 */
package com.pelsavik.topstickers.compose.screens.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.main.BipStickerPackManager
import com.pelsavik.topstickers.compose.screens.main.WhatsappStickerPackManager

/**
 * When showUnlock is true, neither the add buttons nor the unlock panel appear, so only the ad
 * area can render. isWhatsappEnabled controls whether both add buttons are enabled, including the
 * Bip one.
 */
@Composable
fun AddStickerHandler(
    localContext: Context,
    stickerPackIdentifier: String,
    packName: String,
    isWhatsappEnabled: Boolean,
    showAddToWhatsapp: Boolean,
    isAlreadyAdded: Boolean,
    isLoading: Boolean,
    isPremium: Boolean,
    hideAds: Boolean,
    showUnlock: Boolean,
    onContext: (Context) -> Unit = {},
    onStickerAdded: () -> Unit,
    onStickerAlreadyAdded: () -> Unit,
    onFailed: (String?) -> Unit,
) {
    // BottomCenter alignment keeps the whole panel pinned to the bottom of whatever space the
    // caller gives it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Set once the regular banner calls back; the Yandex banner is shown instead from then on
        var hasUserWatchedAd by remember { mutableStateOf(false) }
        // NONE means idle. Any other value is acted on by the `when` block below on the next
        // recomposition.
        var whatsappAddResult by remember { mutableStateOf(WhatsappStickerPackManager.StickerPackAddResult.NONE) }
        var bipAddResult by remember { mutableStateOf(BipStickerPackManager.StickerPackAddResult.NONE) }
        // Holds the failReason from whichever launcher callback ran last, and is null after a
        // clean success. A FAIL branch passes this value to onFailed, so it is null if no callback
        // has run yet.
        var packNameForRequestCode by remember { mutableStateOf<String?>(null) }
        // The launcher is rebuilt on every recomposition from the current context. Its callback
        // resets whatsappAddResult to NONE, which removes the LaunchedEffect below from
        // composition, so a later click can start a fresh one.
        val packChooserWhatsapp = WhatsappStickerPackManager.addPackToChooser(localContext, { success, failReason ->
            packNameForRequestCode = failReason
            whatsappAddResult = WhatsappStickerPackManager.StickerPackAddResult.NONE
            if (success && failReason == null) {
                onStickerAdded.invoke()
            }
        })
        // One launcher serves both specific-package branches below. Only the package name passed
        // at launch tells them apart.
        val packChooserWhatsappAddSpecific = WhatsappStickerPackManager.addPackToSpecificPackage { success, failReason ->
            packNameForRequestCode = failReason
            whatsappAddResult = WhatsappStickerPackManager.StickerPackAddResult.NONE
            if (success && failReason == null) {
                onStickerAdded.invoke()
            }
        }
        // Follows the same success and fail-reason rules as the WhatsApp launchers, but it resets
        // bipAddResult instead.
        val packChooserBip = BipStickerPackManager.addPackToChooser(localContext) { success, failReason ->
            packNameForRequestCode = failReason
            bipAddResult = BipStickerPackManager.StickerPackAddResult.NONE
            if (success && failReason == null) {
                onStickerAdded.invoke()
            }
        }
        // This runs during composition. Only FAIL, CHOOSE_APP and the two specific-package values
        // trigger anything; every other value, NONE included, falls through.
        when (whatsappAddResult) {
            WhatsappStickerPackManager.StickerPackAddResult.FAIL -> {
                // The reset must come before onFailed. Writing NONE here causes one more
                // recomposition that takes the else branch, so the failure is reported only once.
                whatsappAddResult = WhatsappStickerPackManager.StickerPackAddResult.NONE
                onFailed.invoke(packNameForRequestCode)
            }

            // Keyed on the result, so the launch happens once while the state stays CHOOSE_APP. If
            // a click sets CHOOSE_APP again before the callback has reset it, the state does not
            // change and nothing relaunches.
            WhatsappStickerPackManager.StickerPackAddResult.CHOOSE_APP -> LaunchedEffect(whatsappAddResult) {
                WhatsappStickerPackManager.launchAddToWhatsappChooser(
                    localContext, packChooserWhatsapp, stickerPackIdentifier, packName
                )
            }

            // Targets the regular WhatsApp package name.
            WhatsappStickerPackManager.StickerPackAddResult.ADD_TO_SPECIFIC_PACKAGE -> LaunchedEffect(whatsappAddResult) {
                WhatsappStickerPackManager.launchAddToSpecificPackage(
                    packChooserWhatsappAddSpecific,
                    stickerPackIdentifier,
                    packName,
                    "com.whatsapp"
                )
            }

            // Same launcher as the branch above, but it targets the WhatsApp Business package
            // name.
            WhatsappStickerPackManager.StickerPackAddResult.ADD_TO_SPECIFIC_PACKAGE_SMB -> LaunchedEffect(whatsappAddResult) {
                WhatsappStickerPackManager.launchAddToSpecificPackage(
                    packChooserWhatsappAddSpecific,
                    stickerPackIdentifier,
                    packName,
                    "com.whatsapp.w4b"
                )
            }

            else -> {}
        }

        // Bip handling covers only FAIL and CHOOSE_APP. Any other result from validateStickerPack
        // is ignored.
        when (bipAddResult) {
            BipStickerPackManager.StickerPackAddResult.FAIL -> {
                bipAddResult = BipStickerPackManager.StickerPackAddResult.NONE
                onFailed.invoke(packNameForRequestCode)
            }

            BipStickerPackManager.StickerPackAddResult.CHOOSE_APP -> LaunchedEffect(bipAddResult) {
                BipStickerPackManager.launchImportChooser(localContext, packChooserBip)
            }

            else -> {}
        }

        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            if (!showUnlock) {
                if (showAddToWhatsapp) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // An already added pack short-circuits to onStickerAlreadyAdded and leaves
                        // whatsappAddResult unchanged, so no activity starts.
                        PackAddToWhatsappButton(enabled = isWhatsappEnabled, modifier = Modifier.weight(1f), onClick = {
                            if (isAlreadyAdded) {
                                onStickerAlreadyAdded.invoke()
                            } else {
                                whatsappAddResult =
                                    WhatsappStickerPackManager.determineAddResult(localContext, stickerPackIdentifier)
                            }
                        })
                        // The Bip button and its spacer appear only when canAddStickerPack allows
                        // it. Otherwise the WhatsApp button takes the full row width through its
                        // weight.
                        if (BipStickerPackManager.canAddStickerPack(localContext)) {
                            Spacer(modifier = Modifier.width(10.dp))
                            PackAddToBipButton(enabled = isWhatsappEnabled, modifier = Modifier.weight(1f), onClick = {
                                if (isAlreadyAdded) {
                                    onStickerAlreadyAdded.invoke()
                                } else {
                                    // The validation result becomes the new state, and the
                                    // bipAddResult `when` above acts on it during the next
                                    // recomposition.
                                    bipAddResult = BipStickerPackManager.validateStickerPack(localContext, stickerPackIdentifier)
                                }
                            })
                        }
                    }
                } else {
                    // The unlock panel replaces the add row when showAddToWhatsapp is false.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(colorScheme.primaryContainer.copy(alpha = 0.25f))
                            .padding(horizontal = 10.dp, vertical = 10.dp)
                    ) {
                        Text(text = stringResource(R.string.sticker_pack_unlock_now))
                        Row {
                            // Clicks are ignored while isLoading is true, so onContext cannot be
                            // fired twice during a pending load. The label switches on isPremium.
                            TextButton(
                                onClick = {
                                    if (!isLoading) {
                                        onContext.invoke(localContext)
                                    }
                                },
                                shape = RoundedCornerShape(12.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = colorScheme.secondary)
                            ) {
                                Box {
                                    Text(
                                        text = if (isPremium) stringResource(R.string.sticker_pack_no_reward_video_avaliable) else stringResource(R.string.sticker_pack_watch_a_video),
                                        color = colorScheme.onSecondary
                                    )
                                }
                                // The spinner sits beside the label only while loading, using the
                                // same isLoading flag that blocks clicks.
                                if (isLoading) {
                                    Spacer(modifier = Modifier.width(5.dp))
                                    CircularProgressIndicator(modifier = Modifier.size(15.dp))
                                }
                            }
                            Spacer(modifier = Modifier.width(20.dp))
                            // Opens the app's store page through an ACTION_VIEW intent started
                            // from the passed context.
                            TextButton(
                                onClick = {
                                    localContext.startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.pelsavik.topstickers".toUri()))
                                },
                                shape = RoundedCornerShape(12.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = colorScheme.tertiary)
                            ) {
                                Text(text = stringResource(R.string.sticker_pack_go_premium))
                                Text(text = stringResource(R.string.sticker_pack_no_adds_plus_unlimited_add_to_whatsapp))
                            }
                        }
                    }
                }
            }
            // This check is outside the showUnlock test, so the gap still appears when showUnlock
            // hides the add row.
            if (showAddToWhatsapp) {
                Spacer(modifier = Modifier.height(20.dp))
            }
            if (!hideAds) {
                // hasUserWatchedAd is remembered, so once the AdBanner callback sets it, the
                // Yandex banner stays for the rest of this composition's life.
                if (hasUserWatchedAd) {
                    YandexAdBanner(adUnit = stringResource(id = R.string.yandex_ad_banner_pack))
                } else {
                    AdBanner(
                        adUnit = stringResource(R.string.ad_banner_pack)
                    ) {
                        hasUserWatchedAd = true
                    }
                }
            }
        }
    }
}

/**
 * The disabled state keeps the primary color at half alpha instead of switching to a separate
 * surface color.
 */
@Composable
private fun PackAddToWhatsappButton(
    enabled: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .padding(horizontal = 10.dp, vertical = 2.dp),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorScheme.primary,
            disabledContainerColor = colorScheme.primary.copy(alpha = 0.5f)
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 5.dp)
    ) {
        Text(stringResource(R.string.add_to_whatsapp))
    }
}

/**
 * Matches the WhatsApp button except for its label and a surfaceVariant disabled color. The
 * positional first color argument is containerColor.
 */
@Composable
private fun PackAddToBipButton(
    enabled: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .padding(horizontal = 10.dp, vertical = 2.dp),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            colorScheme.primary,
            disabledContainerColor = colorScheme.surfaceVariant
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 5.dp)
    ) {
        Text(stringResource(R.string.add_to_bip))
    }
}
