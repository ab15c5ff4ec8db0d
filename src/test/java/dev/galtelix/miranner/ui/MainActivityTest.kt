package dev.galtelix.miranner.ui

import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.ui.chat.ChatFragment
import dev.galtelix.miranner.ui.home.HomeFragment
import dev.galtelix.miranner.ui.shorts.ShortsActivity
import dev.galtelix.miranner.withServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsSwapHomeAndChatAndShortsOpensItsScreen() = withServer {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
            fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

            assertTrue(shown() is HomeFragment)

            nav.selectedItemId = R.id.nav_chat
            // The fragment transaction from show() is committed asynchronously, so the main looper
            // is run before the check.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shown() is ChatFragment)

            nav.selectedItemId = R.id.nav_home
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shown() is HomeFragment)

            nav.selectedItemId = R.id.nav_shorts
            // Robolectric records the started intent instead of launching it, so the test reads it
            // back.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(ShortsActivity::class.java.name, started.component?.className)
            // Shorts opens a screen of its own: Home stays in the container and stays selected.
            assertTrue(shown() is HomeFragment)
            // The Shorts listener returns false, which keeps Home as the selected item.
            assertEquals(R.id.nav_home, nav.selectedItemId)
        }
    }
}
