package dev.galtelix.miranner.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.ui.chat.ChatFragment
import dev.galtelix.miranner.ui.home.HomeFragment
import dev.galtelix.miranner.ui.shorts.ShortsActivity
import dev.galtelix.miranner.ui.update.AppVersionChecker

/**
 * The start screen: Home and Chat swap in fragment_container, Shorts opens its own screen.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) show(HomeFragment())

        findViewById<BottomNavigationView>(R.id.bottom_nav).setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> { show(HomeFragment()); true }
                // Each switch builds a fresh fragment, so the tab left behind keeps no state.
                R.id.nav_chat -> { show(ChatFragment()); true }
                // Shorts is a screen of its own, so the selected tab stays where it was.
                R.id.nav_shorts -> { startActivity(Intent(this, ShortsActivity::class.java)); false }
                else -> false
            }
        }

        // Runs on every create, including after a configuration change.
        AppVersionChecker.check(this)
    }

    /**
     * Not added to the back stack: Back leaves the activity instead of returning to the previous
     * tab.
     */
    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }
}
