/*
 * Opens SeeAllStickerPackCategoryActivity for one category, passed as a WebTopListOutput extra.
 * Against LocalServer's seed data, it checks that the list shows that category's packs and leaves
 * out a pack from elsewhere. Setup matches HomeFragmentTest: the server is started once per JVM,
 * AndroidKeyStoreStandIn is installed and PicassoProvider is registered.
 */
package com.pelsavik.topstickers.ui.seeall

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.model.apiDTO.WebTopListOutput
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import com.pelsavik.topstickers.ui.explore.texts
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeeAllStickerPackCategoryActivityTest {
    @Before
    fun setUp() {
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun seeAllOfACategoryListsThatCategorysPacks() {
        // The pack list in the extra is empty, so any pack names the screen shows must come from
        // the activity's own loading for category 1.
        val animals = WebTopListOutput(1, "Animals", ArrayList())
        val intent = Intent(ApplicationProvider.getApplicationContext(), SeeAllStickerPackCategoryActivity::class.java)
            .putExtra("sticker_pack_list", animals)
        ActivityScenario.launch<SeeAllStickerPackCategoryActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                val list = activity.requireViewById<RecyclerView>(R.id.see_all_sticker_pack_list)
                // Waits for one expected name, then takes a single snapshot for both checks.
                awaitUntil(what = "category packs") { "Blue Dogs" in texts(list) }
                val shown = texts(list)
                assertTrue("Orange Cats" in shown)
                // Green Goals must be absent, which shows the list holds only this category's
                // packs.
                assertFalse("Green Goals" in shown)
            }
        }
    }
}
