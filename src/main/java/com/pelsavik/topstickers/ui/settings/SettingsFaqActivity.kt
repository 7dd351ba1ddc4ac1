/*
 * Builds the FAQ screen. It reads a JSON list of FAQ entries from the app's assets, preferring a
 * file named after the device language. It hands the list to SettingsFaqAdapter, which shows it as
 * a vertical list with dividers. A "send us" link opens a mail composer with a fixed subject and a
 * body holding an app and device signature. The list must be loaded before the adapter is built,
 * because the adapter sizes its feedback state from the list once, in its constructor.
 */
package com.pelsavik.topstickers.ui.settings

import android.content.Context
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.ActivitySettingsFaqBinding
import app.settings.FAQ
import com.pelsavik.topstickers.ui.utils.BaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.InputStream
import java.util.Locale

class SettingsFaqActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsFaqBinding
    private lateinit var settingsFAQAdapter: SettingsFaqAdapter
    private lateinit var faqList: List<FAQ>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenName("Tela FAQ")
        binding = ActivitySettingsFaqBinding.inflate(layoutInflater)
        setContentView(binding.root)

        faqList = loadFAQList(this)
        settingsFAQAdapter = SettingsFaqAdapter(faqList)
        binding.faqList.adapter = settingsFAQAdapter
        val linearLayoutManager = LinearLayoutManager(this)
        binding.faqList.layoutManager = linearLayoutManager
        val dividerItemDecoration = DividerItemDecoration(this, linearLayoutManager.orientation)
        binding.faqList.addItemDecoration(dividerItemDecoration)

        binding.faqSendUsText.setOnClickListener {
            val subject = getString(R.string.content_nav_problems)
            val body = mailSignature()

            try {
                // ACTION_SENDTO with a mailto URI is handled only by mail apps. Without one, the
                // catch swallows the exception and the tap does nothing.
                startActivity(newMailIntent(subject, body))
            } catch (e: ActivityNotFoundException) {
                // No app on this device handles mailto: links.
            }
        }

        showBackButtonOnActionBar(true)
    }

    private fun newMailIntent(subject: String, body: String): Intent {
        // Each '=' is percent-encoded so the mail app does not read it as a query separator. Other
        // characters in the subject and body are inserted as they are.
        val bodyWithoutEqualSymbol = body.replace("=", "%3D")
        val uri = Uri.parse("mailto:support@helpdesk.example?subject=$subject&body=$bodyWithoutEqualSymbol")
        return Intent(Intent.ACTION_SENDTO, uri)
    }

    /**
     * The signature combines the installed version name from the package manager, the Android
     * release string and the device name, all in square brackets.
     */
    private fun mailSignature() = "[Funny Stickers ${this.packageManager.getPackageInfo(packageName, 0).versionName} - Android ${Build.VERSION.RELEASE} - DEV ${Build.DEVICE}]"

    private fun loadFAQList(context: Context): List<FAQ> {
        // Keeps only the first two letters of the language code, so a "pt" locale looks for
        // faq/pt-faq.json.
        val language = Locale.getDefault().language.substring(0,2)
        var jsonAsString = ""

        // Tries the language-specific file first, then faq/faq.json, and returns an empty list if
        // neither can be opened. The let blocks end in an assignment and so yield Unit rather than
        // null, which means each elvis fallback runs only when the stream itself is null.
        assetFileInputStream("faq/$language-faq.json")?.let {
            jsonAsString = it.bufferedReader().use { reader ->
                reader.readText()
            }
        } ?: assetFileInputStream("faq/faq.json")?.let {
            jsonAsString = it.bufferedReader().use { reader ->
                reader.readText()
            }
        } ?: return ArrayList()

        // The anonymous TypeToken subclass keeps the generic type List<FAQ> at runtime, so Gson
        // can build FAQ objects instead of plain maps.
        val faqListType = object : TypeToken<List<FAQ>>() {}.type
        return Gson().fromJson(jsonAsString, faqListType)
    }

    /**
     * Returns null instead of throwing when the asset is missing, and that null drives the
     * fallback chain in loadFAQList.
     */
    private fun assetFileInputStream(filePath: String): InputStream? {
        try {
            return resources.assets.open(filePath)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        }

        return null
    }
}
