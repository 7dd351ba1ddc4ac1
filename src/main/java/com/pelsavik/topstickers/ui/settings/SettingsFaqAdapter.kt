/*
 * A RecyclerView adapter that shows FAQ questions as an accordion. At most one question is
 * expanded at a time, and its answer row is inserted directly below it. selectedIndex is the
 * shared state. questionIndexAt turns an adapter position into a question index, or into null for
 * the answer row, and both getItemViewType and onBindViewHolder rely on it. getItemCount adds one
 * row while a question is selected. Feedback given on each answer is stored in faqFeedbackList,
 * reflected in the answer row and logged to Firebase Analytics.
 */
package com.pelsavik.topstickers.ui.settings

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.SettingsFaqAnswerItemListBinding
import com.pelsavik.topstickers.databinding.SettingsFaqQuestionItemListBinding
import app.settings.FAQ
import com.pelsavik.topstickers.model.FAQFeedback
import com.google.firebase.analytics.FirebaseAnalytics

class SettingsFaqAdapter(private val items: List<FAQ>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder. The answer holders read strings and log events
     * through it, so it is always set before they bind.
     */
    private lateinit var context: Context
    /**
     * Index into items of the expanded question. It is null when every question is collapsed.
     */
    private var selectedIndex: Int? = null
    /**
     * Holds one feedback state per question, using the same indices as items. The list never grows
     * after init, so the sizes stay equal.
     */
    private val faqFeedbackList: ArrayList<FAQFeedback> = ArrayList()

    init {
        repeat(items.size) {
            faqFeedbackList.add(FAQFeedback.NOT_ANSWER)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.context = parent.context

        return when(viewType) {
            QUESTION_VIEW_TYPE -> {
                val binding = SettingsFaqQuestionItemListBinding.inflate(LayoutInflater.from(context), parent, false)
                FAQQuestionViewHolder(binding)
            }
            ANSWER_VIEW_TYPE -> {
                val binding = SettingsFaqAnswerItemListBinding.inflate(LayoutInflater.from(context), parent, false)
                FAQAnswerViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            QUESTION_VIEW_TYPE -> {
                val index: Int? = questionIndexAt(position)

                // A null index means the position is the answer row, so nothing is bound as a
                // question there.
                if(index != null) {
                    val faq = items[index]
                    (holder as FAQQuestionViewHolder).bind(
                        faq.question, View.OnClickListener {
                            // Tapping the already selected question collapses it. Tapping any
                            // other question moves the answer row below that one. The whole list
                            // is refreshed because the item count and every row's type can change.
                            val questionPositionIndex = questionIndexAt(position)

                            if (this.selectedIndex == questionPositionIndex) {
                                this.selectedIndex = null
                            } else {
                                this.selectedIndex = questionPositionIndex
                            }

                            notifyDataSetChanged()
                        }
                    )
                }
            }
            ANSWER_VIEW_TYPE -> {
                // Each answer row shows the currently selected question's answer.
                val selectedIndexValue = selectedIndex

                if (selectedIndexValue != null) {
                    val faq = items[selectedIndexValue]
                    (holder as FAQAnswerViewHolder).bind(faq.answer)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return if(this.selectedIndex != null) {
            items.size + 1
        } else {
            items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        if(questionIndexAt(position) == null) {
            return ANSWER_VIEW_TYPE
        }

        return QUESTION_VIEW_TYPE
    }

    /**
     * With nothing selected, each position is its own question index. Example with 5 questions and
     * selectedIndex = 2: there are 6 rows, positions 0–2 map to questions 0–2, position 3 maps to
     * null (the answer row), and positions 4 and 5 map to questions 3 and 4.
     */
    private fun questionIndexAt(position: Int): Int? {
        return if (selectedIndex == null) {
            position
        } else {
            when {
                // Positions up to and including the selected question keep their own index.
                selectedIndex!! >= position -> {
                    position
                }
                // Positions after the answer row shift back by one, to skip it.
                selectedIndex!! + 1 < position -> {
                    position - 1
                }
                else -> {
                    null
                }
            }
        }
    }

    inner class FAQQuestionViewHolder(private val binding: SettingsFaqQuestionItemListBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(question: String, clickListener: View.OnClickListener) {
            binding.faqQuestionListItem.text = question
            binding.root.setOnClickListener(clickListener)
        }
    }

    inner class FAQAnswerViewHolder(private val binding: SettingsFaqAnswerItemListBinding): RecyclerView.ViewHolder(binding.root) {

        @Suppress("DEPRECATION")
        fun bind(htmlAnswer: String) {
            // The answer text is parsed as HTML, so tags in the FAQ JSON are shown as formatted
            // text.
            binding.faqAnswerListItem.text = Html.fromHtml(htmlAnswer, Html.FROM_HTML_MODE_COMPACT)

            // Stores YES for the expanded question. It then rebinds position selectedIndex + 1,
            // which is where the answer row sits, so the buttons are replaced by the message.
            binding.faqFeedbackYesButton.setOnClickListener {
                this@SettingsFaqAdapter.selectedIndex?.let { selectedIndexValue ->
                    this@SettingsFaqAdapter.faqFeedbackList[selectedIndexValue] = FAQFeedback.YES
                    this@SettingsFaqAdapter.notifyItemChanged(selectedIndexValue + 1) // com o +1 pq o item não vai mudar porem a linha de feedback mudou
                    // The logged number is the question's 1-based position in the list.
                    logFeedbackAnswer(selectedIndexValue + 1, "sim")
                }
            }

            binding.faqFeedbackNoButton.setOnClickListener {
                this@SettingsFaqAdapter.selectedIndex?.let { selectedIndexValue ->
                    this@SettingsFaqAdapter.faqFeedbackList[selectedIndexValue] = FAQFeedback.NO
                    this@SettingsFaqAdapter.notifyItemChanged(selectedIndexValue + 1)
                    logFeedbackAnswer(selectedIndexValue + 1, "nao")
                }
            }

            // Visibility is set on every bind because holders are recycled. The buttons show until
            // the question is answered, and after that only the message matching the stored answer
            // is shown.
            val selectedIndexValue = this@SettingsFaqAdapter.selectedIndex
            if(selectedIndexValue != null) {
                when (this@SettingsFaqAdapter.faqFeedbackList[selectedIndexValue]) {
                    FAQFeedback.NOT_ANSWER -> {
                        binding.faqFeedbackMessage.visibility = View.GONE
                        binding.faqFeedbackButtons.visibility = View.VISIBLE
                    }
                    FAQFeedback.YES -> {
                        binding.faqFeedbackMessage.visibility = View.VISIBLE
                        binding.faqFeedbackMessage.text = this@SettingsFaqAdapter.context.getString(R.string.faq_feedback_yes_message)
                        binding.faqFeedbackButtons.visibility = View.GONE
                    }
                    FAQFeedback.NO -> {
                        binding.faqFeedbackMessage.visibility = View.VISIBLE
                        binding.faqFeedbackMessage.text = this@SettingsFaqAdapter.context.getString(R.string.faq_feedback_no_message)
                        binding.faqFeedbackButtons.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Sends a "faq_foi_util" analytics event carrying the question number and the answer
         * string.
         */
        fun logFeedbackAnswer(index: Int, answer: String) {
            val bundle = Bundle()
            bundle.putInt("numero_faq", index)
            bundle.putString("resposta", answer)
            FirebaseAnalytics.getInstance(this@SettingsFaqAdapter.context).logEvent("faq_foi_util", bundle)
        }


    }

    /**
     * getItemViewType returns only these two values. onCreateViewHolder rejects any other value
     * with an exception.
     */
    companion object {
        private const val QUESTION_VIEW_TYPE = 1
        private const val ANSWER_VIEW_TYPE = 2
    }
}
