/*
 * Picks the FAQ asset by the default locale's language, decodes it as JSON into FAQ entries and
 * shows them in a vertical list with dividers. When no language-specific asset opens, it tries the
 * default asset, and then shows an empty list. A text link opens a mail app with a subject and a
 * body holding the app version and device details.
 */
package com.pelsavik.topstickers.legacy.settings

import app.faq.adapter.FAQAdapter
import android.content.Context
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.BaseActivity
import app.ui.binding.SettingsFaqBinding
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.inject
import app.settings.FAQ

// Shows the FAQ entries for the device language and a link to report problems
class SettingsFaqActivity : BaseActivity() {
    private lateinit var binding: SettingsFaqBinding
    private lateinit var faqList: List<FAQ>
    private lateinit var settingsFAQAdapter: FAQAdapter

    private val json by inject<Json>()

    /**
     * Missing assets throw IOException, so returning null lets loadFaqs try the next file.
     */
    private fun openAsset(name: String): InputStream? =
        try {
            resources.assets.open(name)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

    // Falls back to the default FAQ file when there is none for the device language
    private fun loadFaqs(context: Context): List<FAQ> {
        // For example, a language of "pt" selects faq/pt-faq.json.
        val language = Locale.getDefault().language.substring(0, 2)
        // use closes each reader after reading, and a null reader passes through to the next
        // option.
        val content =
            openAsset("faq/$language-faq.json")?.bufferedReader().use { it?.readText() }
                ?: openAsset("faq/faq.json")?.bufferedReader().use { it?.readText() }
                ?: return ArrayList()
        // Only a missing file falls back; the decoded text must be a JSON list of FAQ.
        return json.decodeFromString<List<FAQ>>(content)
    }

    // App version and device details for the support e-mail
    private fun getDeviceInfo(): String {
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        // For example, version 2.1 on Android 13 gives "[POP Stickers 2.1 - Android 13 - DEV
        // ...]".
        return "[POP Stickers $versionName - Android ${Build.VERSION.RELEASE} - DEV ${Build.DEVICE}]"
    }

    // Support e-mail with '=' escaped in the body
    private fun buildMailIntent(subject: String, body: String) =
        Uri
            .parse("mailto:tickets@support.example?subject=${subject}&body=${body.replace("=", "%3D")}")
            .let { Intent(Intent.ACTION_SENDTO, it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenName("Tela FAQ")

        binding = SettingsFaqBinding.inflate(layoutInflater)
        setContentView(binding.root)

        faqList = loadFaqs(this)
        settingsFAQAdapter = FAQAdapter(faqList)
        binding.faqList.adapter = settingsFAQAdapter
        val layoutManager = LinearLayoutManager(this)
        binding.faqList.layoutManager = layoutManager
        binding.faqList.addItemDecoration(DividerItemDecoration(this, layoutManager.orientation))

        // set on click for send us problems
        binding.faqSendUsText.setOnClickListener {
            try {
                // The device info is passed as the body, where each '=' becomes %3D; with no mail
                // app installed, the click does nothing.
                startActivity(buildMailIntent(getString(R.string.content_nav_problems), getDeviceInfo()))
            } catch (e: ActivityNotFoundException) {
                // No app on this device handles mailto: links.
            }
        }

        setHomeEnabled(true)
    }
}
