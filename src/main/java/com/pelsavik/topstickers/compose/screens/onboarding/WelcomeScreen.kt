/*
 * Builds the onboarding welcome screen: a scrolling column of title, app image, testimonial and
 * rating figures, with a continue button laid over its bottom edge. A tap may start the premium
 * activity for users without premium access. It then schedules onOnboardingFinished through a
 * java.util.Timer and OnboardingTimerTask, so the callback fires 500 ms later. The Context is read
 * once in WelcomeScreen and passed down to the button for both calls.
 */
package com.pelsavik.topstickers.compose.screens.onboarding

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.onboarding.ComposableSingletons.premiumContinueLambda
import com.pelsavik.topstickers.legacy.premium.PremiumVersionActivity

import app.settings.SubscriptionPreferences

import java.util.Timer

/**
 * Stacks the content and the button in one Box, so the button, drawn second, sits on top of the
 * scrolling content instead of below it. The continue lambda is remembered with
 * onOnboardingFinished as its key, so it is rebuilt only when the caller passes a different
 * callback. Each invocation of it creates its own Timer.
 */
@Composable
fun WelcomeScreen(
    onOnboardingFinished: () -> Unit
) {
    val context = LocalContext.current
    // Padding comes before background, so the white fill is inset 16 dp from the edges rather than
    // covering the margin.
    Box(modifier = Modifier
        .padding(16.dp)
        .background(color = Color.White)
    ) {
        WelcomeMainContentView()
        ContinueButton(
            onContinue = remember(onOnboardingFinished) {
                {
                    // Finish the onboarding after a 500 ms delay
                    val timer = Timer("Onboarding", false)
                    // The Timer is non-daemon (false), so its thread lives until cancel() here.
                    // Cancelling before calling onOnboardingFinished still ends that thread if the
                    // callback throws.
                    val onFinishedCallback: () -> Unit = {
                        timer.cancel()
                        onOnboardingFinished()
                    }
                    // Runs on the Timer's own background thread after 500 ms, not on the main
                    // thread. The Timer is cancelled when the task fires, so its thread ends
                    // then.
                    timer.schedule(OnboardingTimerTask(onFinishedCallback), 500)
                }
            },
            context = context,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

@Composable
private fun WelcomeMainContentView() {
    Column(modifier = Modifier
        .fillMaxSize()
        .verticalScroll(state = rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(80.dp))
        Text(text = stringResource(id = R.string.welcome_title), fontWeight = FontWeight.Medium, fontSize = 24.sp, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(40.dp))

        // Modifier order matters: size 120 dp, then 16 dp padding, then clipping, so the 25 dp
        // rounded corners apply to the inner 88 dp square (120 − 2 × 16).
        Image(
            modifier = Modifier
                .size(120.dp)
                .padding(16.dp)
                .clip(shape = RoundedCornerShape(25.dp)),
            painter = painterResource(id = R.drawable.premium_app_icon),
            contentDescription = "App Logo",
            contentScale = ContentScale.Crop)

        Spacer(modifier = Modifier.height(40.dp))
        TestimonialView()

        Spacer(modifier = Modifier.height(20.dp))
        AppInfosView()

        // This 170 dp tail is more than the 143 dp column of ContinueButton (8 + 55 + 80), so at
        // full scroll the last rating and user texts can move clear of the overlaid button.
        Spacer(modifier = Modifier.height(170.dp))
    }
}

@Composable
private fun TestimonialView() {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)) {

        Text(
            text = stringResource(id = R.string.welcome_testimonial),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(12.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically) {
            Icon(modifier = Modifier
                .size(15.dp),
                painter = painterResource(id = R.drawable.ic_author_testimonial_15),
                contentDescription = "Author Icon")
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = stringResource(id = R.string.welcome_testimonial_author_name),
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal)
        }
    }
}

/**
 * Has no wrapping container, so the Row and the trailing Text are both emitted into the caller's
 * Column, with the Text stacked below the Row.
 */
@Composable()
private fun AppInfosView() {
    // SpaceBetween pushes the two laurel images to the row's edges, with the two figure columns
    // between them.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
        Image(
            painter = painterResource(id = R.drawable.left_laurel),
            contentDescription = "Left Laurel")
        Column(modifier = Modifier, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = stringResource(R.string.welcome_work_years),
                fontWeight = FontWeight.Medium,
                fontSize = 24.sp)
            Text(
                text = stringResource(R.string.welcome_of_work),
                fontWeight = FontWeight.Normal,
                fontSize = 12.sp)
        }
        // A 30 dp divider with 20 dp of space on each side separates the work-years figure from
        // the rating figure.
        Spacer(modifier = Modifier.width(20.dp))
        VerticalDivider(modifier = Modifier.height(30.dp))
        Spacer(modifier = Modifier.width(20.dp))
        Column(modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "4.6",
                fontWeight = FontWeight.Medium,
                fontSize = 24.sp)
            Row(modifier = Modifier
                .height(23.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // Always draws five 10 dp stars in the same tint, independent of the rating number
                // shown above.
                repeat(5) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_star_15),
                        contentDescription = "Star",
                        modifier = Modifier.size(10.dp),
                        tint = Color(0xFFFFC700))
                }
            }
        }
        Image(
            painter = painterResource(id = R.drawable.right_laurel),
            contentDescription = "Right Laurel",
        )
    }
    Text(
        text = stringResource(R.string.welcome_number_of_users),
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp)
}

/**
 * Takes the Context as a parameter because the onClick lambda is not composable and cannot read
 * LocalContext itself.
 */
@Composable
private fun ContinueButton(
    onContinue: () -> Unit,
    context: Context,
    modifier: Modifier) {
    // The column's own background fills the strip behind the button, so content scrolled under it
    // stays hidden. The 80 dp bottom spacer lifts the button above the bottom edge.
    Column(modifier = modifier
        .background(color = colorResource(id = R.color.primaryBackground))) {
        Spacer(modifier = Modifier.height(8.dp))
        // Padding follows fillMaxWidth, so the button spans the full width minus 16 dp on each
        // side.
        Button(modifier = Modifier
            .fillMaxWidth()
            .height(55.dp)
            .padding(horizontal = 16.dp), colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.primary)), onClick = {
            // Offer the premium version to users without premium access
            if (!SubscriptionPreferences.hasPremiumAccess(context)) {
                // Runs before onContinue, and the finish timer is scheduled either way, so
                // onOnboardingFinished fires 500 ms after the tap whether or not this launch
                // happens.
                PremiumVersionActivity.Launcher.start(context)
            }
            onContinue()
        }) {
            // The button's label content comes from premiumContinueLambda, invoked as the Button's
            // content.
            premiumContinueLambda()
        }
        Spacer(modifier = Modifier.height(80.dp))
    }
}
