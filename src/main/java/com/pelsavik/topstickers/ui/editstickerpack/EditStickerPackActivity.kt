/*
 * Lets the user create a new sticker pack, or edit or delete one passed in through the intent, and
 * returns the outcome to the caller as a result action code. A new sticker goes from the image
 * source picker to the crop screen and then to the sticker editor, and the edited file joins the
 * adapter, which holds the pack's working file list. Saving writes the pack row through the view
 * model and, once its LiveData emits, rewrites the pack directory as numbered WebP files plus a
 * PNG tray. packDidUpdate tracks unsaved changes so that back asks before discarding them.
 */
package com.pelsavik.topstickers.ui.editstickerpack

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.ActivityEditStickerPackBinding
import com.pelsavik.topstickers.model.ImageSourceManager
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity
import com.pelsavik.topstickers.model.room.viewmodels.EditStickerPackViewModel
import com.pelsavik.topstickers.model.utils.DefaultDirectories
import com.pelsavik.topstickers.model.utils.FileManager
import com.pelsavik.topstickers.model.utils.extensions.loadBytes
import com.pelsavik.topstickers.ui.components.actionsheet.ActionSheet
import com.pelsavik.topstickers.ui.components.actionsheet.ActionSheetItem
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.pelsavik.topstickers.ui.premium.PremiumVersionActivity
import com.pelsavik.topstickers.ui.stickereditor.StickerEditorActivity
import com.pelsavik.topstickers.ui.utils.BaseActivity
import com.facebook.animated.webp.WebPImage
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.io.ByteArrayOutputStream
import java.io.File

class EditStickerPackActivity : BaseActivity() {
    private lateinit var binding: ActivityEditStickerPackBinding
    private lateinit var viewModel: EditStickerPackViewModel
    /**
     * Null means a new pack is being created. loadParameters sets it once from the intent, and
     * isEditing derives from it.
     */
    private var userStickerPack: UserStickerPackEntity? = null
    /**
     * Guards onStart so that the stored sticker files are handed to the adapter only on the first
     * start, not again after returning from the crop, editor or premium screens.
     */
    private var userStickerPackDidLoad = false
    private lateinit var editStickerRecyclerViewAdapter: EditStickerAdapter
    private lateinit var imageSourceManager: ImageSourceManager
    /**
     * Set when the name, the sticker list or a sticker changes, and onBackPressed then asks before
     * leaving. Each successful save or delete clears it, so its closing onBackPressed finishes
     * directly.
     */
    private var packDidUpdate = false
    /**
     * Set before a load starts, so repeated onResume calls don't issue overlapping requests. It is
     * reset on a load failure, on a show failure and after an ad shows, so a later onResume loads
     * a new ad.
     */
    private var interstitialAdDidRequest = false
    private var mInterstitialAd: InterstitialAd? = null

    private val isEditing: Boolean
        get() = userStickerPack != null

    private val numberOfStickers: Int
        get() = editStickerRecyclerViewAdapter.stickersFile.size

