/*
 * Base for an item placed in the sticker editor container. Construction inflates the given layout
 * and lets the subclass set it up. It then tags the root with its view type, wires an optional
 * remove button to the container and creates a container-bound MultiTouchListener. Through
 * buildGestureController a single tap selects the accessory and a double tap runs editAction.
 */
package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.ui.stickereditor.accessories.gestures.MultiTouchListener

abstract class Accessory(val stickerEditorView: StickerEditorAccessoryContainerView
                         , layoutId: Int
                         , val viewType: ViewType) {

  val context: Context = stickerEditorView.context
  val rootView: View
  protected val mMultiTouchListener: MultiTouchListener

  init {
    // A zero layout id throws before anything is inflated.
    if (layoutId != 0) {
      rootView = LayoutInflater.from(context).inflate(layoutId, null)
      // This runs inside the base initializer, so properties that a subclass initializes in its
      // own body are not yet set when setupView is called.
      setupView(rootView)
      setupRemoveView()
      mMultiTouchListener = MultiTouchListener(stickerEditorView)
    } else {
      throw UnsupportedOperationException("Layout id cannot be zero. Please define a layout")
    }
  }

  open fun setupView(rootView: View) {}

  private fun setupRemoveView() {
    rootView.tag = viewType
    // Layouts without a remove button are allowed; the safe call then skips the listener.
    rootView.findViewById<ImageView>(R.id.remove_accessory_iv)
      ?.setOnClickListener { stickerEditorView.removeAccessory(this) }
  }

  open fun editAction() {}

  protected fun buildGestureController() = object : MultiTouchListener.OnGestureControl {
    override fun onClick() {
      stickerEditorView.setSelectedAccessory(this@Accessory)
    }

    override fun onDoubleTap() {
      editAction()
    }
  }
}
