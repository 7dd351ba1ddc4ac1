/*
 * A preference category whose bound view holds an upgrade button. The button shows the upgrade
 * string in upper case, bold and in one fixed colour. Taps are passed to the optional
 * PlusVersionListener, which SettingsFragment assigns. The button reference and its click handler
 * are replaced on every bind, and the listener is looked up when the tap happens.
 */
package com.pelsavik.topstickers.ui.settings

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.pelsavik.topstickers.R

class SettingsPlusVersionPreferenceHeader
constructor(
  context: Context,
  attrs: AttributeSet?
) : PreferenceCategory(context, attrs) {
  var plusVersionListener: PlusVersionListener? = null
  private var plusVersionButton: AppCompatButton? = null
  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)
    // The layout bound to this preference must contain this button id, because casting a missing
    // view to the non-null type throws.
    plusVersionButton = holder.findViewById(R.id.plus_version_settings_button) as AppCompatButton
    plusVersionButton?.setOnClickListener { v: View -> plusVersionDidTap(v) }
    // upper-case, colored and bold button title
    val version = context.getString(R.string.menu_upgrade_to_premium)
    val text = SpannableString(version.uppercase())
    val color = ContextCompat.getColor(context, R.color.plainButtonTitle)
    // Both spans cover the whole string, from index 0 to its length.
    text.setSpan(ForegroundColorSpan(color), 0, text.length, 0)
    text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, 0)
    plusVersionButton?.text = text
  }

  private fun plusVersionDidTap(view: View) {
    plusVersionListener?.plusVersionDidTap()
  }

  interface PlusVersionListener {
    fun plusVersionDidTap()
  }
}