    init {
        // The picker callback may deliver null, and only a non-null result opens the crop screen.
        imageSourceManager = ImageSourceManager(this) { imagePath -> imagePath?.let { openCropActivity(it) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditStickerPackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run after the binding is inflated, since it fills the name field, and before
        // isEditing is read below. The text watcher is added afterwards, so filling in the stored
        // name doesn't mark the pack as changed.
        loadParameters()

        viewModel = ViewModelProvider(this).get(EditStickerPackViewModel::class.java)

        showBackButtonOnActionBar(true)
        setBackButtonIcon(R.drawable.ic_close)

        if (isEditing) {
            binding.deletePackButton.visibility = View.VISIBLE
            binding.deletePackButton.setOnClickListener { deleteButton ->
                showDeleteStickerPackActionSheet(deleteButton)
            }
            setActionBarTitle("")
        } else {
            binding.deletePackButton.visibility = View.GONE
            setActionBarTitle(getString(R.string.new_pack))
        }

        // The adapter receives the current limit here, and onResume refreshes it.
        editStickerRecyclerViewAdapter = EditStickerAdapter(
            this,
            resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
            stickerLimit
        )

        editStickerRecyclerViewAdapter.addNewStickerClickListener = {
            this.addStickerDidTap()
        }

        editStickerRecyclerViewAdapter.stickerDidDelete = {
            this.stickerDidDelete()
        }

        binding.stickersList.adapter = editStickerRecyclerViewAdapter

        binding.stickerPackNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-runs onPrepareOptionsMenu so that the save button's enabled state follows the
                // name.
                invalidateOptionsMenu()
                packDidUpdate = true
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

    }

    override fun onStart() {
        super.onStart()

        if (isEditing && !userStickerPackDidLoad) {
            editStickerRecyclerViewAdapter.loadStickers(loadStickers())
            userStickerPackDidLoad = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume, so the adapter follows the current plus status, which gives
        // 30 or 5.
        editStickerRecyclerViewAdapter.stickerLimit = stickerLimit

        requestInterstitialAdIfNeeded()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit_sticker_pack_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Menu item 0 is treated as the save button and is enabled only when checkSaveButtonEnable
        // passes.
        menu?.getItem(0)?.isEnabled = checkSaveButtonEnable()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.save_edit_sticker_pack_button -> {
                // With plus, or with no ad loaded, the pack saves at once. Otherwise the save
                // waits for the ad's dismiss or show-failure callback.
                if (!isPlusVersion() && mInterstitialAd != null) {
                    showInterstitialAdIfShould()
                } else {
                    saveStickerPack()
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun requestInterstitialAdIfNeeded() {
        if (!isPlusVersion() && !interstitialAdDidRequest) {
            val adRequest = AdRequest.Builder().build()
            interstitialAdDidRequest = true
            InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
                adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                    }
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        mInterstitialAd = null
                        // Clearing the flag lets the next onResume try to load again.
                        interstitialAdDidRequest = false
                    }
                })
        }
    }

    private fun showInterstitialAdIfShould() {
        if (!isPlusVersion() && mInterstitialAd != null) {
            // The callback is attached before show, so either a dismissal or a failure to show
            // leads to saveStickerPack.
            mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    saveStickerPack()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    mInterstitialAd = null
                    interstitialAdDidRequest = false
                    saveStickerPack()
                }

                override fun onAdShowedFullScreenContent() {
                    // A shown ad is not shown again, so the reference and the flag are cleared and
                    // the next onResume loads another.
                    mInterstitialAd = null
                    interstitialAdDidRequest = false
                }
            }
            mInterstitialAd?.show(this)
        }
    }

    private fun checkSaveButtonEnable(): Boolean {
        val enable: Boolean
        // The name is trimmed, so a name of only spaces counts as empty and keeps save disabled.
        val stickerPackName = binding.stickerPackNameEditText.text?.trim() ?: ""
        enable = numberOfStickers > 0 && stickerPackName.isNotEmpty()
        return enable
    }

    private fun loadParameters() {
        val stickerPack: UserStickerPackEntity? = intent.getParcelableExtra(EXTRA_USER_STICKER_PACK)
        if (stickerPack != null) {
            binding.stickerPackNameEditText.setText(stickerPack.name)
        }
        userStickerPack = stickerPack
    }

    /**
     * Maps the passed pack's stickers to their files in stored order. For a new pack it returns an
     * empty list.
     */
    private fun loadStickers(): ArrayList<File> {
        val files = ArrayList<File>()
        if (userStickerPack != null) {
            val stickers = userStickerPack?.stickers
            stickers?.forEach { sticker ->
                files.add(sticker.file)
            }
        }
        return files
    }

    private fun saveStickerPack() {
        val stickerPackName = binding.stickerPackNameEditText.text.toString().trim()
        val stickersFiles = editStickerRecyclerViewAdapter.stickersFile
        val numberStickers = stickersFiles.size
        val inputIsValid = validateInputs(stickerPackName, numberStickers)

        if (inputIsValid) {

            // Existing pack: the row is updated, and its id then addresses the sticker directory.
            if (userStickerPack != null) {
                userStickerPack?.let { mUserStickerPack ->
                    mUserStickerPack.name = stickerPackName
                    mUserStickerPack.numberOfSticker = numberStickers
                    val data = viewModel.updateUserStickerPack(mUserStickerPack)

                    // The files are written only after the LiveData emits. packDidUpdate is
                    // cleared before onBackPressed, so no discard prompt appears and the activity
                    // finishes with RESULT_OK.
                    data.observe(this, {
                        saveStickers(mUserStickerPack.id.toLong(), stickersFiles)
                        val intent = Intent()
                        intent.putExtra(EXTRA_RESULT_ACTION, UPDATE_PACK)
                        setResult(RESULT_OK, intent)
                        packDidUpdate = false
                        onBackPressed()
                    })
                }
            } else {
                val mUserStickerPack = UserStickerPackEntity(name = stickerPackName, numberOfSticker = numberStickers)
                val data = viewModel.addUserStickerPack(mUserStickerPack)

                // The emitted value is the new row's id, which picks the directory the stickers
                // are written into.
                data.observe(this, { newPackId ->
                    saveStickers(newPackId, stickersFiles)
                    val intent = Intent()
                    intent.putExtra(EXTRA_RESULT_ACTION, NEW_PACK)
                    setResult(RESULT_OK, intent)
                    packDidUpdate = false
                    onBackPressed()
                })
            }
        }
    }

