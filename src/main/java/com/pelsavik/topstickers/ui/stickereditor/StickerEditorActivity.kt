/*
 * Lets the user edit a sticker image and return the result to the caller. The image file path
 * comes from the intent extras. The image is decoded and scaled to fit the screen width minus
 * 32dp, then placed in an eraser view. That eraser view sits inside an accessory container whose
 * manager handles text overlays. Tool buttons switch the eraser view between moving, erase,
 * restore and accessory modes, and undo/redo buttons are refreshed after clicks and finger
 * strokes. Saving renders the container to a transparent bitmap, writes it to a temporary WebP
 * file and returns its path as the "bitmapUri" extra. Leaving with unsaved eraser or text edits
 * first asks the user to confirm discarding them.
 */
package com.pelsavik.topstickers.ui.stickereditor

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.ActivityStickerEditorBinding
import com.pelsavik.topstickers.model.utils.StickersUtils
import com.pelsavik.topstickers.ui.components.actionsheet.ActionSheet
import com.pelsavik.topstickers.ui.components.actionsheet.ActionSheetItem
import com.pelsavik.topstickers.ui.stickereditor.accessories.Accessory
import com.pelsavik.topstickers.ui.stickereditor.accessories.OnSaveBitmap
import com.pelsavik.topstickers.ui.stickereditor.accessories.OnStickerEditorListener
import com.pelsavik.topstickers.ui.stickereditor.accessories.SaveSettings
import com.pelsavik.topstickers.ui.stickereditor.accessories.StickerEditorAccessoryContainerView
import com.pelsavik.topstickers.ui.stickereditor.accessories.StickerEditorAccessoryManager
import com.pelsavik.topstickers.ui.stickereditor.accessories.Text
import com.pelsavik.topstickers.ui.stickereditor.accessories.TextEditorDialogFragment
import com.pelsavik.topstickers.ui.stickereditor.accessories.TextStyleBuilder
import com.pelsavik.topstickers.ui.stickereditor.accessories.ViewType
import com.pelsavik.topstickers.ui.stickereditor.eraser.EraserImageEditorView
import com.pelsavik.topstickers.ui.stickereditor.eraser.EraserImageEditorViewDelegate
import com.pelsavik.topstickers.ui.utils.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

import java.io.File

/**
 * The activity registers itself as the click listener for every tool button, as the eraser view's
 * delegate and as the accessory manager's editor listener, so all of their callbacks arrive here.
 */
class StickerEditorActivity : BaseActivity(), View.OnClickListener, EraserImageEditorViewDelegate, OnStickerEditorListener {
    private lateinit var binding: ActivityStickerEditorBinding

    /**
     * Set from the file in loadProperties, then replaced by its scaled copy in initHoverView; a
     * null value after loading makes onCreate leave before any view setup.
     */
    private var imageBitmap: Bitmap? = null
    private var mProgressDialog: ProgressDialog? = null
    private var mStickerEditorAccessoryManager: StickerEditorAccessoryManager? = null
    private var stickerEditorAccessoryContainerView: StickerEditorAccessoryContainerView? = null
    /**
     * Becomes true only after a successful save, so the next onBackPressed leaves without the
     * discard prompt.
     */
    private var saved = false

    /**
     * Read through the container, so it is null until initHoverView has run; the methods that use
     * !! on it rely on setup having finished.
     */
    private val eraserImageEditorView
        get() = stickerEditorAccessoryContainerView?.source

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStickerEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBarTitle("")


        // Must run before the null check below, since it is the only place imageBitmap is filled
        // from the intent.
        loadProperties()

        if (imageBitmap == null) {
            // With no image, onBackPressed finds no eraser view and goes straight back; the return
            // skips the setup that would dereference the missing bitmap.
            onBackPressed()
            return
        }

        initHoverView()
        initButton()

