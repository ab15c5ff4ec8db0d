package dev.galtelix.miranner.ui.chat

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.call
import dev.galtelix.miranner.data.prefs.Prefs
import dev.galtelix.miranner.settle
import dev.galtelix.miranner.texts
import dev.galtelix.miranner.ui.MainActivity
import dev.galtelix.miranner.waitUntil
import dev.galtelix.miranner.withServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {

    private fun chat(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Selecting the Chat tab runs MainActivity's listener, which swaps in ChatFragment.
        controller.get().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_chat
        return controller
    }

    /**
     * With the time left out, rows read as nick-then-text pairs, so four entries mean two
     * messages.
     */
    private fun MainActivity.messages() = texts(findViewById<RecyclerView>(R.id.recycler))
        .filterIndexed { i, _ -> i % 3 != 1 } // each row is nick, time, text: the time is left out

    private fun MainActivity.send(nick: String, text: String) {
        val input = findViewById<EditText>(R.id.input)
        // The rows hold a "nick" too: the nickname field is the one beside the input.
        (input.parent as ViewGroup).findViewById<EditText>(R.id.nick).setText(nick)
        input.setText(text)
        findViewById<View>(R.id.send).performClick()
    }

    @Test
    fun showsTheSnapshotTheOnlineCountAndEachChangeOfTheStream() = withServer { server ->
        chat().use { controller ->
            val a = controller.get()
            waitUntil("the snapshot shows") { a.messages().size == 4 }
            assertEquals(listOf("Deniz", "Merhaba herkese", "Ece", "Selam!"), a.messages())
            waitUntil("the online count shows") { a.findViewById<TextView>(R.id.online).text == "1 kişi çevrimiçi" }

            a.send("Ali", "Naber")
            // The input is cleared at once, before the sent message comes back.
            assertEquals("", a.findViewById<EditText>(R.id.input).text.toString())
            // Two new entries are the one sent message coming back over the stream.
            waitUntil("the sent message arrives") { a.messages().size == 6 }
            assertEquals(listOf("Ali", "Naber"), a.messages().takeLast(2))
            // The nickname used is saved in Prefs after a send.
            assertEquals("Ali", Prefs(a).nickname)

            // Deleting message 1, Deniz's, from outside the app, as another client would, so the
            // removal has to arrive over the stream.
            server.call("DELETE", "api/chat/messages/1")
            waitUntil("the deleted message goes") { a.messages().size == 4 }
            assertEquals(listOf("Ece", "Selam!", "Ali", "Naber"), a.messages())
        }
    }

    @Test
    fun emptyTextSendsNothing() = withServer {
        chat().use { controller ->
            val a = controller.get()
            waitUntil("the snapshot shows") { a.messages().size == 4 }
            // Text made only of spaces counts as empty.
            a.send("Ali", "  ")
            settle()
            assertEquals(4, a.messages().size)
            // Nothing is sent, so no nickname is saved either.
            assertNull(Prefs(a).nickname)
        }
    }
}
