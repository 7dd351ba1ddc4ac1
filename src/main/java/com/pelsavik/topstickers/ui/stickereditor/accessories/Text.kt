/*
 * Text accessory using the sticker_editor_text_accessory_view layout. setupView finds its
 * TextView, centers it and sets the default typeface. init attaches the multi-touch listener, with
 * a gesture controller, to the root view. buildView fills in text and style, and editAction hands
 * this accessory to the editor listener for changes. The getters read the live TextView, not the
 * fields the setters store.
 */
package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.pelsavik.topstickers.R

@SuppressLint("ViewConstructor")
class Text(stickerEditorView: StickerEditorAccessoryContainerView) :
    Accessory(stickerEditorView, R.layout.sticker_editor_text_accessory_view, ViewType.ACCESSORY_TEXT) {

    private var mTextView: TextView? = null
    private var textColor : Int? = null
    private var text: String? = null
    private var textView: TextView? = null

    override fun setupView(rootView: View) {
        mTextView = rootView.findViewById(R.id.tvAccessoryText)
        mTextView?.apply {
            gravity = Gravity.CENTER
            typeface = null
        }
    }

    init {
        mMultiTouchListener.setOnGestureControl(buildGestureController())
        rootView.setOnTouchListener(mMultiTouchListener)
    }

    fun setTextView(textView: TextView?) {
        this.textView = textView
    }

    fun getTextView(): TextView? {
        return mTextView
    }

    fun setText(text: String?) {
        this.text = text
    }

    fun getText(): String {
        // With no TextView, the safe call yields null, and toString turns that into the string
        // "null".
        return mTextView?.text.toString()
    }

    fun setTextColor(textColor: Int?) {
        this.textColor = textColor
    }


    fun getTextColor(): Int? {
        // Returns 0 rather than null when no TextView was found.
        return mTextView?.currentTextColor ?: 0
    }

    fun buildView(text: String?, styleBuilder: TextStyleBuilder?) {
        mTextView?.let { textView ->
            textView.text = text
            styleBuilder?.applyStyle(textView)
        }
    }

    override fun editAction() {
        stickerEditorView.onStickerEditorListener?.onEditTextChangeListener(this)
    }
}