    private fun showDeleteStickerPackActionSheet(deleteButton: View) {
        val items = arrayListOf<ActionSheetItem>()
        val deleteItem = ActionSheetItem(R.drawable.ic_delete, getString(R.string.delete)) {
            this.deleteStickerPack()
        }
        deleteItem.tintColorResId = R.color.destructive
        items.add(deleteItem)
        items.add(ActionSheetItem(R.drawable.ic_close, getString(R.string.cancel)))

        ActionSheet(this, items).show()
    }

    /**
     * Does nothing for a new pack. For an existing pack, once the LiveData emits, it returns
     * DELETE_PACK and leaves without a prompt.
     */
    private fun deleteStickerPack() {
        userStickerPack?.let { mUserStickerPack ->
            val data = viewModel.deleteUserStickerPack(mUserStickerPack)

            data.observe(this, {
                val intent = Intent()
                intent.putExtra(EXTRA_RESULT_ACTION, DELETE_PACK)
                setResult(RESULT_OK, intent)
                packDidUpdate = false
                onBackPressed()
            })
        }
    }

    /**
     * Writes the stickers in list order as 0.webp, 1.webp and so on, and the first one also
     * becomes tray.png. For example, three files give 0.webp, 1.webp and 2.webp, plus a tray made
     * from the first. If stickersDir yields null, nothing is written.
     */
    private fun saveStickers(packId: Long, files: ArrayList<File>) {
        val numberOfStickers = files.size
        UserStickerPackEntity.stickersDir(packId.toInt())?.also { stickersDir ->
            FileManager.shared.createDir(stickersDir)
            val bytes = ArrayList<ByteArray>()
            // All bytes are read into memory and each source file is deleted before the directory
            // is cleaned. A source file that already sits in the pack directory is therefore read
            // before cleanDir runs.
            files.forEach { file ->
                bytes.add(file.loadBytes())
                FileManager.shared.deleteFile(file)
            }

            FileManager.shared.cleanDir(stickersDir)
            for (i in 0 until numberOfStickers) {
                val webPData = bytes[i]

                if (i == 0) {
                    saveTray(stickersDir, webPData)
                }

                val fileName = File(stickersDir, "$i.webp")
                FileManager.shared.saveDataOnFile(webPData, fileName)
            }
        }
    }

    /**
     * Compresses the tray bitmap to PNG at quality 100, then recycles it because only the bytes
     * are needed afterwards.
     */
    private fun saveTray(stickersDir: File, webPData: ByteArray) {
        val tray = webpDataToTrayBitmap(webPData)
        val stream = ByteArrayOutputStream()
        tray.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val bytes = stream.toByteArray()
        tray.recycle()

        val trayFile = File(stickersDir, "tray.png")
        FileManager.shared.saveDataOnFile(bytes, trayFile)
    }

    /**
     * Renders only the first frame of the WebP data into a 96 by 96 ARGB bitmap. The frame and the
     * image are disposed here, and the caller owns the returned bitmap.
     */
    @Suppress("DEPRECATION")
    private fun webpDataToTrayBitmap(webPData: ByteArray): Bitmap {
        val image = WebPImage.createFromByteArray(webPData, null)
        val frame = image.getFrame(0)

        val scaleTo = 96

        val bitmap = Bitmap.createBitmap(scaleTo, scaleTo, Bitmap.Config.ARGB_8888)
        frame.renderFrame(scaleTo, scaleTo, bitmap)
        frame.dispose()
        image.dispose()

        return bitmap
    }

    /**
     * Applies the same rule as checkSaveButtonEnable, checked again at save time: a non-empty name
     * and at least one sticker.
     */
    private fun validateInputs(packName: String, numberOfStickers: Int): Boolean {
        if (TextUtils.isEmpty(packName)) {
            return false
        }

        return numberOfStickers != 0
    }

    /**
     * The adapter calls this after removing a sticker. It refreshes the save button, since the
     * count may have dropped to zero.
     */
    private fun stickerDidDelete() {
        invalidateOptionsMenu()
        packDidUpdate = true
    }

