/*
 * Builds the FAQ activity, checks that its list has one row per entry of assets/faq/faq.json, and
 * checks the first row's question text. It then clicks that row and checks that an answer row is
 * inserted right after it. The expected count and texts come from the shipped asset, so edits to
 * faq.json do not break the count checks. The key store is registered before the activity starts,
 * and Koin is stopped after.
 */
package com.pelsavik.topstickers.legacy.settings

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The FAQ screen lists the questions shipped in assets/faq and opens an answer under its question. */
@RunWith(RobolectricTestRunner::class)
class SettingsFaqActivityTest {
    @Before
    fun setUp() = AndroidKeyStoreStandIn.install()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun listsTheShippedQuestionsAndOpensAnAnswer() {
        // visible() attaches the window, so the RecyclerView lays out children and getChildAt(0)
        // exists.
        val activity = Robolectric.buildActivity(SettingsFaqActivity::class.java).setup().visible().get()
        val shipped = JSONArray(activity.assets.open("faq/faq.json").bufferedReader().readText())
        val list = activity.findViewById<RecyclerView>(R.id.faq_list)!!
        assertEquals(shipped.length(), list.adapter!!.itemCount)
        val first = list.getChildAt(0)
        assertEquals(shipped.getJSONObject(0).getString("question"), first.findViewById<TextView>(R.id.faq_question_list_item)!!.text.toString())

        // The click's update is posted to the main looper, so the looper is idled before reading
        // the adapter.
        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An explicit measure and layout at a fixed 1080x1920 turn the inserted row into a
        // laid-out child at index 1.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // One extra item: the answer is its own row, inserted below the question. For example, 5
        // questions become 6 items.
        assertEquals(shipped.length() + 1, list.adapter!!.itemCount)
        val answer = list.getChildAt(1).findViewById<TextView>(R.id.faq_answer_list_item)!!.text.toString()
        assertTrue(answer, answer.startsWith("Open the pack and tap Add to WhatsApp"))
    }
}
