/*
 * Shows a sticker pack read from the intent's content URI as a grid, and offers to add the pack to
 * WhatsApp. onCreate sets up the grid and a loading state, reads the pack on an IO coroutine, then
 * hands it to showPack on the main thread. showPack stores it, decodes each sticker into the
 * adapter and starts PackValidationTask, whose result switches between the add button and the
 * adding progress. The stickerPack field gates validation and adding, so neither does anything
 * before a pack has been read. onPause cancels the task and onResume starts it again.
 */
package com.pelsavik.topstickers.legacy.stickerswiki

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.BaseActivity
import com.pelsavik.topstickers.compose.screens.main.WhatsappStickerPackManager
import com.pelsavik.topstickers.model.StickerContentProvider
import com.facebook.animated.webp.WebPImage
import databinding.ActivityStickersWikiFileBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import model.WikiStickerPack as StickerPack
import model.StickerPackReader
import util.StickerDrawableFactory
import validation.StickerPackValidator
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

class StickersWikiFileViewActivity : BaseActivity() {

    /**
     * Stays null until readStickerPackFromIntent succeeds; a missing or unreadable URI leaves it
     * null for the activity's lifetime.
     */
    private var stickerPack: StickerPack? = null

    private lateinit var binding: ActivityStickersWikiFileBinding

    private lateinit var layoutManager: GridLayoutManager

    private var adapter: StickersWikiImageAdapter? = null

    private var loadTask: PackValidationTask? = null

    /**
     * Last span count applied to the grid; starting at 0 makes the first layout pass always see a
     * change.
     */
    private var columnCount: Int = 0