        binding.mainLayout.background = StickerEditorBackground.create()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The done menu and back arrow appear only while the main tools bar is visible; onClick
        // calls invalidateOptionsMenu whenever it hides or shows that bar so this runs again.
        if (binding.stickerEditorToolsBar.visibility == View.VISIBLE) {
            menuInflater.inflate(R.menu.sticker_editor_menu, menu)
            showBackButtonOnActionBar(true)
        } else {
            showBackButtonOnActionBar(false)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.done_sticker_editor_button -> {
                saveImage()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun loadProperties() {
        // A missing extra yields an empty path, which fails the check below and leaves imageBitmap
        // null.
        val pathImage = intent.extras?.getString(INPUT_PATH, "").orEmpty()

        if (pathImage.isNotEmpty() && File(pathImage).exists()) {
            imageBitmap = BitmapFactory.decodeFile(pathImage)
        }
    }

    private fun initHoverView() {
        // Get the display density
        val density = resources.displayMetrics.density

// Calculate the target width, subtracting 32dp from the screen width
        val targetWidth = (resources.displayMetrics.widthPixels - 32 * density).toInt()

// Original image dimensions
        val originalWidth = imageBitmap!!.width.toDouble()
        // Example: width 1080 px at density 3 gives targetWidth 1080 - 96 = 984. A 2000x1000 image
        // has ratio 0.5, so targetHeight = 492 and finalWidth = 984. A 1000x2000 image has ratio
        // 2, so finalWidth = 492 and targetHeight = 984. A square image takes the else branch and
        // keeps 984x984.
        val originalHeight = imageBitmap!!.height.toDouble()

// Calculate the target dimensions while maintaining the aspect ratio
        var targetHeight = targetWidth
        var finalWidth = targetWidth

// Calculate the dimensions while keeping the aspect ratio
        if (originalHeight / originalWidth < 1) {
            targetHeight = (targetWidth * (originalHeight / originalWidth)).toInt()
        } else {
            finalWidth = (targetWidth * (originalWidth / originalHeight)).toInt()
        }

// Scale the bitmap to the computed dimensions
        imageBitmap = Bitmap.createScaledBitmap(imageBitmap!!, finalWidth, targetHeight, false)

// Create an EraserImageEditorView with the adjusted dimensions
        val eraserView = EraserImageEditorView(this, imageBitmap!!, finalWidth, targetHeight, targetWidth, targetWidth)

// Set the layout parameters for the EraserImageEditorView
        val layoutParams = ViewGroup.LayoutParams(targetWidth, targetWidth)
        eraserView.setLayoutParams(layoutParams)
        eraserView.delegate = this

        // The editor starts in moving mode; erasing only begins once the background tool is
        // chosen.
        eraserView.switchMode(EraserImageEditorView.MOVING_MODE)

        stickerEditorAccessoryContainerView = StickerEditorAccessoryContainerView.makeInstance(this, eraserView)
        binding.mainLayout.addView(stickerEditorAccessoryContainerView)

        // The manager is built only after the container exists, because it is given that
        // container; registering the listener routes text-edit and view callbacks back to this
        // activity.
        mStickerEditorAccessoryManager = StickerEditorAccessoryManager.Builder(this, stickerEditorAccessoryContainerView!!).build()

        mStickerEditorAccessoryManager?.setOnPhotoEditorListener(this)
    }

    private fun initButton() {
        binding.stickerBackgroundButton?.apply {
            txtTool.text = getString(R.string.background_editing_tool)
            imgToolIcon.setImageResource(R.drawable.ic_background)
        }
        binding.textButton?.apply {
            txtTool.text = getString(R.string.text_editing_tool)
            imgToolIcon.setImageResource(R.drawable.ic_text)
        }
        binding.undoBackgroundButton.setOnClickListener(this)
        binding.redoBackgroundButton.setOnClickListener(this)

        binding.stickerBackgroundButton?.root?.setOnClickListener(this)
        binding.textButton?.root?.setOnClickListener(this)

        binding.eraseSubButton.setOnClickListener(this)
        binding.restoreSubButton.setOnClickListener(this)
        binding.closeSubTools.setOnClickListener(this)

        binding.brushSizeSeekbar.apply {
            // The seek bar starts at 40, and its value is sent to the eraser view only when the
            // user releases the thumb, not while dragging.
            progress = 40
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    eraserImageEditorView?.setEraseOffset(seekBar.progress)
                }
            })
        }
        // The background tool starts marked as selected even though the editor begins in moving
        // mode.
        binding.stickerBackgroundButton?.root?.isSelected = true
    }

    private fun showLoading(message: String) {
        // Each call builds a new non-cancelable dialog and overwrites the field, so hideLoading
        // dismisses only the most recent one.
        mProgressDialog = ProgressDialog(this).apply {
            setMessage(message)
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(false)
        }
        mProgressDialog?.show()
    }

    private fun hideLoading() {
        mProgressDialog?.dismiss()
    }

    private fun showSnackbar(message: String) {
        // Falls back to a Toast if the content root cannot be found.
        val view = findViewById<View>(android.R.id.content)
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun saveImage() {
        showLoading("Saving...")

        // Transparency is enabled so that erased areas stay transparent in the saved bitmap.
        val saveSettings = SaveSettings.Builder().setTransparencyEnabled_2(true).build()

        mStickerEditorAccessoryManager?.saveAsBitmap(saveSettings, object : OnSaveBitmap {
            override fun onBitmapReady(saveBitmap: Bitmap?) {
                // A null bitmap or a null file from the helper both leave imagePath empty, which
                // routes to the failure branch below.
                val sticker = saveBitmap?.let { StickersUtils.createWebpTempFileFromBitmap(it, this@StickerEditorActivity) }
                val imagePath = sticker?.absolutePath.orEmpty()

                if (imagePath != "") {
                    val intent = Intent().apply {
                        putExtra("bitmapUri", imagePath)
                    }
                    setResult(Activity.RESULT_OK, intent)

                    hideLoading()
                    showSnackbar("Image Saved Successfully")
                    // This must be set before onBackPressed, otherwise the unsaved-changes check
                    // would show the discard sheet right after a successful save.
                    saved = true
                    onBackPressed()
                } else {
                    hideLoading()
                    showSnackbar("Failed to save Image")
                }
            }

            override fun onFailure(e: Exception?) {
                hideLoading()
                showSnackbar("Failed to save Image")
            }
        })
    }

    override fun onBackPressed() {
        if (eraserImageEditorView == null) {
            // Editor was never set up (no image loaded), nothing to discard
            goBack()
            return
        }

        // Any text accessory counts as an edit. Eraser edits are detected only through undo
        // availability, so undoing every stroke makes the image count as unedited.
        val isTextEdited = mStickerEditorAccessoryManager?.hasAccessories ?: false
        val isEraserEdited = eraserImageEditorView!!.checkUndoEnable()

        // Refreshes the undo/redo buttons from the eraser view's current state.
        updateUndoAndRedoButton()

        if ((isTextEdited || isEraserEdited) && !saved) {
            showCancelActionSheet()
        } else {
            goBack()
        }
    }

    private fun goBack() {
        // Calls the superclass directly so the unsaved-changes check in onBackPressed is bypassed.
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    private fun showCancelActionSheet() {
        val actionSheetItems = mutableListOf<ActionSheetItem>()

        // Only the discard item is given an action; the keep-editing item below is added without
        // one.
        val deleteItem = ActionSheetItem(R.drawable.ic_close, getString(R.string.discard_changes)) {
            goBack()
        }
        deleteItem.tintColorResId = R.color.destructive
        actionSheetItems.add(deleteItem)

        actionSheetItems.add(ActionSheetItem(R.drawable.ic_back, getString(R.string.keep_editing)))

        ActionSheet(this, actionSheetItems).show()
    }

    private fun resetMainButtonState() {
        binding.stickerBackgroundButton?.root?.isSelected = false
        binding.textButton?.root?.isSelected = false
    }

    private fun resetSubEraserButtonState() {
        setSubButtonSelection(binding.eraseSubButton, false)
        setSubButtonSelection(binding.restoreSubButton, false)
    }

    /**
     * A selected button gets a rounded rectangle with radius 10 in the selection tint, and its
     * icon and label turn primaryLabel. An unselected one gets a transparent background with
     * tint-coloured children. Only direct ImageView and TextView children are recoloured.
     */
    private fun setSubButtonSelection(subButton: ViewGroup, isSelected: Boolean) {
        subButton.isSelected = isSelected

        val color = if (isSelected) {
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii = cornerRadiusArray(10F)
                setColor(ContextCompat.getColor(this@StickerEditorActivity, R.color.tint_selection))
            }
            subButton.background = drawable

            ContextCompat.getColor(this@StickerEditorActivity, R.color.primaryLabel)
        } else {
            subButton.setBackgroundColor(ContextCompat.getColor(this@StickerEditorActivity, android.R.color.transparent))
            ContextCompat.getColor(this@StickerEditorActivity, R.color.tint)
        }

        subButton.children.forEach { view ->
            when (view) {
                is ImageView -> view.setColorFilter(color)
                is TextView -> view.setTextColor(color)
            }
        }
    }

    private fun updateUndoAndRedoButton() {
        // Both buttons are disabled and dimmed to 40% alpha when the eraser view reports nothing
        // to undo or redo.
        val undoEnable = eraserImageEditorView!!.checkUndoEnable()
        val redoEnable = eraserImageEditorView!!.checkRedoEnable()

        binding.undoBackgroundButton.alpha = if (undoEnable) 1.0F else 0.4F
        binding.redoBackgroundButton.alpha = if (redoEnable) 1.0F else 0.4F

        binding.undoBackgroundButton.isEnabled = undoEnable
        binding.redoBackgroundButton.isEnabled = redoEnable
    }

    private fun hideSubMenus() {
        binding.eraserLayout.visibility = View.GONE

        updateSubBottomBarVisibility()
    }

    private fun updateSubBottomBarVisibility() {
        // The sub bottom bar is tied to the eraser layout and is shown only when that layout is
        // not GONE.
        if (binding.eraserLayout.visibility == View.GONE) {
            binding.subBottomBar.visibility = View.GONE
        } else {
            binding.subBottomBar.visibility = View.VISIBLE
        }
    }

    private fun switchMode(modeValue: Int) {
        eraserImageEditorView!!.switchMode(modeValue)
    }

    override fun onClick(v: View) {
        // The buttons are refreshed before handling the click, and again after undo or redo
        // because those change the history.
        updateUndoAndRedoButton()

        when (v.id) {
            R.id.undoBackgroundButton -> {
                eraserImageEditorView?.undo()
                updateUndoAndRedoButton()
            }
            R.id.redoBackgroundButton -> {
                eraserImageEditorView?.redo()
                updateUndoAndRedoButton()
            }

            // Opens the eraser tools in erase mode. It hides the main tools bar and shows the
            // eraser sub-bar, clears any accessory selection so it does not interfere with
            // erasing, and marks erase as the active sub-tool. invalidateOptionsMenu then removes
            // the done menu, because the tools bar is now gone.
            R.id.sticker_background_button -> {
                switchMode(EraserImageEditorView.ERASE_MODE)

                binding.stickerEditorToolsBar.visibility = View.GONE
                binding.eraserLayout.visibility = View.VISIBLE
                updateSubBottomBarVisibility()

                stickerEditorAccessoryContainerView?.deselectAllAccessories()

                resetMainButtonState()
                resetSubEraserButtonState()
                setSubButtonSelection(binding.eraseSubButton, true)
                binding.stickerBackgroundButton?.root?.isSelected = true
                invalidateOptionsMenu()
            }

            R.id.textButton -> {
                switchMode(EraserImageEditorView.ACCESSORY_MODE)

                hideSubMenus()
                resetMainButtonState()

                // A confirmed dialog adds new text in the chosen colour with a fixed size of 34.
                TextEditorDialogFragment.show(this).setOnTextEditorListener(object : TextEditorDialogFragment.TextEditorListener {
                    override fun onDone(inputText: String, colorCode: Int) {
                        val styleBuilder = TextStyleBuilder()

                        styleBuilder.withTextColor(colorCode)
                        styleBuilder.withTextSize(34f)

                        mStickerEditorAccessoryManager?.addText(inputText, styleBuilder)
                    }
                })
                binding.textButton?.root?.isSelected = true
            }
            R.id.erase_sub_button -> {
                switchMode(EraserImageEditorView.ERASE_MODE)
                resetSubEraserButtonState()
                setSubButtonSelection(binding.eraseSubButton, true)
            }
            R.id.restore_sub_button -> {
                switchMode(EraserImageEditorView.RESTORE_MODE)
                resetSubEraserButtonState()
                setSubButtonSelection(binding.restoreSubButton, true)
            }
            // Returns to moving mode and the main tools bar, clears every selection and rebuilds
            // the menu so the done button reappears.
            R.id.close_sub_tools -> {
                switchMode(EraserImageEditorView.MOVING_MODE)

                binding.stickerEditorToolsBar.visibility = View.VISIBLE
                hideSubMenus()
                resetMainButtonState()
                resetSubEraserButtonState()
                invalidateOptionsMenu()
            }
        }
    }

    private fun showBottomSheetDialogFragment(fragment: BottomSheetDialogFragment?) {
        if (fragment == null || fragment.isAdded) return
        fragment.show(supportFragmentManager, fragment.tag)
    }

    /**
     * Called by the eraser view when a finger stroke ends, so undo/redo reflect the stroke just
     * drawn.
     */
    override fun eraserImageEditorViewEndedFingerMoviment() {
        updateUndoAndRedoButton()
    }

    override fun onEditTextChangeListener(textAccessory: Text) {
        // The dialog opens prefilled with the accessory's text and colour, with 0 used when the
        // colour is null. On confirm, only the colour is set on the new style, so no size is
        // applied as when adding text.
        TextEditorDialogFragment.show(this, textAccessory.getText(), textAccessory.getTextColor() ?: 0).setOnTextEditorListener(object : TextEditorDialogFragment.TextEditorListener {
            override fun onDone(inputText: String, colorCode: Int) {
                val styleBuilder = TextStyleBuilder()

                styleBuilder.withTextColor(colorCode)

                mStickerEditorAccessoryManager?.editText(textAccessory, inputText, styleBuilder)
            }
        })
    }

    override fun onAddViewListener(accessory: Accessory) {
        // This callback and the four after it only log the event under TAG.
        Log.d(TAG, "onAddViewListener() called with: viewType = [" + accessory.viewType + "]")
    }

    override fun onRemoveViewListener(accessory: Accessory) {
        Log.d(TAG, "onRemoveViewListener() called with: viewType = [" + accessory.viewType + "]")
    }

    override fun onStartViewChangeListener(viewType: ViewType) {
        Log.d(TAG, "onStartViewChangeListener() called with: viewType = [$viewType]")
    }

    override fun onStopViewChangeListener(viewType: ViewType) {
        Log.d(TAG, "onStopViewChangeListener() called with: viewType = [$viewType]")
    }

    override fun onTouchSourceImage(event: MotionEvent) {
        Log.d(TAG, "onTouchView() called with: event = [$event]")
    }

    /**
     * GradientDrawable takes two radii per corner for four corners, so one value is repeated eight
     * times to round every corner equally.
     */
    private fun cornerRadiusArray(radius: Float): FloatArray = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

    companion object {
        const val TAG = "BackgroundRemover"
        // Extra key holding the image file path that loadProperties reads.
        const val INPUT_PATH = "input_path"
    }

}
