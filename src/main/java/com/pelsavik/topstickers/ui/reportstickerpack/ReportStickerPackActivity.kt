/*
 * Shows the details of a sticker pack report. It reads the pack and a reason index from the
 * launching intent, then displays the matching reason text and the pack's name.
 */
package com.pelsavik.topstickers.ui.reportstickerpack

import android.os.Bundle
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.ActivityReportStickerPackBinding
import com.pelsavik.topstickers.model.apiDTO.WebPackOutput
import com.pelsavik.topstickers.ui.utils.BaseActivity

class ReportStickerPackActivity : BaseActivity() {

    private lateinit var binding: ActivityReportStickerPackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenName("Tela Denunciar Pacote")

        binding = ActivityReportStickerPackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val stickerPack = intent.getParcelableExtra<WebPackOutput>(EXTRA_PACK)
        // If the extra is missing, the index falls back to 0, which selects the first entry of
        // report_reasons.
        val reportReason = intent?.getIntExtra(EXTRA_REASON, 0) ?: 0

        val reportReasons = resources.getStringArray(R.array.report_reasons)

        binding.reportReasonTextView.text = reportReasons[reportReason]
        // The pack name stays empty when no pack extra was passed.
        binding.reportPackNameTextView.text = stickerPack?.name ?: ""

    }

    /**
     * Callers use these keys to put the pack and the reason index into the intent that starts this
     * screen.
     */
    companion object {
        const val EXTRA_PACK = "sticker_pack"
        const val EXTRA_REASON = "report_reason"
    }
}