    /**
     * Registered as a field initializer so registration happens before the activity reaches
     * STARTED, which the Activity Result API requires.
     */
    private val whatsappLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_CANCELED) {
                result.data?.getStringExtra("validation_error")
            }
        }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        private fun updateScrollButton(recyclerView: RecyclerView) {
            // A positive offset means the list has scrolled away from the top, so the button
            // appears only then; both callbacks call this so the button follows scroll deltas and
            // state changes.
            val visible = recyclerView.computeVerticalScrollOffset() > 0
            binding.scrollToTopButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            updateScrollButton(recyclerView)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updateScrollButton(recyclerView)
        }
    }

    /**
     * Pixel size of one grid cell, used both for the adapter's cells and as the target size of
     * each decoded drawable.
     */
    private var imageSize = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenName("Tela Pacote de Figurinhas")
        binding = ActivityStickersWikiFileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Clears the title until the pack's name is known.
        setActionBarTitle("")
        // Integer division floors, so a 1080 px window with 270 px cells gives 4 columns, and 1000
        // px gives 3 with 190 px left over.
        layoutManager = GridLayoutManager(this, calculateColumnCount())

        imageSize = resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size)
        binding.stickersList.layoutManager = layoutManager
        // Fires on every layout pass, including rotation and resizing; setColumnCount ignores
        // unchanged counts, so the adapter is refreshed only on a real change.
        binding.stickersList.viewTreeObserver.addOnGlobalLayoutListener(
            ViewTreeObserver.OnGlobalLayoutListener { updateColumnCount() }
        )
        binding.stickersList.addOnScrollListener(scrollListener)
        setLoadingVisible(true)
        binding.addButton.setOnClickListener { addPackToWhatsApp() }
        // Stays disabled until loadStickerImages has decoded every sticker.
        binding.addButton.isEnabled = false

        // The URI stream is read off the main thread, and the result is awaited on Main because
        // showPack touches views; lifecycleScope cancels both when the activity is destroyed.
        this.lifecycleScope.launch(Dispatchers.IO) {

            val tempStickerPack = async { readStickerPackFromIntent() }

            this.launch(Dispatchers.Main) {

                showPack(tempStickerPack.await())

            }
        }

    }

    private fun showPack(stickerPack: StickerPack?) {

        // Stored before startLoadTask, which reads this field. With a null pack the details stay
        // hidden, the loading view stays visible and no validation starts.
        this.stickerPack = stickerPack

        setActionBarTitle("")
        stickerPack?.let {
            binding.titleText.text = it.title
            binding.detailsContainer.visibility = View.VISIBLE

            setActionBarTitle(it.name)

            loadStickerImages()
        }

        // Needed here because onResume may already have run while stickerPack was still null, when
        // its startLoadTask call did nothing.
        startLoadTask()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling also makes isLoadTaskRunning false, which lets onResume create a fresh task.
        cancelLoadTask()

    }

    override fun onResume() {
        super.onResume()
        startLoadTask()
    }

    private fun calculateColumnCount(): Int {
        // On API 30 and above the current window's bounds are used; older versions fall back to
        // the deprecated display metrics.
        val widthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
        val cellWidth = resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size)
        return widthPixels / cellWidth
    }

    private fun updateColumnCount() {
        val numColumns = calculateColumnCount()
        setColumnCount(numColumns)
    }

    private fun setColumnCount(columnCount: Int) {
        // Skips the span update and the full adapter refresh when the count is unchanged.
        if (this.columnCount != columnCount) {
            layoutManager.spanCount = columnCount
            this.columnCount = columnCount
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setLoadingVisible(loadingVisible: Boolean) {

        if (loadingVisible) {
            binding.stickersList.visibility = View.GONE
            binding.loadingView.visibility = View.VISIBLE
        } else {
            binding.stickersList.visibility = View.VISIBLE
            binding.loadingView.visibility = View.GONE
        }
    }

    private fun setAddingState(adding: Boolean) {
        if (adding) {
            binding.addButton.visibility = View.GONE
            binding.addingProgress.visibility = View.VISIBLE
        } else {
            binding.addButton.visibility = View.VISIBLE
            binding.addingProgress.visibility = View.GONE
        }
    }

    private fun addPackToWhatsApp() {
        // A tap before the pack has been read does nothing.
        val pack = stickerPack ?: return

        // Stores the pack's files with the content provider before WhatsApp is asked to add it,
        // under the same id.
        StickerContentProvider.storeWikiPack(pack)

        // The result decides where the enable intent goes: a chooser, the consumer package, the
        // business package, or just a prompt to update WhatsApp.
        val base = WhatsappStickerPackManager.determineAddResult(
            this,
            pack.packId
        )

        when (base) {
            WhatsappStickerPackManager.StickerPackAddResult.FAIL -> {
                Toast.makeText(
                    this,
                    R.string.add_pack_fail_prompt_update_whatsapp,
                    Toast.LENGTH_LONG
                ).show()
            }

            WhatsappStickerPackManager.StickerPackAddResult.CHOOSE_APP -> {
                launchWhatsAppChooser(pack.packId, pack.name)
            }

            WhatsappStickerPackManager.StickerPackAddResult.ADD_TO_SPECIFIC_PACKAGE -> {
                launchWhatsAppPackage(pack.packId, pack.name, "com.whatsapp")
            }

            WhatsappStickerPackManager.StickerPackAddResult.ADD_TO_SPECIFIC_PACKAGE_SMB -> {
                launchWhatsAppPackage(pack.packId, pack.name, "com.whatsapp.w4b")
            }

            else -> {
                // Ignorar
            }
        }
    }

    private fun launchWhatsAppChooser(packId: String, packName: String) {
        val intent = createEnableStickerPackIntent(packId, packName)
        try {
            // The chooser lets the user pick among apps that handle the action; if none resolves,
            // the same update prompt as FAIL is shown.
            whatsappLauncher.launch(
                Intent.createChooser(intent, getString(R.string.add_to_whatsapp))
            )
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(
                this,
                R.string.add_pack_fail_prompt_update_whatsapp,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun launchWhatsAppPackage(packId: String, packName: String, packageName: String) {
        val intent = createEnableStickerPackIntent(packId, packName)
        // Restricts resolution to one package, so launch throws ActivityNotFoundException when
        // that app is not installed.
        intent.setPackage(packageName)
        try {
            whatsappLauncher.launch(intent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(
                this,
                R.string.add_pack_fail_prompt_update_whatsapp,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun cancelLoadTask() {
        if (isLoadTaskRunning()) {
            loadTask?.cancel(true)
        }
    }

    /**
     * WhatsApp queries the provider at this authority for the pack with this id, which is why
     * storeWikiPack runs before the intent is sent.
     */
    private fun createEnableStickerPackIntent(stickerPackId: String, stickerPackName: String): Intent {
        val intent = Intent()
        intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        intent.putExtra("sticker_pack_id", stickerPackId)
        intent.putExtra("sticker_pack_authority", "com.pelsavik.topstickers.stickercontentprovider")
        intent.putExtra("sticker_pack_name", stickerPackName)
        return intent
    }

    private fun startLoadTask() {
        if (!isLoadTaskRunning()) {
            stickerPack?.let {
                // A new task is built each time because an AsyncTask instance can be executed only
                // once.
                loadTask = PackValidationTask(this)
                loadTask?.execute(it)
            }
        }
    }

    private fun isLoadTaskRunning(): Boolean {
        // A finished task is not cancelled and still counts as running, so startLoadTask does not
        // repeat validation until cancelLoadTask has cancelled it.
        return loadTask != null && !loadTask!!.isCancelled
    }

    /**
     * Nested rather than inner, and holding only a weak reference, so a pending task does not keep
     * a destroyed activity alive.
     */
    class PackValidationTask(activity: StickersWikiFileViewActivity) :
        AsyncTask<StickerPack, Void, Boolean>() {
        private val activityWeakReference: WeakReference<StickersWikiFileViewActivity> =
            WeakReference(activity)

        override fun doInBackground(vararg stickerPacks: StickerPack): Boolean {
            return checkStickerPacks(stickerPacks)
        }

        protected fun checkStickerPacks(stickerPacks: Array<out StickerPack>): Boolean {
            // execute is always called with exactly one pack, so only index 0 is read.
            val stickerPack = stickerPacks[0]
            // If the activity has already been collected, validation is skipped and false is
            // returned.
            val activity = activityWeakReference.get() ?: return false
            return StickerPackValidator.validate(activity, stickerPack.packId)
        }

        override fun onPostExecute(result: Boolean?) {
            // doInBackground always returns a non-null Boolean; AsyncTask does not call
            // onPostExecute for a cancelled task.
            showResult(result!!)
        }

        protected fun showResult(result: Boolean) {

            val activity = activityWeakReference.get()

            // True hides the add button and shows the adding progress; false shows the button
            // again. Nothing happens if the activity is gone.
            activity?.setAddingState(result)
        }

    }

    private fun getStickerCount(): Int {
        // Returns 0 when the pack or its sticker list is null.
        return stickerPack?.stickers?.size ?: 0
    }

    private fun setupStickerAdapter(stickerCount: Int) {
        // The adapter is created and attached once; later calls only update its item count.
        if (adapter == null) {
            adapter = StickersWikiImageAdapter(
                imageSize,
                resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding)
            )
            binding.stickersList.adapter = adapter
        }
        adapter?.setItemCount(stickerCount)
    }

    private fun readStickerPackFromIntent(): StickerPack? {
        // Without a data URI there is nothing to read, so the activity shows no pack.
        val uri = intent.data ?: return null
        val inputStream = try {
            contentResolver.openInputStream(uri)
        } catch (_: FileNotFoundException) {
            null
        } catch (_: SecurityException) {
            // The elvis also covers openInputStream returning null, so all three failure cases end
            // in a null pack.
            null
        } ?: return null
        // The whole JSON payload is read into memory before parsing.
        val json = inputStream.readBytes()
        inputStream.close()
        return StickerPackReader.readPack(json, this)
    }


    private fun loadStickerImages() {
        val pack = stickerPack ?: return
        val stickers = pack.stickers
        setupStickerAdapter(getStickerCount())
        setLoadingVisible(false)
        // Runs on the main thread in index order, so adapter slot i receives sticker i; each
        // sticker's data stream is read fully and decoded to a drawable of imageSize by imageSize.
        for (i in 0 until getStickerCount()) {
            val webPImage = WebPImage.createFromByteArray(
                stickers[i].data.readBytes(),
                null
            )!!
            val drawable = StickerDrawableFactory.create(webPImage, imageSize, imageSize, this)
            adapter?.setImage(drawable, i)
        }
        // Adding is enabled only after every sticker has been decoded.
        binding.addButton.isEnabled = true
    }

    companion object
}
