/*
 * Tests the app-version check in two ways: AppVersionChecker.isNewer's comparison rules are called
 * directly, and MainActivity is launched against a seed that varies only app_version. The launched
 * tests check whether the dialog tagged update_dialog appears. Where it appears, they check
 * whether it can be cancelled and whether its negative button shows, both of which follow
 * force_update.
 */
package dev.galtelix.miranner.ui.update

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import dev.galtelix.miranner.R
import dev.galtelix.miranner.settle
import dev.galtelix.miranner.texts
import dev.galtelix.miranner.ui.MainActivity
import dev.galtelix.miranner.waitUntil
import dev.galtelix.miranner.withServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    /**
     * Videos, comments and chat are empty, so only the version block differs between tests. force
     * is spliced in as a bare JSON boolean, while version sits inside quotes.
     */
    private fun seed(version: String, force: Boolean) =
        """{"videos": [], "comments": [], "chat": [], "app_version": {"version": "$version",
           "apk_url": "https://miranner.invalid/app.apk", "release_notes": "Yenilikler", "force_update": $force}}"""

    /** Starts the app and returns the update dialog once it shows. */
    private fun updateDialog(a: MainActivity): UpdateDialogFragment {
        // The version check runs after launch, so the dialog fragment is polled for by its tag.
        waitUntil("the update dialog shows") { a.supportFragmentManager.findFragmentByTag("update_dialog") != null }
        return a.supportFragmentManager.findFragmentByTag("update_dialog") as UpdateDialogFragment
    }

    @Test
    fun versionsCompareByNumberPartByPart() {
        // Parts compare as numbers: 10 beats 9, even though "10" sorts before "9" as text.
        assertTrue(AppVersionChecker.isNewer("1.10.0", "1.9.9"))
        assertTrue(AppVersionChecker.isNewer(" 1.0.0.1", "1.0.0"))
        // A shorter string with equal parts is not newer: 1.0 against 1.0.0 gives false.
        assertFalse(AppVersionChecker.isNewer("1.0", "1.0.0"))
        assertFalse(AppVersionChecker.isNewer("0.9.9", "1.0.0"))
        // A non-numeric part gives false and raises no exception.
        assertFalse(AppVersionChecker.isNewer("1.0.x", "1.0.0"))
    }

    @Test
    fun aNewerVersionOffersTheUpdateWithLater() = withServer(seed("1.0.1", force = false)) {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val f = updateDialog(controller.get())
            val dialog = f.dialog as AlertDialog
            // A non-forced update can be dismissed with back or an outside tap.
            assertTrue(shadowOf(dialog).isCancelable)
            // The message reads the version, then the release notes, then the question, with blank
            // lines between them.
            assertTrue("Sürüm 1.0.1 mevcut.\n\nYenilikler\n\nİndirmek ister misin?" in texts(dialog.window!!.decorView))
            assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility)
            assertEquals("Sonra", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
            assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        }
    }

    @Test
    fun aForcedUpdateHasNoLater() = withServer(seed("2.0", force = true)) {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val f = updateDialog(controller.get())
            val dialog = f.dialog as AlertDialog
            // force_update true makes the dialog non-cancelable and hides the Later button,
            // leaving only the positive one.
            assertFalse(shadowOf(dialog).isCancelable)
            assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility)
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        }
    }

    @Test
    fun theInstalledVersionOpensNoDialog() = withServer(seed("1.2.0", force = true)) {
        val app = RuntimeEnvironment.getApplication()
        // Sets the installed versionName to the served version through the package manager shadow.
        // This must happen before the activity is built. Even with force_update true, an equal
        // version shows no dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val a = controller.get()
            // The home empty view marks that loading has finished, and settle gives the version
            // check time to finish before the assert.
            waitUntil("the home screen loads") { a.findViewById<View>(R.id.empty).isShown }
            settle()
            assertNull(a.supportFragmentManager.findFragmentByTag("update_dialog"))
        }
    }
}
