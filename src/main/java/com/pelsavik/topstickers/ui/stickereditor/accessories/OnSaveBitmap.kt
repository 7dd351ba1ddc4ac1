/*
 * Callback for a bitmap save, which receives either the nullable bitmap or the nullable failure.
 */
package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.graphics.Bitmap

interface OnSaveBitmap {
  fun onBitmapReady(saveBitmap: Bitmap?)
  fun onFailure(e: Exception?)
}
