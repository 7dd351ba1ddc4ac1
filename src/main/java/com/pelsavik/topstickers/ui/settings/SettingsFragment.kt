/*
 * Builds the settings screen from a preference XML and attaches launch intents to the rating,
 * help, suggestion and contact entries. Both mail entries share one signature with the app version
 * and the device. The plus-version header is hidden once PurchaseManager reports the plus version.
 * That check runs at creation and on every resume. Taps on the header are forwarded here and open
 * the premium screen. Entries that carry an intent are started from onPreferenceTreeClick.
 */
package com.pelsavik.topstickers.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.model.PurchaseManager
import com.pelsavik.topstickers.ui.premium.PremiumVersionActivity

class SettingsFragment : PreferenceFragmentCompat()
  , SettingsPlusVersionPreferenceHeader.PlusVersionListener {

  private var header: SettingsPlusVersionPreferenceHeader? = null

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    setPreferencesFromResource(R.xml.root_preferences, rootKey)
    findPreference<Preference>("rate_app")?.apply {
      intent = newUrlIntent("https://play.google.com/store/apps/details?id=com.pelsavik.topstickers")
    }

    // Computed once, before both mail intents are built, so the suggestion and contact mails carry
    // the same text.
    val mailSignature = mailSignature()

    findPreference<Preference>("problems")?.apply {
      intent = Intent(context, SettingsFaqActivity::class.java)
    }

    findPreference<Preference>("suggestion")?.apply {
      val subject = getString(R.string.content_nav_suggestion)
      intent = newMailIntent(subject, mailSignature)
    }

    findPreference<Preference>("contact")?.apply {
      val subject = getString(R.string.content_nav_contact)
      intent = newMailIntent(subject, mailSignature)
    }

    header = findPreference("plus_version")
    header?.plusVersionListener = this
    removePlusVersionButtonIfNeeded()
  }

  private fun newUrlIntent(url: String) = Intent(Intent.ACTION_VIEW).apply {
    data = Uri.parse(url)
  }

  private fun newMailIntent(subject: String, body: String): Intent {
    val uri = Uri.parse("mailto:support@helpdesk.example?subject=" + subject + "&body=" + body.replace("=", "%3D"))
    return Intent(Intent.ACTION_SENDTO, uri)
  }

  private fun mailSignature(): String {
    // If the fragment has no activity, or versionName is null, the version part of the signature
    // becomes an empty string.
    val versionName = activity?.let {
      it.packageManager.getPackageInfo(it.packageName, 0)
        .versionName
    } ?: ""

    return "[Funny Stickers $versionName - Android ${Build.VERSION.RELEASE} - DEV ${Build.DEVICE}]"
  }

  override fun onResume() {
    super.onResume()
    removePlusVersionButtonIfNeeded()
  }

  // A preference's intent is started here, so a mail link on a device with no mail app doesn't crash.
  override fun onPreferenceTreeClick(preference: Preference): Boolean {
    // Entries without an intent fall through to the default handling. Returning true for the rest
    // marks the click handled, so the intent is not started a second time.
    val intent = preference.intent ?: return super.onPreferenceTreeClick(preference)
    try {
      startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      // No app on this device handles the link.
    }
    return true
  }

  private fun removePlusVersionButtonIfNeeded() {
    // Rechecked on every resume, so a change in purchase state shows when the user comes back to
    // this screen.
    header?.isVisible =
            !PurchaseManager.userIsPlusVersion(activity?.applicationContext)
  }

  override fun plusVersionDidTap() {
    PremiumVersionActivity.openFrom(context)
  }
}
