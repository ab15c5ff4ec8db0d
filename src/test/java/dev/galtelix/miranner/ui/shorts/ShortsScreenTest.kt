/*
 * Robolectric tests of ShortsActivity against the StandInServer that withServer provides. They
 * cover three behaviours: the empty state when no shorts come back, paging that starts at a given
 * start_id and counts one view per video, and the release of each page's player. Every test waits
 * with waitUntil, because the pages fill in only after the server answers.
 */
package dev.galtelix.miranner.ui.shorts

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import dev.galtelix.miranner.R
import dev.galtelix.miranner.call
import dev.galtelix.miranner.settle
import dev.galtelix.miranner.ui.home.HomeScreenTest
import dev.galtelix.miranner.waitUntil
import dev.galtelix.miranner.withServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShortsScreenTest {

    /**
     * Fetches GET api/videos/{id} through call and parses the digits after the first "views": in
     * the body. If the field is missing, !! throws and the test fails.
     */
    private fun StandInServer.views(id: Int) =
        Regex(""""views":(\d+)""").find(call("GET", "api/videos/$id"))!!.groupValues[1].toInt()

    @Test
    fun noShortsShowsTheEmptyView() = withServer(HomeScreenTest.EMPTY) {
        Robolectric.buildActivity(ShortsActivity::class.java).setup().use { controller ->
            val a = controller.get()
            // Polls rather than asserting right after setup, because the list of shorts is fetched
            // from the server.
            waitUntil("the empty view shows") { a.findViewById<TextView>(R.id.empty).isShown }
            assertEquals("Henüz kısa video yok", a.findViewById<TextView>(R.id.empty).text.toString())
            // With no shorts the pager is hidden outright, not left empty.
            assertEquals(View.GONE, a.findViewById<View>(R.id.pager).visibility)
        }
    }

    @Test
    fun startsAtStartIdInTheServersOrderAndCountsEachVideoOnce() = withServer { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), ShortsActivity::class.java).putExtra("start_id", 5)
        Robolectric.buildActivity(ShortsActivity::class.java, intent).setup().use { controller ->
            val pager = controller.get().findViewById<ViewPager2>(R.id.pager)
            // ViewPager2 holds its pages in a RecyclerView as its first child, which lets the test
            // reach the bound view holders.
            val pages = pager.getChildAt(0) as RecyclerView
            // Gives the string "null", not null, while a page is unbound, since toString runs on a
            // nullable value. The waits compare against a real title, so they simply keep polling.
            fun title(position: Int) =
                pages.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.title)?.text.toString()

            waitUntil("the first page shows") { title(0) == "Çay demleme" }
            assertEquals(3, pager.adapter!!.itemCount)
            // Showing page 0 must post exactly one view for video 5.
            waitUntil("the first video is counted") { server.views(5) == 211 }

            // Passing false switches pages without a smooth-scroll animation.
            pager.setCurrentItem(1, false)
            waitUntil("the second page shows") { title(1) == "Kedi ve vapur" }
            waitUntil("the second video is counted") { server.views(6) == 513 }

            pager.setCurrentItem(0, false)
            waitUntil("the first page shows again") { title(0) == "Çay demleme" }
            // Gives any stray view post time to land, so the unchanged 211 proves that returning
            // to page 0 did not count video 5 again.
            settle()
            assertEquals(211, server.views(5))
        }
    }

    @Test
    fun aPagesPlayerIsReleasedWhenReboundAndWhenTheScreenCloses() = withServer {
        Robolectric.buildActivity(ShortsActivity::class.java).setup().use { controller ->
            val pages = controller.get().findViewById<ViewPager2>(R.id.pager).getChildAt(0) as RecyclerView
            waitUntil("the first page shows") { pages.findViewHolderForAdapterPosition(0) != null }
            val holder = pages.findViewHolderForAdapterPosition(0) as ShortsPagerAdapter.VH
            // Keeps the player created by the first bind. Rebinding the same holder at position 0
            // must release it and create a new one.
            val first = holder.player!!
            (pages.adapter as ShortsPagerAdapter).bindViewHolder(holder, 0)
            assertTrue(first.isReleased)
            val second = holder.player!!
            assertNotSame(first, second)
            // Destroying the activity must also release the player the holder still has.
            controller.pause().stop().destroy()
            assertTrue(second.isReleased)
        }
    }
}
