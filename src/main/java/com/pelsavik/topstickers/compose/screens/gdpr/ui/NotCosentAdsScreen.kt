/*
 * Shows a prompt for users without the required ad consent and offers two ways past it: the
 * premium purchase screen or the privacy options form. NotConsentAdsScreen watches the host
 * lifecycle and, each time it reaches RESUMED, checks premium access first and stored consent
 * second, calling dismiss if either passes. The buttons lead to the premium activity or to the
 * privacy options form, whose completion callback runs the same premium-then-consent check.
 * dismiss is called only from these two checks.
 */
package com.pelsavik.topstickers.compose.screens.gdpr.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import extensions.findActivity
import logging.Logger
import app.settings.SubscriptionPreferences
import com.pelsavik.topstickers.legacy.premium.PremiumVersionActivity
import com.pelsavik.topstickers.utils.gdprconsent.ConsentManager
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

@Composable
fun NotConsentAdsScreen(
    dismiss: () -> Unit,
){
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Collecting the lifecycle state as Compose state lets the effect below be keyed on it, so
    // returning from the premium activity (RESUMED to STARTED and back to RESUMED) restarts the
    // effect and re-runs the check.
    val lifecycleState by lifecycle.currentStateFlow.collectAsState()

    // Re-check premium status and consent whenever the screen comes back to the foreground
    LaunchedEffect(lifecycleState) {
        // States other than RESUMED, such as STARTED or CREATED, leave the screen as it is.
        if (lifecycleState == Lifecycle.State.RESUMED) {
            // Premium access is checked before consent, so consent is never read for a user who
            // already has premium access.
            val isAdFree = SubscriptionPreferences.hasPremiumAccess(context)
            if (isAdFree) {
                dismiss()
            }else{
                val consentManager = ConsentManager.getInstance().apply {
                    // loadChoices runs before hasRequiredConsents on every check, both here and in
                    // showPrivacyOptions.
                    loadChoices()
                }
                if (consentManager.hasRequiredConsents()){
                    dismiss()
                }
            }
        }
    }

    Surface {
        Column (
            modifier = Modifier
                .padding(30.dp),
            verticalArrangement = Arrangement.Center,

        ){
            Text(
                text = "Support indie developers",
                style = TextStyle(
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 28.sp
                )
            )
            Text(
                text = "Advertisements can be tedious at times, but they compensate us for our efforts. Please consider upgrading to the ad-free version if you want a more seamless experience.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = TextStyle(
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 28.sp
                ),
                modifier = Modifier.padding(vertical = 30.dp)
            )
            ActionButtons(dismiss)
        }
    }
}

@Composable
private fun ActionButtons(dismiss: () -> Unit) {
    val context = LocalContext.current
    ConstraintLayout {
        // The three refs stack vertically: the ad-free button at the top, the or label 12dp below
        // it, and the consent button 12dp below the label.
        val (adFreeButton, or, consentButton) = createRefs()

        Button(
            onClick = {
                openPremiumScreen(context)
            },
            modifier = Modifier
                .constrainAs(adFreeButton){
                    top.linkTo(parent.top)
                    centerHorizontallyTo(parent)
                    // fillToConstraints with horizontal centering on the parent stretches the
                    // button between the parent's start and end, so both buttons share one width.
                    width = Dimension.fillToConstraints
                }
        ) {
            ButtonText(text = "GO AD-FREE")
        }
        Text(
            text = "or",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            ),
            modifier = Modifier
                .constrainAs(or){
                    top.linkTo(adFreeButton.bottom, 12.dp)
                    centerHorizontallyTo(parent)
                }
        )
        OutlinedButton(
            onClick = {
                showPrivacyOptions(
                    context = context,
                    dismiss = dismiss
                )
            },
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
            modifier = Modifier
                .constrainAs(consentButton){
                    top.linkTo(or.bottom, 12.dp)
                    centerHorizontallyTo(parent)
                    width = Dimension.fillToConstraints
                }
        ) {
            ButtonText(text = "CONTINUE WITH REDUCED ADS")
        }
    }
}
@Composable
internal fun ButtonText(text: String) {
    Text(
        text = text,
        style = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    )
}
private fun openPremiumScreen(context: Context) {
    // When findActivity yields no activity, the click does nothing.
    context.findActivity()?.also { activity ->
        PremiumVersionActivity.Launcher.start(activity)
    }
}

private fun showPrivacyOptions(
    context: Context,
    dismiss: () -> Unit
) {
    // The form needs an activity. Without one, the click is ignored and dismiss is never called.
    context.findActivity()?.also { activity ->
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError: FormError? ->
            if (formError != null) {
                // On a form error the failure is only logged, and the screen stays open.
                Logger.log(
                    "Error when showing privacy options: ${formError.message} / Code: ${formError.errorCode}"
                )
            }else{
                // Repeats the lifecycle check, so a user who grants consent in the form is
                // dismissed as soon as the form closes, without waiting for a resume.
                val isAdFree = SubscriptionPreferences.hasPremiumAccess(context)
                if (isAdFree) {
                    dismiss()
                }else{
                    val consentManager = ConsentManager.getInstance().apply {
                        loadChoices()
                    }
                    if (consentManager.hasRequiredConsents()){
                        dismiss()
                    }
                }
            }
        }
    }
}
