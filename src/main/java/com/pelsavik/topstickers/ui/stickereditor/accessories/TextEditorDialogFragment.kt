/*
 * A full-screen dialog for typing sticker text and choosing its color. show() packs the starting
 * text and color into the arguments, and onViewCreated loads them into the edit field. Taps in the
 * color strip either change the text color or, for a premium color when the user lacks the plus
 * version, open the premium screen. Done dismisses the dialog and passes non-empty text and the
 * current color to mTextEditorListener, while Cancel only dismisses. A preferences listener flags
 * changes to the plus status, and onResume then refreshes the adapter's premium icons.
 */
package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.FragmentAddTextDialogBinding
import com.pelsavik.topstickers.model.PurchaseManager
import com.pelsavik.topstickers.model.utils.extensions.setOnSingleClickListener
import com.pelsavik.topstickers.ui.premium.PremiumVersionActivity

class TextEditorDialogFragment : DialogFragment(),
    ColorPickerAdapter.OnColorPickerClickListener {

    companion object {
        const val EXTRA_INPUT_TEXT = "extra_input_text"
        const val EXTRA_COLOR_CODE = "extra_color_code"
        private const val TAG = "TextEditorDialogFragment"
        /**
         * The default color is resolved from the activity's resources. The fragment is shown at
         * once under TAG and then returned, so the caller attaches a listener to the returned
         * instance.
         */
        @JvmOverloads
        fun show(
            appCompatActivity: AppCompatActivity,
            inputText: String = "",
            @ColorInt colorCode: Int = ContextCompat.getColor(
                appCompatActivity,
                R.color.white
            )
        ): TextEditorDialogFragment {
            val args = Bundle().apply {
                putString(EXTRA_INPUT_TEXT, inputText)
                putInt(EXTRA_COLOR_CODE, colorCode)
            }
            return TextEditorDialogFragment().apply {
                arguments = args
                show(appCompatActivity.supportFragmentManager, TAG)
            }
        }
    }

    interface TextEditorListener {
        fun onDone(inputText: String, colorCode: Int)
    }

    /**
     * Set in onCreateView, so it is usable only from then on.
     */
    lateinit var binding: FragmentAddTextDialogBinding

    private lateinit var colorPickerAdapter: ColorPickerAdapter

    var mTextEditorListener: TextEditorListener? = null

    /**
     * Starts as the EXTRA_COLOR_CODE argument in onViewCreated, changes on each allowed color
     * pick, and is the color passed to onDone.
     */
    var mColorCode = 0

    /**
     * Set by the preferences listener when "plus_version" changes and cleared in onResume after
     * the adapter is refreshed. This defers the refresh until the fragment resumes, for example
     * after returning from the premium screen.
     */
    private var shouldUpdatePremiumVersion = false


    /**
     * Makes the dialog window match its parent in both directions and clears the window
     * background, so the inflated layout fills the screen.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
            val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.setLayout(width, height)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldUpdatePremiumVersion) {
            // Premium icons are shown only while the user is not on the plus version.
            colorPickerAdapter.showPremiumIcon = !isPlusVersion()
            shouldUpdatePremiumVersion = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddTextDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imm: InputMethodManager =
            requireActivity().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open as soon as the view is created.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        val activity = requireActivity()
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // The second argument is true when the user lacks the plus version, which matches how
        // onResume later sets showPremiumIcon.
        colorPickerAdapter = ColorPickerAdapter(activity, !isPlusVersion())
        colorPickerAdapter.onColorPickerClickListener = this

        mColorCode = requireArguments().getInt(EXTRA_COLOR_CODE)
        binding.textEditorColorPickerRecyclerView.layoutManager = layoutManager
        binding.textEditorColorPickerRecyclerView.setHasFixedSize(true)
        binding.textEditorColorPickerRecyclerView.adapter = colorPickerAdapter

        binding.textEditorEditText.setText(requireArguments().getString(EXTRA_INPUT_TEXT))
        binding.textEditorEditText.setTextColor(mColorCode)
        binding.textEditorEditText.setHintTextColor(mColorCode)
        binding.textEditorDoneTv.setOnSingleClickListener {
            // Falls back to the fragment root's window token if the button has none.
            val windowToken = binding.textEditorDoneTv.windowToken ?: view.windowToken
            imm.hideSoftInputFromWindow(windowToken, 0)
            dismiss()
            val inputText: String = binding.textEditorEditText.text.toString()
            val listener = mTextEditorListener
            // Empty text closes the dialog without notifying the listener.
            if (!TextUtils.isEmpty(inputText) && listener != null) {
                listener.onDone(inputText, mColorCode)
            }
        }
        binding.textEditorDoneTv.boldTextView()
        binding.textEditorCancelTv.setOnSingleClickListener {
            val windowToken = binding.textEditorDoneTv.windowToken ?: view.windowToken
            imm.hideSoftInputFromWindow(windowToken, 0)
            // Also marks the window's soft input state as hidden before dismissing.
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            dismiss()
        }

        // Only the "plus_version" key sets the flag; the UI update itself happens in onResume.
        PurchaseManager.getPurshasesPreferences(context)
            .registerOnSharedPreferenceChangeListener { _, key ->
                if (key == "plus_version") {
                    shouldUpdatePremiumVersion = true
                }
            }
    }

    /**
     * A premium color is blocked only for users without the plus version. With isPremium true and
     * a plus user, the color is applied like any other.
     */
    override fun onColorPickerClickListener(colorCode: Int, isPremium: Boolean) {
        if (!isPlusVersion() && isPremium) {
            openPremiumVersion()
        } else {
            changeTextToColor(colorCode)
        }
    }

    private fun changeTextToColor(@ColorInt colorCode: Int) {
        mColorCode = colorCode
        binding.textEditorEditText.setTextColor(colorCode)
        binding.textEditorEditText.setHintTextColor(colorCode)
    }

    private fun openPremiumVersion() {
        PremiumVersionActivity.openFrom(context)
    }

    /**
     * Callback to listener if user is done with text editing
     */
    fun setOnTextEditorListener(textEditorListener: TextEditorListener) {
        mTextEditorListener = textEditorListener
    }

    /**
     * Replaces the label with a bold-spanned copy of its current text, so it must run after the
     * text is set.
     */
    private fun TextView.boldTextView() {
        val text = this.text
        this.text = boldText(text)
    }

    private fun boldText(text: CharSequence): SpannableString {
        val spannableString = SpannableString(text)
        val bold = StyleSpan(Typeface.BOLD)
        // The span runs from 0 to the full length, so every character is bold.
        spannableString.setSpan(bold, 0, spannableString.length, 0)
        return spannableString
    }

    private fun isPlusVersion(): Boolean = PurchaseManager.userIsPlusVersion(context)

}
