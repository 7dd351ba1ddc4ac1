/*
 * Makes a GestureDetector report each gesture as consumed exactly when the container view
 * currently has a selected accessory, reading that flag fresh on every callback instead of caching
 * it. Single tap-ups are the only event also passed to the supplied callback, which runs first and
 * whether or not anything is selected.
 */
package com.pelsavik.topstickers.ui.stickereditor.accessories.gestures

import android.view.GestureDetector
import android.view.MotionEvent
import com.pelsavik.topstickers.ui.stickereditor.accessories.StickerEditorAccessoryContainerView

/**
 * Custom {@link GestureDetector.SimpleOnGestureListener} that
 * makes gesture detection on
 * the {@link StickerEditorImageView} take place only if
 * the {@link StickerEditorAccessoryContainerView} has a
 * selected accessory.
 */
class StickerEditorImageViewListener(

    private val containerView: StickerEditorAccessoryContainerView,

    private val onSingleTapUpCallback: OnSingleTapUpCallback

) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Implemented by the owner to hear about every single tap-up, independent of accessory
     * selection.
     */
    interface OnSingleTapUpCallback {

        fun onSingleTapUp()
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        onSingleTapUpCallback.onSingleTapUp()
        return containerView.hasSelectedAccessory
    }

    /**
     * Because the flag is reread here, selecting or deselecting an accessory changes how the next
     * touch sequence is reported, with no need to rebuild the listener.
     */
    override fun onDown(e: MotionEvent): Boolean = containerView.hasSelectedAccessory

    override fun onFling(
        event1: MotionEvent?,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean = containerView.hasSelectedAccessory

    override fun onScroll(
        event1: MotionEvent?,
        event2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean = containerView.hasSelectedAccessory

    override fun onDoubleTap(event: MotionEvent): Boolean = containerView.hasSelectedAccessory

    override fun onDoubleTapEvent(event: MotionEvent): Boolean = containerView.hasSelectedAccessory

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean =
        containerView.hasSelectedAccessory
}
