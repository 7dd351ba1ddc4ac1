/*
 * Builds the app's settings screen in Jetpack Compose and turns each item tap into a view model
 * call or an Android intent. SettingsScreen gets SettingsViewModel from Koin and observes its UI
 * state. It asks the view model to refresh the privacy status each time the lifecycle reaches
 * RESUMED. It then stacks a title, a premium upsell card for users without premium access, a card
 * of action rows and, when the state allows, a privacy card. It also shows a blocking alert while
 * the state flag asks for one. The two mail rows build a mailto intent whose subject comes from a
 * string resource and whose body is a device and version tag from appInfo.
 */
package com.pelsavik.topstickers.compose.screens.settings.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.gdpr.ui.NotConsentAdsScreen
import com.pelsavik.topstickers.compose.screens.settings.SettingsViewModel
import com.pelsavik.topstickers.legacy.premium.PremiumVersionActivity
import com.pelsavik.topstickers.legacy.settings.SettingsFaqActivity
import org.koin.androidx.compose.koinViewModel
import app.settings.SubscriptionPreferences

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen() {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val viewModel = koinViewModel<SettingsViewModel>()
    // initialUiState is shown until the first emission. Collection pauses while the lifecycle is
    // below STARTED.
    val uiState by viewModel.uiState
        .collectAsStateWithLifecycle(
            initialValue = viewModel.initialUiState
        )
    // The lifecycle's current state is turned into Compose state, so each transition such as
    // STARTED to RESUMED recomposes this function and gives the LaunchedEffect below a new key.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()

    // Refreshed every time the screen comes back to the foreground
    LaunchedEffect(lifecycleState) {
        // Only RESUMED triggers work, so leaving the screen and coming back calls
        // updatePrivacyPreferencesStatus again, while the CREATED and STARTED steps on the way are
        // ignored.
        when (lifecycleState) {
            Lifecycle.State.RESUMED -> viewModel.updatePrivacyPreferencesStatus()
            else -> Unit
        }
    }

    // A tap anywhere on the screen that no child consumes clears keyboard focus; with the Unit key
    // the gesture detector is set up once and not restarted on recomposition.
    Surface(
        modifier = Modifier.pointerInput(Unit) {
            detectTapGestures(
                onTap = {
                    focusManager.clearFocus()
                }
            )
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            SettingsTitle()

            // SubscriptionPreferences is queried directly on each composition rather than through
            // uiState, so the premium card is decided here and not by the view model.
            if (!SubscriptionPreferences.hasPremiumAccess(context)) {
                SettingsTopStickersPremium(
                    onClick = {
                        PremiumVersionActivity.openActivity(context)
                    }
                )
            }

            // The backup row's click is bound straight to viewModel::navigateToScreen, so the
            // navigation target is decided inside the view model.
            FirstSection(context = context, onClickBackup = viewModel::navigateToScreen)

            // The privacy card's visibility follows uiState.showPrivacyPreferences only, which the
            // resume effect above asks the view model to refresh.
            if (uiState.showPrivacyPreferences) {
                PrivacySection(context, viewModel)
            }
        }
    }

    // The dialog is declared after the Surface, so it layers over the whole settings content while
    // uiState.shouldShowNotConsentingAlert is true.
    if (uiState.shouldShowNotConsentingAlert) {
        // onDismissRequest ignores back presses and outside taps. The alert closes only through
        // NotConsentAdsScreen's callback, which clears the flag in the view model.
        AlertDialog(
            onDismissRequest = {
                //Do nothing
            },
            modifier = Modifier.clip(RoundedCornerShape(8.dp))
        ) {
            NotConsentAdsScreen {
                viewModel.dismissNotConsentingAdsAlert()
            }
        }
    }
}

/**
 * Header row of fixed 64dp height whose title text takes all remaining width through weight(1F).
 */
@Composable
fun SettingsTitle() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(start = 20.dp)
            .height(64.dp)
    ) {
        Text(
            text = stringResource(id = R.string.bottom_nav_menu_settings),
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 28.sp

            ),
            modifier = Modifier.weight(1F)
        )
    }
}

/**
 * Upsell card with a centered title, a 90dp image beside three description lines, and a button
 * that runs the caller's onClick, which SettingsScreen points at PremiumVersionActivity.
 */
