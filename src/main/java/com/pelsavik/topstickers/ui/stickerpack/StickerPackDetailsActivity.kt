/*
 * Shows one sticker pack in a grid and lets the user add it, unlock it or act on it from the menu.
 * loadStickerPack picks the source. A link hash or a web pack is fetched through TopStickerApi,
 * and its tray and stickers are taken from CacheManager or downloaded, written to a temp folder
 * and counted as they arrive. A user pack is read from its local files at once. Each sticker's
 * frame count fills isAnimated, and once every sticker and the tray are in, a mixed pack has its
 * static files converted so the add button can turn on. Assigning setStickerPack starts the
 * whitelist AsyncTask, and premium packs show a lock banner that a rewarded ad or the plus version
 * removes.
 */
package com.pelsavik.topstickers.ui.stickerpack

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.ActivityStickerPackDetailsBinding
import com.pelsavik.topstickers.model.AppProperties
import com.pelsavik.topstickers.model.Sticker
import com.pelsavik.topstickers.model.StickerContentProvider
import com.pelsavik.topstickers.model.StickerPack
import com.pelsavik.topstickers.model.TopStickerApi
import com.pelsavik.topstickers.model.WhitelistCheck
import com.pelsavik.topstickers.model.apiDTO.WebPackOutput
import com.pelsavik.topstickers.model.apiDTO.WebStickerOutput
import com.pelsavik.topstickers.model.imageconvertion.WebpManager
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity
import com.pelsavik.topstickers.model.room.viewmodels.StickerPackDetailsViewModel
import com.pelsavik.topstickers.model.utils.CacheManager
import com.pelsavik.topstickers.model.utils.FileManager
import com.pelsavik.topstickers.model.utils.extensions.loadBytes
import com.pelsavik.topstickers.model.utils.extensions.toAnimationDrawable
import com.pelsavik.topstickers.ui.editstickerpack.EditStickerPackActivity
import com.pelsavik.topstickers.ui.premium.PremiumVersionActivity
import com.pelsavik.topstickers.ui.utils.AddStickerPackActivity
import com.facebook.animated.webp.WebPImage
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.loopj.android.http.DataAsyncHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StickerPackDetailsActivity : AddStickerPackActivity() {
    private lateinit var binding: ActivityStickerPackDetailsBinding

    private var stickerPack: StickerPack? = null
    private var mStickers: ArrayList<Sticker> = ArrayList()
    /**
     * Starts at 0 so the first layout pass always counts as a change and applies the computed span
     * count.
     */
    private var numColumns = 0
    /**
     * Counts web sticker results, failed downloads included; compared with stickersCount to tell
     * when all of them have arrived.
     */
    private var loadedStickersCount = 0
    /**
     * One flag per sticker position, true when the decoded WebP has more than one frame; allocated
     * in initWebStickers or loadUserStickers, and any read before that throws.
     */
    private lateinit var isAnimated: BooleanArray
    /**
     * Stays null until the tray PNG is on disk, which keeps allStickerDidLoad false.
     */
    private var trayFile: File? = null
    private var isUserPack = false
    /**
     * Stays -1 unless the pack came in as a user pack; reloadChanges looks the pack up by this id.
     */
    private var userStickerPackId = -1
    /**
     * Set before an interstitial load starts so repeated calls don't stack requests; cleared when
     * loading or showing fails, or once the ad has been shown.
     */
    private var interstitialAdDidRequest = false
    private var mInterstitialAd: InterstitialAd? = null
    private var rewardTimer: CountDownTimer? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * True while the eight-hour gap since the last rewarded video has not passed; a rewarded ad
     * that finishes loading while it is set is dropped.
     */
    private var videoBlocked = false
    /**
     * Set only by the reward callback and kept only in memory, so a new instance of this screen
     * starts locked again.
     */
    private var didUnlocked = false
    /**
     * Keeps the first whitelist result from showing an interstitial; only a later change can.
     */
    private var isFirstUpdate = true
    /**
     * Always the current size of mStickers, so replacing that list changes this count too.
     */
    private val stickersCount: Int
        get() = mStickers.size

    /**
     * A fresh random value per onCreate; the same value builds the id handed to
     * StickerContentProvider, to the add call and to the whitelist check, so all three refer to
     * the same pack id.
     */
    private var sessionId: String = ""

    var stickerPackAdapter: StickerPackDetailsAdapter? = null
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Pixel size of one grid cell, used both by the adapter and as the size sticker drawables are
     * rendered at.
     */
    var cellSize = 0

    private lateinit var viewModel: StickerPackDetailsViewModel

    /**
     * Setting this property refreshes the screen as well as storing the pack, so loaders assign
     * through it rather than to stickerPack directly.
     */
    private var setStickerPack: StickerPack?
        get() = this.stickerPack
        set(stickerPack) {
            this.stickerPack = stickerPack
            // Checked after the assignment, since isStickerPackLocked reads the new pack's premium
            // flag.
            if (isStickerPackLocked()) {
                initLockedPackBannerView()
            }
            // Cleared first so a null pack leaves no stale title behind.
            setActionBarTitle("")
            stickerPack?.let { pack ->
                if (!isUserPack) {
                    binding.stickerPackAuthorName.text = pack.publisher
                    binding.stickerPackAuthorView.visibility = View.VISIBLE
                }
                setActionBarTitle(pack.packName)
            }
            // Each new pack starts a whitelist check, unless one is still counted as started.
            executeWhiteListTask()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setScreenName("Tela Pacote de Figurinhas")

        binding = ActivityStickerPackDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionId = UUID.randomUUID().toString()

        viewModel = ViewModelProvider(this)[StickerPackDetailsViewModel::class.java]

        // The same window-based count is recomputed on every layout pass through
        // stickersGridListViewLayoutDidChange.
        layoutManager = GridLayoutManager(this, calculateNumberOfColumns())
        cellSize =
            resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size)

        binding.stickerList.layoutManager = this.layoutManager

        // Fires on every layout pass; setNumColumns ignores unchanged counts, so the grid is only
        // rebound when the window width gives a different column count.
        binding.stickerList.viewTreeObserver.addOnGlobalLayoutListener {
            this.stickersGridListViewLayoutDidChange()
        }
        binding.stickerList.addOnScrollListener(dividerScrollListener)

        // The spinner stays until the first sticker is shown or a pack load fails.
        this.setStickersGridListLoading(true)
        this.loadAdBannerIfNeeded()
        this.requestInterstitialAdIfNeeded()

        binding.addToWhatsappButton.setOnClickListener { addButtonListener() }
        // Disabled until every sticker and the tray are ready; enableAddButtonIfIsReady or
        // loadUserStickers turns it on.
        binding.addToWhatsappButton.isEnabled = false

        // Must follow the binding setup, because assigning setStickerPack writes to binding views.
        loadStickerPack()

        this.showBackButtonOnActionBar(true)
    }

    override fun onResume() {
        super.onResume()

        // Re-checks whether the pack was added while the screen was away; skipped if a check is
        // already running.
        this.executeWhiteListTask()
        this.reloadLockedPackBannerView()
        // Runs on every resume, so the banner goes as soon as isPlusVersion turns true.
        this.removeAdBannerIfNeeded()
    }

    override fun onPause() {
        super.onPause()

        // Cancelling lets the next onResume start a new check, since a cancelled task no longer
        // counts as started.
        cancelWhiteListTask()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the cooldown countdown so its ticks no longer write into this screen's views.
        rewardTimer?.cancel()
        rewardTimer = null
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // User packs get the edit menu; every other pack gets the public menu with the link and
        // report items.
        if (isUserPack) {
            menuInflater.inflate(R.menu.sticker_pack_details_menu, menu)
        } else {
            menuInflater.inflate(R.menu.public_sticker_pack_details_menu, menu)
            menu?.let { m ->
                // show the item at index 1 in the destructive color
                changeColorOfMenuItem(m, 1, this.getColor(R.color.destructive))
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true to consume the click; anything else, the back arrow
        // included, goes to the superclass.
        return when (item.itemId) {
            R.id.edit_sticker_pack_button -> {
                this.editStickerPack()
                true
            }
            R.id.copy_sticker_pack_link -> {
                this.copyStickerPackLink()
                true
            }
            R.id.report_sticker_pack -> {
                this.reportStickerPack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * colorId is a resolved color value, not a resource id, since the caller passes the result of
     * getColor. The span covers the whole title and replaces the item's title.
     */
    private fun changeColorOfMenuItem(menu: Menu, menuItemIndex: Int, colorId: Int) {
        val menuItem = menu.getItem(menuItemIndex)
        val spanString = SpannableString(menuItem.title)
        spanString.setSpan(ForegroundColorSpan(colorId), 0, spanString.length, 0)
        menuItem.title = spanString
    }

    private fun newMailIntent(subject: String, body: String): Intent {
        // Only the body goes through Uri.encode, so its newlines and pack details survive inside
        // the query string; ACTION_SENDTO with a mailto URI limits the choice to mail apps.
        val uri =
            Uri.parse("mailto:support@mail.example?subject=$subject&body=${Uri.encode(body)}")
        return Intent(Intent.ACTION_SENDTO, uri)
    }

    private fun copyStickerPackLink() {
        // Only web packs have a hash; for a user pack the cast yields null and nothing is copied
        // or shown.
        val stickerPack = this.stickerPack as? WebPackOutput
        stickerPack?.let { wp ->
            val clipboardLink = "https://share.packs.example?p=${wp.hash}"
            this.copyToClipboard("Top Stickers Link", clipboardLink)
            Toast.makeText(
                this,
                this.getText(R.string.sticker_pack_copied_link),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun reportStickerPack() {
        val builder = AlertDialog.Builder(this)

        // The dialog lists R.array.report_reasons, but the chosen index picks the text from this
        // array, so both must hold the same reasons in the same order.
        val optionsArray = arrayOf(
            "I just don't like it",
            "It's spam",
            "Nudity or pornography",
            "Hate speech or symbols",
            "Others"
        )

        builder.setTitle(R.string.report_pack_choose_a_reason)
            .setItems(R.array.report_reasons) { _, which ->
                val reason = optionsArray[which]
                val wp = this.stickerPack as? WebPackOutput
                // The leading blank lines leave room for the user's own text above the pack
                // details; a pack that is not a web pack gets only the blank lines.
                val body = if (wp != null) {
                    val clipboardLink = "https://share.packs.example?p=${wp.hash}"
                    "\n\n\n\n\n\nPack Name: ${wp.packName}\n" +
                            "Link: $clipboardLink\n" +
                            "Reason: $reason"
                } else {
                    "\n\n\n\n\n\n"
                }
                try {
                    startActivity(newMailIntent("[Top Stickers] - Report Sticker Pack", body))
                } catch (e: ActivityNotFoundException) {
                    // No app on this device handles mailto: links.
                }
            }

        builder.create().show()
    }

    private fun copyToClipboard(key: String, value: String) {
        val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clip = ClipData.newPlainText(key, value)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. The edit screen returns result_action 1 to reload the pack or
     * 2 to close this screen; a missing extra reads as -1 and, like a null intent, does nothing.
     */
    private val editStickerPackResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                when (result.data?.getIntExtra("result_action", -1)) {
                    null -> {}
                    1 -> this.reloadChanges()
                    2 -> this.finish()
                }
            }
        }

    private fun reloadChanges() {
        // The observer runs for each emission of the stored pack, so every change re-applies the
        // pack, the title and the grid; the title ends as stickerPack.name, set after the setter's
        // packName.
        viewModel.getStickerPackById(userStickerPackId).observe(this) { stickerPack ->
            this.setStickerPack = stickerPack
            this.setActionBarTitle(stickerPack.name)
            this.loadUserStickers(stickerPack)
        }
    }

    private fun editStickerPack() {
        val stickerPack = this.stickerPack
        // Only locally stored packs can be edited; for a web pack the menu item has no effect.
        if (stickerPack is UserStickerPackEntity) {
            val intent = Intent(this, EditStickerPackActivity::class.java)
            intent.putExtra("user_sticker_pack", stickerPack as Parcelable)

            editStickerPackResult.launch(intent)
        }
    }

    private fun loadStickerPack() {

        // Sources are tried in order: link, then web pack extra, then user pack extra.
        val data = intent.data
        // get data from link
        if (data != null) {
            // A link without a p parameter returns without loading anything, leaving the spinner
            // on.
            val hash = data.getQueryParameter("p")
            hash?.let { h ->
                this.isUserPack = false
                this.loadWebPackByHash(h)
            }
            return
        }

        // get data from another activity/fragment
        val webPack = intent.getParcelableExtra<WebPackOutput>(EXTRA_STICKER_PACK_DATA)
        // A web pack from another screen already carries its metadata, so only its sticker list is
        // fetched.
        webPack?.let { wp ->
            this.isUserPack = false
            this.setStickerPack = wp
            this.loadWebStickers(wp)
            return
        }

        // Anything else is treated as a user pack; if that extra is missing too, nothing loads.
        this.isUserPack = true
        val userStickerPack =
            intent.getParcelableExtra<UserStickerPackEntity>(EXTRA_USER_STICKER_PACK)
        userStickerPack?.let { usp ->
            this.userStickerPackId = usp.id
            this.setStickerPack = usp
            this.loadUserStickers(usp)
        }
    }

    private fun initAdapter(numberOfStickers: Int) {
        // Created once and reused; later loads such as reloadChanges only pass the new count to
        // clearStickers.
        if (stickerPackAdapter == null) {
            stickerPackAdapter =
                StickerPackDetailsAdapter(
                    cellSize,
                    resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding)
                )
            binding.stickerList.adapter = stickerPackAdapter
        }

        stickerPackAdapter?.clearStickers(numberOfStickers)
    }

    private fun loadWebPackByHash(hash: String) {
        // The country of the device's first locale goes with the request.
        val countryCode = resources.configuration.locales[0].country
        TopStickerApi.getPackByHash(this, hash, countryCode) { stickerPack, error ->
            stickerPack?.let { p ->
                val webPack = p.toWebPackOutput()
                this.setStickerPack = webPack

                val stickers = p.stickers
                this.initWebStickers(stickers, webPack)
            } ?: run {
                this.setStickersGridListLoading(false)
                Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun loadWebStickers(webPack: WebPackOutput) {
        TopStickerApi.getStickersByPackHash(this, webPack.hash) { stickerPack, error ->
            val stickers = stickerPack.stickers
            this.initWebStickers(stickers, webPack)
        }
    }

    private fun initWebStickers(stickers: ArrayList<WebStickerOutput>, webPack: WebPackOutput) {
        val numberOfStickers = stickers.size

        // A new list replaces mStickers rather than clearing it, and isAnimated is resized to
        // match, so index i in both refers to the same sticker.
        mStickers = ArrayList()
        stickers.forEach { sticker ->
            mStickers.add(sticker)
        }

        isAnimated = BooleanArray(numberOfStickers)

        this.initAdapter(numberOfStickers)
        // The adapter must exist first, because stickers found in the cache are drawn right away.
        this.saveWebStickersLocally(webPack, stickers)
    }

    private fun loadUserStickers(userStickerPack: UserStickerPackEntity) {
        val stickers = userStickerPack.stickers

        // Shares the pack's own list rather than copying it.
        mStickers = stickers
        isAnimated = BooleanArray(stickersCount)

        this.initAdapter(stickersCount)

        this.setStickersGridListLoading(false)

        for (i in 0 until stickersCount) {
            // Reads each local file synchronously; a single frame, as in a still image, marks the
            // sticker static, and any other count marks it animated.
            val webpImage = WebPImage.createFromByteArray(mStickers[i].file.loadBytes(), null)
            isAnimated[i] = webpImage.frameCount != 1

            this.reloadStickerGridAtIndex(webpImage, i)
        }

        val stickersDir = userStickerPack.stickersDir
        if (stickersDir != null) {
            // The tray path is only set when stickersDir is known; otherwise trayFile keeps its
            // earlier value.
            trayFile = File(stickersDir, "tray.png")
        }

        // Files are already local, so conversion runs at once and the button is enabled without
        // the readiness check used for web packs.
        this.transformStickersToAnimatedIfNeeded()
        binding.addToWhatsappButton.isEnabled = true
    }

    private val dividerScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                updateDivider(recyclerView)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateDivider(recyclerView)
            }

            private fun updateDivider(rv: RecyclerView) {
                // An offset of 0 means the list is at its top; the divider appears as soon as any
                // content has scrolled under the header.
                val scrollY = rv.computeVerticalScrollOffset()
                val shouldShow = scrollY > 0
                binding.divider.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
            }
        }

    private fun isStickerPackLocked(): Boolean {
        val stickerPack = this.stickerPack
        val isPremiumPack = stickerPack?.isPremium ?: false
        // A pack is locked only when it is premium, the user lacks the plus version and no reward
        // has unlocked it in this instance; a null pack counts as not premium.
        return !didUnlocked && isPremiumPack && !isPlusVersion()
    }

    private fun initLockedPackBannerView() {
        binding.stickerPackLockedBannerView.visibility = View.VISIBLE
        binding.stickerPackAddToWhatsappBannerView.visibility = View.GONE
        binding.stickerPackUpgradeToPlus.isEnabled = true
        binding.stickerPackUpgradeToPlus.setOnClickListener { upgradeToPlusButtonDidTap() }
        // The watch-ad button stays disabled until loadUnlockByVideoButton finds a loaded ad and
        // no cooldown.
        binding.stickerPackWatchAdButton.isEnabled = false
        binding.stickerPackWatchAdButton.setOnClickListener { watchAdToUnlockButtonDidTap() }
    }

    /**
     * Called on resume and after a reward, so the banner follows both plus purchases and unlocks.
     */
    private fun reloadLockedPackBannerView() {
        val isLocked = this.isStickerPackLocked()
        if (isLocked) {
            binding.stickerPackLockedBannerView.visibility = View.VISIBLE
            binding.stickerPackAddToWhatsappBannerView.visibility = View.GONE
            // Each locked refresh re-evaluates the cooldown and may start another countdown.
            loadUnlockByVideoButton()
        } else {
            binding.stickerPackLockedBannerView.visibility = View.GONE
            binding.stickerPackAddToWhatsappBannerView.visibility = View.VISIBLE
        }
    }

    private fun loadRewardVideoAd() {
        val adUnitId = "YOUR_REWARDED_AD_UNIT_ID"
        val adRequest = AdRequest.Builder().build()

        RewardedAd.load(
            this,
            adUnitId,
            adRequest,
            object : RewardedAdLoadCallback() {
                // A failed load puts a message in place of the countdown and keeps the button off;
                // no retry is made here.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    binding.stickerPackWatchVideoProgressBar.visibility = View.GONE
                    binding.stickerPackUnlockRewardViewTextView.setText(R.string.sticker_pack_no_reward_video_avaliable)
                    binding.stickerPackWatchAdButton.isEnabled = false
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    // An ad arriving while the cooldown holds is dropped, not stored.
                    if (!videoBlocked) {
                        setRewardedAd(ad)
                    }
                }
            },
        )
    }

    private fun setRewardedAd(ad: RewardedAd) {
        rewardedAd = ad
        binding.stickerPackWatchVideoProgressBar.visibility = View.GONE
        binding.stickerPackUnlockRewardViewTextView.setText(R.string.sticker_pack_watch_a_video)
        binding.stickerPackWatchAdButton.isEnabled = true
    }

    /**
     * 8 × 60 × 60 = 28,800 seconds.
     */
    private val TIME_BETWEEN_VIDEOS: Long = 8L * 60 * 60 // 8h in seconds
    fun loadUnlockByVideoButton() {
        videoBlocked = false

        val currentDate = Date()
        val lastRewardAd = AppProperties.shared().lastTimeRewardVideoAd
        // Milliseconds since the last reward, turned into whole seconds before the comparison.
        // Example: a reward 2 h ago gives 7,200,000 ms, that is 7,200 s, below 28,800, so the
        // button is blocked.
        val diff = currentDate.time - lastRewardAd.time
        if ((diff / 1000.0).toLong() < TIME_BETWEEN_VIDEOS) {
            videoBlocked = true
        }

        if (videoBlocked) {
            binding.stickerPackWatchVideoProgressBar.visibility = View.GONE
            binding.stickerPackWatchAdButton.isEnabled = false
            try {
                // Remaining cooldown in milliseconds; for the 2 h example 28,800,000 − 7,200,000 =
                // 21,600,000 ms, six hours.
                val diffMilliSeconds = TIME_BETWEEN_VIDEOS * 1000 - diff
                // Ticks every 200 ms to refresh the label; on finish it calls this method again,
                // which then finds no block and loads an ad.
                rewardTimer = object : CountDownTimer(diffMilliSeconds, 200) {
                    override fun onTick(milliSeconds: Long) {
                        processRewardTimer(milliSeconds)
                    }

                    override fun onFinish() {
                        loadUnlockByVideoButton()
                    }
                }.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // An already loaded ad is reused; otherwise one is requested and the spinner shows
            // until its callback runs.
            if (rewardedAd == null) {
                loadRewardVideoAd()

                binding.stickerPackWatchVideoProgressBar.visibility = View.VISIBLE
                binding.stickerPackUnlockRewardViewTextView.text = ""
                binding.stickerPackWatchAdButton.isEnabled = false
            } else {
                binding.stickerPackWatchVideoProgressBar.visibility = View.GONE
                binding.stickerPackUnlockRewardViewTextView.setText(R.string.sticker_pack_watch_a_video)
                binding.stickerPackWatchAdButton.isEnabled = true
            }
        }
    }

    /**
     * Splits the remaining time into h:m:s. Example: 3,725,000 ms gives 1 hour, 62 − 60 = 2
     * minutes and 3,725 − 120 − 3,600 = 5 seconds, shown as 01:02:05; hours are not capped at 24.
     */
    fun processRewardTimer(milliSeconds: Long) {
        val hours = TimeUnit.MILLISECONDS.toHours(milliSeconds)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - hours * 60
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - minutes * 60 - hours * 3600

        val timeText = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        // The string resource carries a [*time*] marker that the formatted time replaces.
        val text =
            getString(R.string.sticker_pack_next_video_in).replace("[*time*]", timeText)

        binding.stickerPackUnlockRewardViewTextView.text = text
    }

    private fun showInterstitialAdIfShould() {
        // Plus users never see interstitials; without a loaded ad this does nothing.
        if (!isPlusVersion()) {
            mInterstitialAd?.let { ad ->
                ad.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        // If showing fails the ad is kept for a later try, and the flag allows a
                        // new load.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            interstitialAdDidRequest = false
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            mInterstitialAd = null
                            // Clearing both the ad and the flag lets requestInterstitialAdIfNeeded
                            // start a fresh load.
                            interstitialAdDidRequest = false
                        }
                    }
                ad.show(this)
            }
        }
    }

    private fun requestInterstitialAdIfNeeded() {
        if (!isPlusVersion() && !interstitialAdDidRequest) {
            val adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
            val adRequest = AdRequest.Builder().build()
            // Set before the asynchronous load so a second call before the callback returns does
            // not request again.
            interstitialAdDidRequest = true
            InterstitialAd.load(
                this,
                adUnitId,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        mInterstitialAd = null
                        interstitialAdDidRequest = false
                    }
                },
            )
        }
    }

    private fun loadAdBannerIfNeeded() {
        if (!isPlusVersion()) {
            // The listener only logs; the banner's visibility is left to removeAdBannerIfNeeded.
            binding.stickerPackAdView.adListener =
                object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: LoadAdError) {
                        super.onAdFailedToLoad(errorCode)
                        println("FAIL: $errorCode")
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        println("Ad Loaded")
                    }
                }
            val adRequest = AdRequest.Builder().build()

            binding.stickerPackAdView.loadAd(adRequest)
        }
    }

    private fun removeAdBannerIfNeeded() {
        if (isPlusVersion()) {
            binding.stickerPackAdView.visibility = View.GONE
        }
    }

    private fun addButtonListener() {
        // The pack data goes to StickerContentProvider before the add call, and both use the id
        // built from sessionId.
        this.stickerPack?.let { pack ->
            StickerContentProvider.loadPack(
                pack,
                mStickers,
                trayFile,
                isAnimatedPack(),
                sessionId
            )
            addStickerPackToWhatsApp(pack.getWhatsappId(sessionId), pack.packName)
        }
    }

    private fun upgradeToPlusButtonDidTap() {
        val intent = Intent(this, PremiumVersionActivity::class.java)
        startActivity(intent)
    }

    private fun watchAdToUnlockButtonDidTap() {
        // Nothing happens when no ad has loaded, which is also when the button stays disabled.
        rewardedAd?.show(this) {
            // Recording the time starts the eight-hour cooldown checked by
            // loadUnlockByVideoButton; the unlock itself lasts only for this instance.
            AppProperties.shared().lastTimeRewardVideoAd = Date()
            didUnlocked = true
            this.reloadLockedPackBannerView()
        }
    }

    private fun enableAddButtonIfIsReady() {
        // Only ever enables; nothing here turns the button off again.
        if (allStickersAreReady()) {
            binding.addToWhatsappButton.isEnabled = true
        }
    }

    private fun setStickersGridListLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.stickerList.visibility = View.GONE
            binding.loadingStickerProgressBar.visibility = View.VISIBLE
        } else {
            binding.stickerList.visibility = View.VISIBLE
            binding.loadingStickerProgressBar.visibility = View.GONE
        }
    }

    private fun reloadStickerGridAtIndex(sticker: WebPImage, index: Int) {
        // Without an adapter the frame is not converted at all.
        stickerPackAdapter?.let {
            // The coroutine is tied to this activity's lifecycle, and the adapter is updated on
            // the main thread.
            lifecycleScope.launch {
                val animDrawable = sticker.toAnimationDrawable(
                    cellSize,
                    cellSize,
                    this@StickerPackDetailsActivity
                )
                withContext(Dispatchers.Main) {
                    stickerPackAdapter?.setSticker(animDrawable, index)
                }
            }
        }
    }

    private fun calculateNumberOfColumns(): Int {
        // Width of the whole window in pixels, not of the list.
        val displayWidth =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // use new API
                val windowMetrics = this.windowManager.currentWindowMetrics
                windowMetrics.bounds.width()
            } else {
                // use deprecated API
                val displayMetrics = DisplayMetrics()
                @Suppress("Deprecation")
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            }

        val columnWidth =
            resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size)
        // Integer division drops the remainder. Example: a 1,080 px window and a 300 px cell give
        // 3 columns, with 180 px unused.
        return displayWidth / columnWidth
    }

    private fun stickersGridListViewLayoutDidChange() {
        val numberOfColumns = this.calculateNumberOfColumns()
        this.setNumColumns(numberOfColumns)
    }

    private fun setNumColumns(numberOfColumns: Int) {
        // Skips redundant updates, since the global layout listener calls this on every pass.
        if (this.numColumns == numberOfColumns) return

        layoutManager.spanCount = numberOfColumns
        this.numColumns = numberOfColumns
        // The whole grid is rebound after a span change.
        stickerPackAdapter?.notifyDataSetChanged()
    }

    /**
     * True if any sticker is animated; an empty pack gives false.
     */
    private fun isAnimatedPack(): Boolean {
        for (i in isAnimated.indices) {
            if (isAnimated[i]) {
                return true
            }
        }
        return false
    }

    /**
     * True if no sticker is static; an empty pack gives true.
     */
    private fun allStickersIsAnimated(): Boolean {
        for (i in isAnimated.indices) {
            if (!isAnimated[i]) {
                return false
            }
        }
        return true
    }

    private fun allStickerDidLoad(): Boolean {
        // Failed downloads count as loaded, so this turns true once every result and the tray have
        // arrived.
        return loadedStickersCount == stickersCount && trayFile != null
    }

    private fun allStickersAreReady(): Boolean {
        // A static-only pack is ready once everything has loaded; a mixed one must wait until
        // conversion marks every sticker animated. Example: flags [true, false] stay not ready
        // until index 1 is converted.
        return this.allStickerDidLoad() && (!this.isAnimatedPack() || this.allStickersIsAnimated())
    }

    //region Load Web Stickers

    private fun cleanTempStickersDirectory() {
        // Creating before cleaning makes sure the folder exists and starts empty for this pack's
        // files.
        val tempDir = WebStickerOutput.getTempDir()
        FileManager.shared.createDir(tempDir)
        FileManager.shared.cleanDir(tempDir)
    }

    private fun transformStickersToAnimatedIfNeeded() {
        val stickerFiles = ArrayList<Int>()
        // Only mixed packs are converted; a pack with no animated sticker keeps its static files.
        if (this.isAnimatedPack()) {
            for (i in isAnimated.indices) {
                if (!isAnimated[i]) {
                    stickerFiles.add(i)
                }
            }
        }

        for (fileIndex in stickerFiles) {
            val stickerFile = mStickers[fileIndex].file
            // The file is converted at its own path, and its flag flips only on success, so a
            // failed conversion keeps the pack not ready.
            val result = this.convertToAnimatedSticker(stickerFile)
            if (result) {
                isAnimated[fileIndex] = true
            }
        }
    }

    /**
     * PNG is lossless, so the quality argument of 100 does not change the output.
     */
    @Throws(IOException::class)
    private fun writeBitmapToPNGFile(bitmap: Bitmap, pngFile: File) {
        val fos = FileOutputStream(pngFile)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.close()
    }

    private fun webpDataToTrayBitmap(webpData: ByteArray): Bitmap {
        val webPImage = WebPImage.createFromByteArray(webpData, null)
        // Only the first frame is used, so an animated tray shows its opening frame.
        val frame = webPImage.getFrame(0)
        // The tray is always rendered at 96 × 96 pixels, whatever the source size.
        val bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)
        frame.renderFrame(96, 96, bitmap)
        return bitmap
    }

    private fun convertToAnimatedSticker(staticStickerFile: File): Boolean {
        try {
            val bytes = staticStickerFile.loadBytes()
            // Returns the converter's result; an IOException while reading gives false.
            val result = WebpManager.convertStaticWebpToAnimated(bytes, staticStickerFile.path)
            return result
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    private fun saveWebTrayLocally(webStickerPack: WebPackOutput) {
        val stickersDir = WebStickerOutput.getTempDir()

        // Cached under the tray hash; the stored bytes are the PNG written by the download branch
        // below, so a cache hit copies them straight into tray.png.
        val cacheTrayName = webStickerPack.trayHash + ".webp"
        val trayData = CacheManager.retrieveFile(this, cacheTrayName)

        // check if exist webp file in cache
        if (trayData.exists()) {
            try {
                val trayWebpData = trayData.loadBytes()
                val file = File(stickersDir, "tray.png")
                // If reading or writing throws, trayFile stays unset and the completion check is
                // skipped.
                FileManager.shared.saveDataOnFile(trayWebpData, file)
                trayFile = file
                // Runs the shared completion check, since the tray may be the last item to arrive.
                this.loadWebStickerEndProcess()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return
        }

        // download tray sticker
        TopStickerApi.downloadTray(
            this,
            webStickerPack.trayUrl,
            object : DataAsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    stickerData: ByteArray,
                ) {
                    try {
                        // Downloaded data is WebP; it is rendered to a bitmap and stored as PNG,
                        // and those PNG bytes are what go into the cache.
                        val trayBitmap = webpDataToTrayBitmap(stickerData)
                        val file = File(stickersDir, "tray.png")
                        writeBitmapToPNGFile(trayBitmap, file)
                        val stickerRawData = file.loadBytes()
                        CacheManager.cacheData(
                            this@StickerPackDetailsActivity,
                            stickerRawData,
                            cacheTrayName,
                        )
                        trayFile = file
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    // Called even when writing failed, in which case trayFile is still null and
                    // the pack stays not ready.
                    loadWebStickerEndProcess()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?,
                ) {
                }
            },
        )
    }

    private fun saveWebStickerLocally(sticker: WebStickerOutput) {
        // Cache entries are keyed by the sticker's file hash.
        val cacheStickerName = sticker.fileHash + ".webp"

        val stickerData = CacheManager.retrieveFile(this, cacheStickerName)
        // check if exist webp file in cache
        if (stickerData.exists()) {
            // A cache hit shows the grid straight away, before any download completes.
            this.setStickersGridListLoading(false)
            try {
                val stickerRawData = stickerData.loadBytes()
                // The cached bytes are copied to the sticker's own file in the temp folder, which
                // transformStickersToAnimatedIfNeeded later converts in place.
                val file = sticker.file
                FileManager.shared.saveDataOnFile(stickerRawData, file)
                this.loadWebSticker(stickerRawData, sticker.position)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return
        }

        // download sticker
        TopStickerApi.downloadSticker(
            this,
            sticker,
        ) { stickerData, stickerResponse, _ ->
            try {
                // A null payload skips saving and caching but is still passed on, so the sticker
                // is counted.
                if (stickerData != null) {
                    val file = stickerResponse.file
                    FileManager.shared.saveDataOnFile(stickerData, file)

                    CacheManager.cacheData(this, stickerData, cacheStickerName)
                }

                // The response's position, not a loop index, picks the slot, since downloads may
                // complete in any order.
                loadWebSticker(stickerData, stickerResponse.position)

                setStickersGridListLoading(false)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun loadWebSticker(stickerData: ByteArray?, position: Int) {
        // Example: with 12 stickers, the twelfth result through here makes the count equal
        // stickersCount.
        loadedStickersCount++
        // A failed download still counts as loaded; its cell stays empty.
        if (stickerData == null) {
            this.loadWebStickerEndProcess()
            return
        }
        val image = WebPImage.createFromByteArray(stickerData, null)
        // The flag is set before the completion check, so the last sticker's own flag is included.
        isAnimated[position] = image.frameCount != 1

        this.loadWebStickerEndProcess()

        // Drawing comes after the check, so the button may enable before this sticker's cell is
        // filled.
        reloadStickerGridAtIndex(image, position)
    }

    private fun loadWebStickerEndProcess() {
        // Whichever of the tray or the last sticker arrives last triggers the conversion, and only
        // once both are in.
        if (this.allStickerDidLoad()) {
            this.transformStickersToAnimatedIfNeeded()
        }
        this.enableAddButtonIfIsReady()
    }

    private fun saveWebStickersLocally(
        webPack: WebPackOutput,
        stickers: ArrayList<WebStickerOutput>,
    ) {
        // The folder is emptied before anything is written, so files from an earlier pack don't
        // remain.
        this.cleanTempStickersDirectory()
        this.saveWebTrayLocally(webPack)

        // Cache hits are handled synchronously inside this loop; downloads finish later through
        // callbacks.
        for (sticker in stickers) {
            this.saveWebStickerLocally(sticker)
        }
    }

    //endregion
    private fun updateAddUI(isWhitelisted: Boolean) {
        if (isWhitelisted) {
            // An interstitial shows only when the button was visible, meaning the previous result
            // said not added, and this is not the first result: that is, right after the pack has
            // been added. Example: false then true shows it; a first result of true does not.
            val showInterstitial = binding.addToWhatsappButton.visibility == View.VISIBLE && !isFirstUpdate
            if (showInterstitial) {
                this.showInterstitialAdIfShould()
            }
            binding.addToWhatsappButton.visibility = View.GONE
            binding.alreadyAddedText.visibility = View.VISIBLE
        } else {
            binding.addToWhatsappButton.visibility = View.VISIBLE
            binding.alreadyAddedText.visibility = View.GONE
        }

        isFirstUpdate = false
    }

    private fun executeWhiteListTask() {
        // Skips while a task exists and isn't cancelled, so the setter and onResume don't start
        // duplicates.
        if (!getDidWhiteListTaskStartExecution()) {
            val stickerPack = this.stickerPack
            stickerPack?.let { sp ->
                whiteListCheckAsyncTask = WhiteListCheckAsyncTask(this)
                // Runs only when a pack is set; with no pack nothing starts.
                whiteListCheckAsyncTask?.execute(sp)
            }
        }
    }

    private fun cancelWhiteListTask() {
        if (getDidWhiteListTaskStartExecution()) {
            whiteListCheckAsyncTask?.cancel(true)
        }
    }

    private fun getDidWhiteListTaskStartExecution(): Boolean {
        val wlTask = whiteListCheckAsyncTask
        return wlTask != null && !wlTask.isCancelled
    }

    private var whiteListCheckAsyncTask: WhiteListCheckAsyncTask? = null

    /**
     * Intent extra keys; loadStickerPack reads EXTRA_STICKER_PACK_DATA and
     * EXTRA_USER_STICKER_PACK.
     */
    companion object {
        //region Extras
        const val EXTRA_STICKER_PACK_ID: String = "sticker_pack_id"

        const val EXTRA_STICKER_PACK_AUTHORITY: String = "sticker_pack_authority"

        const val EXTRA_STICKER_PACK_NAME: String = "sticker_pack_name"

        const val EXTRA_STICKER_PACK_DATA: String = "sticker_pack"

        const val EXTRA_USER_STICKER_PACK: String = "user_sticker_pack"
        // endregion
    }

    /**
     * Holds the activity weakly so a running check does not keep a closed screen alive.
     */
    class WhiteListCheckAsyncTask(stickerPackListActivity: StickerPackDetailsActivity) :
        AsyncTask<StickerPack?, Void?, Boolean?>() {
        private val stickerPackDetailsActivityWeakReference: WeakReference<StickerPackDetailsActivity> =
            WeakReference<StickerPackDetailsActivity>(stickerPackListActivity)

        override fun doInBackground(vararg stickerPacks: StickerPack?): Boolean? {
            val stickerPack = stickerPacks[0]
            // If the activity is gone, the task reports not added, and onPostExecute then has no
            // activity to update.
            val activity = stickerPackDetailsActivityWeakReference.get()
            if (activity == null) {
                return false
            }

            // Uses the activity's sessionId so the id matches the one used by the add button.
            return WhitelistCheck.isWhitelisted(activity, stickerPack!!.getWhatsappId(activity.sessionId))
        }

        override fun onPostExecute(result: Boolean?) {
            val activity = stickerPackDetailsActivityWeakReference.get()
            // Runs on the main thread, and not at all for a cancelled task, so only completed
            // checks touch the UI.
            activity?.updateAddUI(result!!)
        }
    }
}
