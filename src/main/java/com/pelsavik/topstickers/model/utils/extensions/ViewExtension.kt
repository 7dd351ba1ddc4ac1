/*
 * Small helpers that act directly on a View's visibility, alpha, enabled state and click handling.
 */
package com.pelsavik.topstickers.model.utils.extensions

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

fun View.toVisible(){ visibility = View.VISIBLE }

/**
 * When show is false, isInvisible chooses INVISIBLE, which keeps the layout space, over GONE,
 * which frees it.
 */
fun View.showOrHide(show: Boolean, isInvisible: Boolean = false) {
    if (show) toVisible()
    else {
        if (isInvisible) toInvisible()
        else toGone()
    }
}

fun View.toGone(){ visibility = View.GONE }

fun View.toInvisible(){ visibility = View.INVISIBLE }

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * A click within debounceTime milliseconds of the last accepted click is dropped. The timer
 * restarts after action returns. With 600 ms, clicks at 1000, 1400 and 1700 ms run, skip and run,
 * because 1400 − 1000 is under 600.
 */
fun View.setOnSingleClickListener(debounceTime: Long = 600L, action: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            else action()

            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * Does nothing when the view is null or its parent is not a ViewGroup.
 */
fun View?.removeSelf() {
    val selfParent = this?.parent as? ViewGroup ?: return
    selfParent.removeView(this)
}

/**
 * Animates alpha only, over 450 ms, and leaves visibility unchanged.
 */
fun View.showWithAnim() {
    this.animate().alpha(1f).setDuration(450L).start()
}

fun View.hideWithAnim() {
    this.animate().alpha(0f).setDuration(450L).start()
}

fun View.setButtonDisable() {
    this.alpha = .5f
    this.isEnabled = false
    this.isLongClickable = false
}

fun View.setEnableOrDisable(isEnable:Boolean){
    this.alpha = if(isEnable) 1f else .5f
    this.isEnabled = isEnable
    this.isClickable = isEnable
    this.isFocusable = isEnable
    this.isLongClickable = isEnable
}

fun View.setButtonEnable() {
    this.alpha = 1f
    this.isEnabled = true
    this.isLongClickable = false
}
