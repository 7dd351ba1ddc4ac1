/*
 * Edits a sticker bitmap by painting an alpha mask over it. Erase strokes clear mask pixels and
 * restore strokes make them opaque again. onDraw draws the image and then blends the mask over it
 * with DST_IN, so only the masked-in parts show. Touches are shifted above the finger and mapped
 * through linearMatrix into image coordinates; in moving mode, dragging and pinching change
 * linearMatrix instead. Each finished stroke is committed into the mask and snapshotted onto a
 * bounded undo stack, which undo and redo copy back. save() blends the image with the mask and
 * writes the result to a temp file.
 */
package com.pelsavik.topstickers.ui.stickereditor.eraser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.model.utils.StickersUtils

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * imageWidth and imageHeight must equal the bitmap's pixel size, because the mask, snapshots and
 * pixel arrays are sized from them while getPixels reads mImage.width and mImage.height.
 */
class EraserImageEditorView(
    private val mContext: Context,
    private var mImage: Bitmap,
    private val imageWidth: Int,
    private val imageHeight: Int,
    viewWidth: Int,
    viewHeight: Int
) : View(mContext) {
    /**
     * The view starts in ACCESSORY_MODE, where touches neither draw nor move the image.
     */
    var mode = ACCESSORY_MODE

    val image: Bitmap
        get() = mImage

    var delegate: EraserImageEditorViewDelegate ?= null

    private var mX = 0f
    private var mY = 0f
    private var touchMode = NONE

    private var pointerImage: Bitmap? = null

    /**
     * Width in view pixels; drawBitmap divides it by the zoom before stroking into the image-sized
     * mask.
     */
    private var strokeWidth = 40
    private lateinit var eraser: Paint
    private lateinit var restore: Paint

    /**
     * Index in stackChange of the snapshot the mask shows; -1 until the first addToStack.
     */
    private var currentIndex = -1
    private val lastFingerPoint = PointF()

    private val start = PointF()
    private val mid = PointF()

    /**
     * Finger spacing when the pinch began; a zoom scale is the current spacing divided by this.
     */
    private var oldDist = 1f

    /**
     * Maps image pixels to view pixels, starting as a centring translation, for example (1080 -
     * 512) / 2 = 284 for a 512 px image in a 1080 px wide view.
     */
    private val linearMatrix = Matrix()
    private val savedMatrix = Matrix()

    private var scale = 1f

    private var eraserPath = Path()
    private var restorePath = Path()
    private lateinit var mBitmapPaint: Paint
    private lateinit var mMaskPaint: Paint
    private lateinit var clippedBitmap: Bitmap
    private lateinit var newCanvas: Canvas

    private lateinit var saveBitmapData: IntArray
    private lateinit var lastBitmapData: IntArray

    private lateinit var drawingPoint: PointF

    /**
     * Vertical offset, 50 dp in pixels (150 px at density 3), that lifts the stroke above the
     * finger.
     */
    private var pointerDistance = 0

    /**
     * Mask snapshots, at most STACK_SIZE, oldest first.
     */
    private val stackChange = ArrayList<IntArray>()

    companion object {
        private const val TOUCH_TOLERANCE = 4f
        const val ERASE_MODE = 1
        const val RESTORE_MODE = 2
        const val MOVING_MODE = 3

        const val NONE = 0
        const val DRAG = 1
        const val ZOOM = 2

        private const val STACK_SIZE = 10
        const val ACCESSORY_MODE = 0
    }

    init {
        // Makes the xfermode blends drawn on this view's canvas render in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        eraser = Paint()
        // CLEAR makes mask pixels under the stroke transparent, which hides the image there.
        eraser.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        eraser.isAntiAlias = true
        eraser.style = Paint.Style.STROKE
        eraser.strokeJoin = Paint.Join.ROUND
        eraser.strokeCap = Paint.Cap.ROUND
        eraser.strokeWidth = strokeWidth.toFloat()

        restore = Paint()
        // No colour is set, so strokes use Paint's default opaque black; drawBitmap swaps this
        // mode every frame.
        restore.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        restore.isAntiAlias = true
        restore.style = Paint.Style.STROKE
        restore.strokeJoin = Paint.Join.ROUND
        restore.strokeCap = Paint.Cap.ROUND
        restore.strokeWidth = strokeWidth.toFloat()

        linearMatrix.postTranslate(
            ((viewWidth - imageWidth) / 2).toFloat(),
            ((viewHeight - imageHeight) / 2).toFloat()
        )

        mBitmapPaint = Paint()
        // DST_IN keeps the already drawn image only where the mask has alpha.
        mBitmapPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        mBitmapPaint.isAntiAlias = true
        mMaskPaint = Paint()
        mMaskPaint.isAntiAlias = true

        val bitmapmutable = mImage.copy(Bitmap.Config.ARGB_8888, true)
        mImage = bitmapmutable

        clippedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
        newCanvas = Canvas(clippedBitmap)

        newCanvas.save()
        // The mask starts fully opaque, so the whole image shows; addToStack below makes this the
        // first snapshot, and undo never goes below it.
        newCanvas.drawARGB(255, 255, 255, 255)

        saveBitmapData = IntArray(imageWidth * imageHeight)
        mImage.getPixels(saveBitmapData, 0, mImage.width,
            0, 0, mImage.width, mImage.height)
        lastBitmapData = IntArray(imageWidth * imageHeight)
        drawingPoint = PointF((imageWidth / 2).toFloat(), (imageHeight / 2).toFloat())

        saveLastMaskData()
        addToStack()

        val scale = mContext.resources.displayMetrics.density
        pointerDistance = (50 * scale).toInt()
    }

    /**
     * Entering ERASE_MODE or RESTORE_MODE here builds pointerImage, which onDraw dereferences in
     * those modes. Resetting the paths keeps a half-drawn stroke from carrying into the new mode.
     */
    fun switchMode(newMode: Int) {
        mode = newMode
        resetPath()
        saveLastMaskData()

        if (mode == ERASE_MODE || mode == RESTORE_MODE) {
            pointerImage = eraserBitmap(strokeWidth + 5)
        }
        invalidate()
    }

    /**
     * Draws the eraser drawable into a size×size bitmap, or returns null if the drawable is
     * missing.
     */
    private fun eraserBitmap(size: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, R.drawable.eraser)
        if (drawable != null) {
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
        return null
    }

    /**
     * Returns the path of a temp file holding the image with the mask applied.
     */
    fun save(): String? {
        return StickersUtils.createTempFileFromBitmap(saveDrawnBitmap(), mContext).absolutePath
    }

    fun setEraseOffset(offSet: Int) {
        strokeWidth = offSet
        eraser.strokeWidth = offSet.toFloat()
        restore.strokeWidth = offSet.toFloat()
        pointerImage = eraserBitmap(strokeWidth + 5)
        resetPath()
        invalidate()
    }

    /**
     * Drops the oldest snapshot when full, keeping currentIndex on the same entry. It then
     * discards redo entries past currentIndex and appends the current mask. Example: with 6
     * entries undone to index 3, entries 4 and 5 go and the new snapshot lands at 4.
     */
    private fun addToStack() {
        if (stackChange.size >= STACK_SIZE) {
            stackChange.removeAt(0)

            if (currentIndex > 0) {
                currentIndex--
            }
        }

        if (currentIndex < stackChange.size - 1) {
            run {
                var i = stackChange.size - 1
                while (i > currentIndex) {
                    stackChange.removeAt(i)
                    i--
                }
            }

        }
        val size = clippedBitmap.width * clippedBitmap.height
        val bitmapData = IntArray(size)
        clippedBitmap.getPixels(
            bitmapData, 0, clippedBitmap.width,
            0, 0, clippedBitmap.width, clippedBitmap.height)
        stackChange.add(bitmapData)

        currentIndex = stackChange.size - 1
    }

    /**
     * Copies the next snapshot into the mask row by row, assuming the mask is imageWidth wide.
     */
    fun redo() {
        resetPath()
        if (stackChange.size > 0 && currentIndex < stackChange.size - 1) {
            currentIndex++
            val bitmap: IntArray = stackChange[currentIndex]
            clippedBitmap.setPixels(bitmap, 0, imageWidth,
                0, 0, imageWidth, imageHeight)
            invalidate()
        }
    }

    /**
     * Stops at index 0, the untouched starting mask.
     */
    fun undo() {
        resetPath()
        if (stackChange.size > 0 && currentIndex > 0) {
            currentIndex--
            val bitmap: IntArray = stackChange[currentIndex]
            clippedBitmap.setPixels(bitmap, 0, imageWidth,
                0, 0, imageWidth, imageHeight)
            invalidate()
        }
    }

    fun checkUndoEnable(): Boolean {
        return stackChange.size > 0 && currentIndex > 0
    }

    fun checkRedoEnable(): Boolean {
        return stackChange.size > 0 && currentIndex < stackChange.size - 1
    }

    /**
     * Replays the in-progress paths into the mask on every frame. Redrawing the same stroke
     * repeats the same CLEAR or opaque-black writes. Dividing by the zoom keeps on-screen width
     * constant: at 2x, 40 becomes 20 image pixels. Zoom below 1 is clamped, so zoomed-out strokes
     * stay strokeWidth image pixels wide.
     */
    private fun drawBitmap(): Bitmap? {
        if (mode == ERASE_MODE || mode == RESTORE_MODE) {
            if (mode == ERASE_MODE) {
                restore.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
            } else {
                restore.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            }

            val matrixScale = linearMatrix.mapRadius(1f)
            val scale = if (matrixScale > 1) matrixScale else 1f
            eraser.strokeWidth = strokeWidth / scale
            restore.strokeWidth = strokeWidth / scale

            newCanvas.drawPath(eraserPath, eraser)
            newCanvas.drawPath(restorePath, restore)
        }
        return clippedBitmap
    }

    /**
     * Output alpha is the image's alpha times the mask's alpha, at the image's size.
     */
    private fun saveDrawnBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(mImage.width, mImage.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        val canvas = Canvas(bitmap)
        canvas.save()
        canvas.drawBitmap(mImage, 0f, 0f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawBitmap(clippedBitmap, 0f, 0f, paint)
        return bitmap
    }

    /**
     * The order matters: image first, then the mask with DST_IN, then the pointer icon last so the
     * mask does not clip it. The icon is centred on drawingPoint.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(mImage, linearMatrix, mMaskPaint)
        val bitmap = this.drawBitmap()

        canvas.drawBitmap(bitmap!!, linearMatrix, mBitmapPaint)

        if (mode == ERASE_MODE || mode == RESTORE_MODE) {
            val newImageCenter = PointF(
                drawingPoint.x - (pointerImage!!.width / 2),
                drawingPoint.y - (pointerImage!!.height/ 2)
            )
            canvas.drawBitmap(pointerImage!!, newImageCenter.x, newImageCenter.y, mMaskPaint)
        }
        super.onDraw(canvas)
    }

    private fun saveLastMaskData() {
        clippedBitmap?.let {
            it.getPixels(lastBitmapData, 0, it.width, 0, 0, it.width, it.height)
        }
    }

    private fun resetPath() {
        eraserPath.reset()
        restorePath.reset()
    }

    /**
     * Each stroke starts a fresh path. Outside ERASE_MODE the stroke goes to restorePath.
     */
    private fun touchStart(x: Float, y: Float) {
        eraserPath.reset()
        restorePath.reset()

        if (mode == ERASE_MODE) {
            eraserPath.moveTo(x, y)
        } else {
            restorePath.moveTo(x, y)
        }
        this.mX = x
        this.mY = y
    }

    /**
     * Moves under 4 px on both axes are ignored. Each accepted point becomes the control of a
     * quadratic curve that ends at the midpoint, which smooths the line; from (10,10) to (20,10)
     * the control is (10,10) and the end is (15,10).
     */
    private fun touchMove(x: Float, y: Float) {
        val dx = abs(x - mX)
        val dy = abs(y - mY)
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            if (mode == ERASE_MODE) {
                eraserPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
            } else {
                restorePath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
            }
            mX = x
            mY = y
        }
    }

    /**
     * Extends the curve from its last midpoint to the last accepted point.
     */
    private fun touchUp() {
        if (mode == ERASE_MODE) {
            eraserPath.lineTo(mX, mY)
        } else {
            restorePath.lineTo(mX, mY)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var x = event.x
        var y = event.y

        if (mode == ERASE_MODE || mode == RESTORE_MODE) {
            y -= pointerDistance
        }

        if (mode == ERASE_MODE || mode == RESTORE_MODE) {
            drawingPoint.x = x
            drawingPoint.y = y
        }

        var realX = x
        var realY = y

        // Map the touch point from view coordinates into image coordinates
        if (mode != MOVING_MODE) {
            // Mapping an empty rect at the origin yields the matrix translation, so (x - left) /
            // scale inverts the translation plus uniform scale this matrix ever holds. Example:
            // with translation 284 and scale 2, x = 484 maps to 100.
            val matrixValues = FloatArray(9)
            linearMatrix.getValues(matrixValues)
            val scale = matrixValues[Matrix.MSCALE_X]
            val currentImageRect = RectF()
            linearMatrix.mapRect(currentImageRect)

            realX = (x - currentImageRect.left) / scale
            realY = (y - currentImageRect.top) / scale
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                savedMatrix.set(linearMatrix)
                start.set(event.x, event.y)
                this.touchMode = DRAG

                if (mode == ERASE_MODE || mode == RESTORE_MODE) {
                    touchStart(realX, realY)
                } else if (mode == MOVING_MODE) {
                    lastFingerPoint.x = event.x
                    lastFingerPoint.y = event.y
                }
                invalidate()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                this.oldDist = spacing(event)
                // A pinch is ignored while the fingers are within 5 px, which avoids ratios
                // against a near-zero distance.
                if (oldDist > 5f) {
                    savedMatrix.set(linearMatrix)
                    midPoint(mid, event)
                    this.touchMode = ZOOM
                }
            }
            // Lifting one finger stops both drag and zoom until the next ACTION_DOWN, so the
            // remaining finger does nothing.
            MotionEvent.ACTION_POINTER_UP -> touchMode = NONE
            MotionEvent.ACTION_MOVE -> {
                if (touchMode == DRAG) {
                    if (mode == ERASE_MODE || mode == RESTORE_MODE) {
                        touchMove(realX, realY)
                    } else if (mode == MOVING_MODE) {
                        val deltaPoint = PointF(
                            event.x - lastFingerPoint.x,
                            event.y - lastFingerPoint.y
                        )

                        linearMatrix.postTranslate(deltaPoint.x, deltaPoint.y)

                        lastFingerPoint.x = event.x
                        lastFingerPoint.y = event.y
                    }
                    invalidate()
                } else if (touchMode == ZOOM && mode == MOVING_MODE) {
                    val newDist = spacing(event)
                    if (newDist > 5f) {
                        // Each move rescales from the matrix saved at pinch start, so the scale is
                        // not cumulative: spacing from 200 to 300 gives 1.5.
                        linearMatrix.set(savedMatrix)
                        scale = newDist / oldDist
                        linearMatrix.postScale(scale, scale, mid.x, mid.y)
                    }
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (mode == ERASE_MODE || mode == RESTORE_MODE) {
                    touchUp()
                    // The stroke's last segment (a tap's only dot) goes into the mask before the
                    // snapshot and the path reset below.
                    drawBitmap()

                    // The snapshot is taken after the stroke is committed; the delegate callback
                    // follows, so checkUndoEnable reflects the new entry by then.
                    addToStack()
                    delegate?.eraserImageEditorViewEndedFingerMoviment()
                }
                invalidate()
                // Clearing the paths after the commit stops later frames from replaying this
                // stroke.
                resetPath()
            }
        }

        return true
    }

    /**
     * Needs at least two pointers; index 1 must exist.
     */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    private fun midPoint(point: PointF, event: MotionEvent) {
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        // The indexed assignment calls PointF.set(x / 2, y / 2).
        point[x / 2] = y / 2
    }

}
