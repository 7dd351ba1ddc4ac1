package com.pelsavik.topstickers.ui.stickereditor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** The editor's backdrop: a grey checkerboard, so erased (transparent) parts show. */
object StickerEditorBackground {
    private const val CELL = 24

    fun create(): Drawable {
        val tile = Bitmap.createBitmap(CELL * 2, CELL * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(tile)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.rgb(0xCC, 0xCC, 0xCC) }
        canvas.drawRect(0f, 0f, CELL.toFloat(), CELL.toFloat(), paint)
        canvas.drawRect(CELL.toFloat(), CELL.toFloat(), CELL * 2f, CELL * 2f, paint)
        return BitmapDrawable(null, tile).apply { setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) }
    }
}
