package dev.galtelix.miranner

import android.view.View
import dev.galtelix.miranner.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's start here, with Robolectric as its host and the stand-in server behind it. It is not
 * part of the test run: README gives the command that runs it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class StartApp {
    /**
     * A test only so that the Robolectric runner can host it.
     */
    @Test
    fun start() = withServer { server ->
        println("Stand-in server at ${server.url}")
        // use closes the controller when the block ends, even on failure.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val screen = controller.get().window.decorView
            // The list heading or the empty view both count, so this also ends against an empty or
            // unreachable server.
            waitUntil("the home screen loads") {
                "Videolar" in texts(screen) || screen.findViewById<View>(R.id.empty).isShown
            }
            println("The screen shows:\n" + texts(screen).joinToString("\n") { "  $it" })
        }
    }
}