@Composable
fun SettingsTopStickersPremium(
    onClick: () -> Unit
) {
    // One line height is shared by the title here and by each PremiumDescription line, so they
    // keep the same vertical rhythm.
    val textLineHeight = 28.sp
    Card(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp
        ),
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(20.dp)
        ) {
            Text(
                text = stringResource(id = R.string.settings_premium_title),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = textLineHeight,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row {
                Image(
                    painter = painterResource(id = R.drawable.premim_image),
                    contentDescription = null,
                    modifier = Modifier.size(90.dp)
                )
                Column(
                    verticalArrangement = Arrangement.Center,
                    modifier = Modifier.padding(start = 10.dp)
                ) {
                    PremiumDescription(textResId = R.string.settings_premium_description_1)
                    PremiumDescription(textResId = R.string.settings_premium_description_2)
                    PremiumDescription(textResId = R.string.settings_premium_description_3)
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // Elevation is zeroed so the button sits flat on the card, which already has a 2dp
            // elevation; the label content is supplied as a ready-made lambda rather than written
            // inline.
            Button(
                onClick = onClick,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                content = ComposableSingletons.SettingsScreenKt.settingsPremiumButtonLambda
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

/**
 * Renders one full-width, justified description line from a string resource id, used three times
 * in the premium card.
 */
@Composable
private fun PremiumDescription(@StringRes textResId: Int) {
    val textLineHeight = 28.sp
    Text(
        text = stringResource(id = textResId),
        style = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = textLineHeight,
            textAlign = TextAlign.Justify
        ),
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Generic settings row: a full-width button with a transparent container holding an icon, a label
 * and a trailing arrow. The default onClick does nothing, so a row built without a handler is
 * tappable but inert.
 */
@Composable
fun SettingsSectionItem(
    icon: ImageVector,
    @StringRes textResId: Int,
    onClick: () -> Unit = {}
) {
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent
        ),
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                imageVector = icon,
                contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
                modifier = Modifier
                    .size(20.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1F) lets the label take whatever width the icon, spacers and arrow leave,
            // which pushes the arrow to the row's end regardless of label length.
            Text(
                text = stringResource(id = textResId),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 28.sp,
                    textAlign = TextAlign.Justify
                ),
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier
                    .weight(1F)
            )
            Spacer(modifier = Modifier.width(10.dp))
            Image(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
                modifier = Modifier
                    .size(16.dp)
            )
        }
    }
}

/**
 * Card of five action rows: backup goes through the caller's callback, rating opens the store
 * listing, problems opens the FAQ activity, and suggestion and contact open a mail app.
 */
@Composable
fun FirstSection(context: Context, onClickBackup: () -> Unit) {
    // Read here in composable scope because the click lambdas below cannot call stringResource.
    // Each mail item uses its own subject.
    val contentNavSuggestion = stringResource(id = R.string.content_nav_suggestion)
    val contentNavContact = stringResource(id = R.string.content_nav_contact)
    Card(
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        // Rows after the first pass their onClick as a trailing lambda; this one passes the
        // callback by name instead.
        SettingsSectionItem(
            icon = Icons.Default.Refresh,
            textResId = R.string.backup_title,
            onClick = onClickBackup
        )
        SettingsSectionItem(
            icon = Icons.Default.Star,
            textResId = R.string.settings_item_rate
        ) {
            // ACTION_VIEW on the store details URI lets the system choose whichever installed app
            // handles that link.
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.pelsavik.topstickers")
                )
            )
        }
        SettingsSectionItem(
            icon = Icons.Default.Warning,
            textResId = R.string.settings_item_problems
        ) {
            // An explicit intent built with the activity class targets SettingsFaqActivity inside
            // this app.
            val intent = Intent(context, SettingsFaqActivity::class.java)
            context.startActivity(intent)
        }
        SettingsSectionItem(
            icon = Icons.Default.Create,
            textResId = R.string.settings_item_suggestion
        ) {
            // The subject captured above is passed in, and appInfo runs at tap time, so the body
            // reflects the installed version when the row is pressed.
            try {
                context.startActivity(
                    emailIntent(
                        contentNavSuggestion,
                        appInfo(context)
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // No app on this device handles mailto: links.
            }
        }
        SettingsSectionItem(
            icon = Icons.Default.Email,
            textResId = R.string.settings_item_contact
        ) {
            // This row differs from the suggestion row only in its subject string; both reach
            // emailIntent with the same body.
            try {
                context.startActivity(
                    emailIntent(
                        contentNavContact,
                        appInfo(context)
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // No app on this device handles mailto: links.
            }
        }
    }
}

/**
 * Single-row card whose tap hands the Context to the view model, which shows the privacy options
 * form.
 */
@Composable
fun PrivacySection(context: Context, viewModel: SettingsViewModel) {
    Card(
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        SettingsSectionItem(
            icon = Icons.Default.Lock,
            textResId = R.string.settings_item_privacy_preferences
        ) {
            viewModel.showPrivacyOptionsForm(context)
        }
    }
}

/**
 * Builds the bracketed tag for mail bodies from the installed package's versionName, the OS
 * release and Build.DEVICE. A null versionName becomes an empty string, so for version 3.2 on
 * release 14 the middle reads "3.2 - Android 14 - DEV" followed by the device name.
 */
private fun appInfo(context: Context) = context.run {
    val pm = packageManager
    // Flag 0 requests basic package info only, which is enough to read versionName for this app's
    // own package.
    val info = pm.getPackageInfo(packageName, 0)
    "[POP Stickers ${info.versionName ?: ""} - Android ${Build.VERSION.RELEASE} - DEV ${Build.DEVICE}]"
}

/**
 * Wraps the subject and body in a mailto URI and uses ACTION_SENDTO, which is the action for
 * handing a mailto link to a mail app.
 */
private fun emailIntent(title: String, appInfo: String): Intent {
    // Every "=" in the body becomes %3D so it cannot be read as the start of another query value;
    // for example "a=b" is sent as "a%3Db". The title is inserted as given.
    val uri = Uri.parse("mailto:tickets@helpdesk.example?subject=${title}&body=" + appInfo.replace("=", "%3D"))
    return Intent(Intent.ACTION_SENDTO, uri)
}
