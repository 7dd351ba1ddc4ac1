/*
 * Shows FAQ questions in a RecyclerView where tapping a question inserts one answer row directly
 * beneath it, and tapping it again removes that row. Only one question is expanded at a time:
 * selectedPosition holds its index in items, and resolveItemPosition maps each adapter position
 * back to an item index, or to null for the answer row. The answer row offers yes/no feedback,
 * stored per question in answers, and logs each choice as a Firebase Analytics event. Each
 * selection change rebinds the whole list.
 */
package app.faq.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.settings.FAQ
import app.ui.binding.SettingsFaqAnswerItemBinding
import app.ui.binding.SettingsFaqQuestionItemBinding
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.model.FAQFeedback
import com.google.firebase.analytics.FirebaseAnalytics

@SuppressLint("NotifyDataSetChanged")
class FAQAdapter(
    private val items: List<FAQ>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Index into items of the expanded question, not an adapter position; null when nothing is
     * expanded.
     */
    private var selectedPosition: Int? = null
    /**
     * Assigned in onCreateViewHolder, so bind and logFeedback depend on a holder having been
     * created first.
     */
    private lateinit var context: Context
    /**
     * One feedback state per item, matched to items by index and starting as NOT_ANSWER; it is
     * never reset, so a reopened question still shows its earlier answer.
     */
    private var answers = ArrayList<FAQFeedback>()

    init {
        repeat(items.size) { answers.add(FAQFeedback.NOT_ANSWER) }
    }

    /**
     * Takes the adapter position captured at bind time. Tapping the expanded question clears the
     * selection, and tapping any other question selects it. A full refresh is needed because the
     * answer row moves or disappears, which shifts every later position.
     */
    private fun toggleSelection(position: Int, view: View) {
        val resolvedCurrentPosition = resolveItemPosition(position)

        selectedPosition = when {
            resolvedCurrentPosition == selectedPosition -> null
            else -> resolvedCurrentPosition
        }

        notifyDataSetChanged()
    }

    /**
     * With selectedPosition = 2, positions 0 to 2 map to items 0 to 2, position 3 is the answer
     * row (null), and position 4 maps to item 3.
     */
    private fun resolveItemPosition(currentPosition: Int): Int? = when {
        selectedPosition == null -> currentPosition
        selectedPosition!! >= currentPosition -> currentPosition
        selectedPosition!! + 1 < currentPosition -> currentPosition - 1
        else -> null
    }

    inner class QuestionViewHolder(
        private val binding: SettingsFaqQuestionItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindQuestion(question: String, listener: View.OnClickListener) {
            binding.questionListItem.text = question
            binding.root.setOnClickListener(listener)
        }
    }

    inner class FeedbackViewHolder(
        private val binding: SettingsFaqAnswerItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(answer: String) {
            // The answer is parsed as HTML, so markup in FAQ answers is rendered rather than shown
            // as text.
            binding.answerListItem.text = Html.fromHtml(
                answer,
                Html.FROM_HTML_MODE_COMPACT
            )

            binding.yesButton.setOnClickListener {
                // Feedback is stored for the selected item; it + 1 is the adapter position of the
                // answer row, which is refreshed so the buttons are replaced by the message.
                selectedPosition?.let {
                    answers[it] = FAQFeedback.YES
                    notifyItemChanged(it + 1)
                    logFeedback(it + 1, "sim")
                }
            }
            binding.noButton.setOnClickListener {
                selectedPosition?.let {
                    answers[it] = FAQFeedback.NO
                    notifyItemChanged(it + 1)
                    logFeedback(it + 1, "nao")
                }
            }

            // The buttons stay visible until the question is answered; after that, only the
            // matching yes or no message is shown.
            selectedPosition?.let { position ->
                when (answers[position]) {
                    FAQFeedback.NOT_ANSWER -> {
                        binding.feedbackButtons.visibility = View.VISIBLE
                        binding.feedbackMessage.visibility = View.GONE
                    }

                    FAQFeedback.YES -> {
                        binding.feedbackMessage.visibility = View.VISIBLE
                        binding.feedbackMessage.text =
                            context.getString(R.string.faq_feedback_yes_message)
                        binding.feedbackButtons.visibility = View.GONE
                    }

                    FAQFeedback.NO -> {
                        binding.feedbackMessage.visibility = View.VISIBLE
                        binding.feedbackMessage.text =
                            context.getString(R.string.faq_feedback_no_message)
                        binding.feedbackButtons.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Callers pass the selected item index plus one as the position.
         */
        fun logFeedback(position: Int, answer: String) {
            val params = Bundle().apply {
                putInt("numero_faq", position)
                putString("resposta", answer)
            }
            FirebaseAnalytics.getInstance(context).logEvent("faq_foi_util", params)
        }
    }

    override fun getItemCount(): Int = when {
        selectedPosition != null -> items.size + 1
        else -> items.size
    }

    /**
     * Type 1 is a question row and type 2 is the single answer row; both onCreateViewHolder and
     * onBindViewHolder switch on these two values.
     */
    override fun getItemViewType(position: Int): Int = when {
        resolveItemPosition(position) != null -> 1 // element position
        else -> 2 // response position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return when (viewType) {
            1 -> {
                val binding = SettingsFaqQuestionItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent, false
                )
                QuestionViewHolder(binding)
            }
            2 -> {
                val binding = SettingsFaqAnswerItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent, false
                )
                FeedbackViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                // The click lambda captures the adapter position, and toggleSelection resolves it
                // against the selection at tap time; the full rebind after each change keeps the
                // two consistent.
                resolveItemPosition(position)?.let {
                    val item = items[it]
                    val question = item.question

                    (holder as QuestionViewHolder)
                        .bindQuestion(question) { view -> toggleSelection(position, view) }
                }
            }
            2 -> {
                // The answer row shows the answer of whichever item is currently selected.
                selectedPosition?.let {
                    val item = items[it]
                    val answer = item.answer
                    (holder as FeedbackViewHolder).bind(answer)
                }
            }
        }
    }
}
