/*
 * Callbacks from the sticker editor for an accessory added or removed, a text edit, a view change
 * starting or stopping, and touches on the source image.
 */
package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.view.MotionEvent

interface OnStickerEditorListener {
  fun onAddViewListener(accessory: Accessory)
  fun onRemoveViewListener(accessory: Accessory)
  fun onEditTextChangeListener(textAccessory: Text)
  fun onStartViewChangeListener(viewType: ViewType)
  fun onStopViewChangeListener(viewType: ViewType)
  fun onTouchSourceImage(event: MotionEvent)
}
