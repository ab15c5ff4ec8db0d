package dev.galtelix.miranner.ui.home

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.texts
import dev.galtelix.miranner.ui.MainActivity
import dev.galtelix.miranner.ui.shorts.ShortsActivity
import dev.galtelix.miranner.ui.watch.WatchActivity
import dev.galtelix.miranner.waitUntil
import dev.galtelix.miranner.withServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class HomeScreenTest {

    @Test
    fun showsTheShortsShelfAndTheLongListAndOpensEach() = withServer {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val home = activity.findViewById<View>(R.id.fragment_container)
            waitUntil("the list loads") { "Videolar" in texts(home) }

            val shown = texts(home)
            // Layout order puts the Shorts title before the shelf card titles.
            assertEquals(listOf("Shorts", "Martı", "Çay demleme"), shown.take(3))
            assertEquals(3, activity.findViewById<RecyclerView>(R.id.shelf_recycler).adapter!!.itemCount)
            assertTrue(shown.containsAll(listOf("İstanbul'da bir gün", "Kapadokya balonları", "Simit nasıl yapılır")))
            // The meta line gives views, then likes, as VideoAdapter formats them.
            assertTrue("120 izlenme · 14 beğeni" in shown)
            assertFalse(activity.findViewById<View>(R.id.empty).isShown)

            // The served thumbnails are 64x36, the placeholder 32x18.
            val longs = activity.findViewById<RecyclerView>(R.id.list_recycler)
            val shelf = activity.findViewById<RecyclerView>(R.id.shelf_recycler)
            fun thumbSize(list: RecyclerView, position: Int) =
                (list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.thumb).drawable
                    as? BitmapDrawable)?.bitmap?.let { it.width to it.height }
            // Comparing sizes tells a served thumbnail from the placeholder, which shows while
            // loading.
            waitUntil("the thumbnails load") { thumbSize(longs, 0) == 64 to 36 && thumbSize(shelf, 0) == 64 to 36 }

            longs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            val watch = shadowOf(activity).nextStartedActivity
            assertEquals(WatchActivity::class.java.name, watch.component!!.className)
            // The second long video carries id 2 in the video_id extra.
            assertEquals(2, watch.getIntExtra("video_id", 0))

            shelf.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val shorts = shadowOf(activity).nextStartedActivity
            assertEquals(ShortsActivity::class.java.name, shorts.component!!.className)
            // The first shelf card passes its id, 4, as start_id.
            assertEquals(4, shorts.getIntExtra("start_id", 0))
        }
    }

    @Test
    fun anEmptyServerShowsTheEmptyView() = withServer(EMPTY) {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            waitUntil("the empty view shows") { activity.findViewById<View>(R.id.empty).isShown }
            assertFalse(activity.findViewById<View>(R.id.recycler).isShown)
            assertTrue("Henüz video yok" in texts(activity.findViewById(R.id.fragment_container)))
        }
    }

    @Test
    fun anUnreachableServerShowsTheEmptyViewToo() = withServer { server ->
        server.stop()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            waitUntil("the error shows") { activity.findViewById<View>(R.id.empty).isShown }
            // A failed load hides the list just as an empty one does.
            assertFalse(activity.findViewById<View>(R.id.recycler).isShown)
        }
    }

    companion object {
        /**
         * A minimal seed: empty videos, comments and chat lists and an app_version holding only a
         * version.
         */
        const val EMPTY = """{"videos": [], "comments": [], "chat": [], "app_version": {"version": "1.0.0"}}"""
    }
}