    /**
     * Below the limit, the user picks the camera or the gallery. At the limit, the premium screen
     * opens only while the count is under 30. For example, a free user with 5 stickers is sent to
     * the premium screen, while a plus user with 30 gets no response.
     */
    private fun addStickerDidTap() {
        if (canAddNewSticker()) {
            val takePhotoItem = ActionSheetItem(
                R.drawable.ic_camera_35, stringFromResource(R.string.take_photo)
            ) {
                // 2 selects the camera as image source
                imageSourceManager.open(2)
            }
            val addFromPhotosItem = ActionSheetItem(
                R.drawable.ic_gallery_35, stringFromResource(R.string.add_from_photos)
            ) {
                // 1 selects the gallery as image source
                imageSourceManager.open(1)
            }
            val items = arrayListOf(takePhotoItem, addFromPhotosItem)
            ActionSheet(this, items).show()
        } else if (numberOfStickers < 30) {
            PremiumVersionActivity.openFrom(this)
        }
    }

    /**
     * 30 stickers with plus, 5 without.
     */
    private val stickerLimit: Int
        get() = if (isPlusVersion()) 30 else 5

    private fun canAddNewSticker(): Boolean {
        return numberOfStickers < stickerLimit
    }

    /**
     * Crops are fixed to a 1:1 square and output as PNG. A padding ratio of zero starts the crop
     * window at the image's edges.
     */
    private fun openCropActivity(imgUri: Uri) {
        val cropOptions = CropImageContractOptions(imgUri, CropImageOptions().apply {
            guidelines = CropImageView.Guidelines.ON
            outputCompressFormat = Bitmap.CompressFormat.PNG
            fixAspectRatio = true
            aspectRatioX = 1
            aspectRatioY = 1
            borderLineThickness = dipUnitToPixel(2F)
            guidelinesColor = Color.LTGRAY
            initialCropWindowPaddingRatio = 0F
        })
        cropImageResult.launch(cropOptions)
    }

    private val cropImageResult = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            // The editor needs a file path; with no cropped file an empty path is passed on.
            val imagePath = result.getUriFilePath(this, true) ?: ""
            openStickerEditor(imagePath)
        } else {
            // A failed or cancelled crop is only logged, and no sticker is added.
            Log.e("cropImageResult", "exception: ${result.error}")
        }
    }

    /**
     * The editor reads the path from the "input_path" extra.
     */
    private fun openStickerEditor(imagePath: String) {
        val intent = Intent(this, StickerEditorActivity::class.java).apply {
            putExtra("input_path", imagePath)
        }
        stickerEditorResult.launch(intent)
    }

    private val stickerEditorResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The "bitmapUri" extra is used as a file path, and that file joins the adapter's
            // list. A cancel or a missing extra leaves the list unchanged.
            result.data?.getStringExtra("bitmapUri")?.let { bitmapUri ->
                editStickerRecyclerViewAdapter.addStickerFile(File(bitmapUri))
                invalidateOptionsMenu()
                packDidUpdate = true
            }
        }
    }

    /**
     * Deletes only plain files in the cache directory whose names begin with "cropped" or
     * "editor_".
     */
    private fun deleteCacheFiles() {
        FileManager.shared.defaultDir(DefaultDirectories.CACHE).listFiles()
            .forEach { file ->
                if (file.isFile && (file.name.startsWith("cropped") || file.name.startsWith("editor_"))) {
                    FileManager.shared.deleteFile(file)
                }
            }
    }

    /**
     * The discard item calls super.onBackPressed directly, so leaving skips the override, which
     * would otherwise show this sheet again. The keep editing item has no action attached.
     */
    private fun showCancelActionSheet() {
        val items = arrayListOf<ActionSheetItem>()
        val discardChanges = ActionSheetItem(
            R.drawable.ic_close, getString(R.string.discard_changes)
        ) {
            super.onBackPressed()
        }
        discardChanges.tintColorResId = R.color.destructive
        items.add(discardChanges)
        items.add(ActionSheetItem(R.drawable.ic_back, getString(R.string.keep_editing)))

        ActionSheet(this, items).show()
    }

    /**
     * Cache files are cleared on every back press, before deciding whether to prompt.
     */
    override fun onBackPressed() {
        deleteCacheFiles()
        if (packDidUpdate) {
            showCancelActionSheet()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The RESULT_OK intent carries UPDATE_PACK, DELETE_PACK or NEW_PACK under EXTRA_RESULT_ACTION.
     * EXTRA_USER_STICKER_PACK carries the parcelable pack to edit and is absent for a new pack.
     */
    companion object {
        const val EXTRA_USER_STICKER_PACK = "user_sticker_pack"
        const val EXTRA_RESULT_ACTION = "result_action"
        const val UPDATE_PACK = 1
        const val DELETE_PACK = 2
        const val NEW_PACK = 3
    }
}
