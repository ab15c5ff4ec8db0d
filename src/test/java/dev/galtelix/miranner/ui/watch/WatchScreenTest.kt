/*
 * Robolectric tests of WatchActivity, opened with a video_id extra against the StandInServer from
 * withServer. They check five things: the screen finishes without an id, it shows a video with
 * nested replies, a like toggles, a comment posts under the typed nickname, and blank text is
 * refused. The nickname is checked in Prefs after posting. Each test builds the screen through
 * watch, then polls with waitUntil because the content arrives from the server after setup.
 */
package dev.galtelix.miranner.ui.watch

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.call
import dev.galtelix.miranner.data.prefs.Prefs
import dev.galtelix.miranner.settle
import dev.galtelix.miranner.texts
import dev.galtelix.miranner.waitUntil
import dev.galtelix.miranner.withServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class WatchScreenTest {

    /**
     * Runs the activity through Robolectric's setup (create, start, resume, visible). Callers
     * close the controller with use.
     */
    private fun watch(videoId: Int): ActivityController<WatchActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), WatchActivity::class.java)
            .putExtra("video_id", videoId)
        return Robolectric.buildActivity(WatchActivity::class.java, intent).setup()
    }

    private fun WatchActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads which drawable resource the like button's image was created from, through
     * Robolectric's drawable shadow, so the tests can tell ic_heart from ic_heart_filled.
     */
    private fun WatchActivity.heart() = shadowOf(findViewById<ImageButton>(R.id.like_btn).drawable).createdFromResId

    @Test
    fun closesWithoutAVideoId() {
        // Without a video_id extra, the activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(WatchActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun showsTheVideoWithItsCommentsAndReplies() = withServer {
        watch(1).use { controller ->
            val a = controller.get()
            waitUntil("the video loads") { a.text(R.id.title).isNotEmpty() }
            assertEquals("İstanbul'da bir gün", a.text(R.id.title))
            // Counts are formatted for display: views as "N izlenme", likes after a heart sign.
            assertEquals("120 izlenme", a.text(R.id.views))
            assertEquals("❤ 14", a.text(R.id.likes_count))
            assertEquals("Boğaz kıyısında sabahtan akşama.", a.text(R.id.desc))
            // No like from this client yet, so the outline heart shows.
            assertEquals(R.drawable.ic_heart, a.heart())
            waitUntil("the comments show") { "Deniz" in texts(a.findViewById(R.id.comments_list)) }
            // Each reply is flattened into the list after its parent as one line, prefixed with ↳
            // and the replier's name.
            assertEquals(listOf("Deniz", "Çok güzel olmuş!", "↳ Ece: Katılıyorum."), texts(a.findViewById(R.id.comments_list)))
        }
    }

    @Test
    fun likeTogglesTheCountAndTheIcon() = withServer {
        watch(1).use { controller ->
            val a = controller.get()
            waitUntil("the video loads") { a.text(R.id.likes_count).isNotEmpty() }
            // The server toggles a like per client address, so this click adds one and the next
            // one takes it back.
            a.findViewById<View>(R.id.like_btn).performClick()
            waitUntil("the like lands") { a.text(R.id.likes_count) == "❤ 15" }
            assertEquals(R.drawable.ic_heart_filled, a.heart())
            a.findViewById<View>(R.id.like_btn).performClick()
            waitUntil("the like is taken back") { a.text(R.id.likes_count) == "❤ 14" }
            assertEquals(R.drawable.ic_heart, a.heart())
        }
    }

    @Test
    fun aPostedCommentShowsUnderTheTypedNickname() = withServer {
        watch(3).use { controller ->
            val a = controller.get()
            waitUntil("the video loads") { a.text(R.id.title).isNotEmpty() }
            a.findViewById<EditText>(R.id.nick_input).setText("Ayşe")
            a.findViewById<EditText>(R.id.comment_input).setText("Ellerine sağlık")
            a.findViewById<View>(R.id.send_btn).performClick()
            waitUntil("the comment shows") { "Ellerine sağlık" in texts(a.findViewById(R.id.comments_list)) }
            // The posted comment is appended after the seeded one, nickname first and then text.
            assertEquals(listOf("Mert", "Tarifi denedim.", "Ayşe", "Ellerine sağlık"), texts(a.findViewById(R.id.comments_list)))
            // The nickname field stays filled, only the comment box is cleared, and the nickname
            // is saved to Prefs.
            assertEquals("Ayşe", a.text(R.id.nick_input))
            assertEquals("", a.text(R.id.comment_input))
            assertEquals("Ayşe", Prefs(a).nickname)
        }
    }

    @Test
    fun emptyTextSendsNothing() = withServer { server ->
        watch(3).use { controller ->
            val a = controller.get()
            waitUntil("the video loads") { a.text(R.id.title).isNotEmpty() }
            a.findViewById<EditText>(R.id.nick_input).setText("Ayşe")
            // Text of spaces alone counts as empty.
            a.findViewById<EditText>(R.id.comment_input).setText("   ")
            a.findViewById<View>(R.id.send_btn).performClick()
            // Lets any request finish before the server is queried.
            settle()
            // video 3 still has its one seeded comment
            assertEquals(1, Regex(""""video_id":3""").findAll(server.call("GET", "api/videos/3")).count())
            // Nothing was sent, so no nickname is saved.
            assertEquals(null, Prefs(a).nickname)
        }
    }
}
