package dev.galtelix.miranner.ui.update

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import dev.galtelix.miranner.data.api.RetrofitProvider
import kotlinx.coroutines.launch

/**
 * Sunucudan güncelleme bilgisini sessizce çeker.
 * Sürüm mevcut sürümden yüksekse güncelleme diyaloğunu gösterir.
 * Arka planda çalışır; ana ekranı bloklamaz.
 */
object AppVersionChecker {

    /**
     * Does nothing if the activity is already closing. Any network failure is ignored, so the user
     * sees no error.
     */
    fun check(activity: AppCompatActivity) {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.lifecycleScope.launch {
            try {
                val dto = RetrofitProvider.api.appVersion()
                // Checked again because the activity may have finished while the request was
                // suspended.
                if (activity.isFinishing || activity.isDestroyed) return@launch
                // The installed app's own version, from the manifest's versionName.
                val current = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
                // Skipped once state is saved, since showing a fragment after that would throw.
                if (isNewer(dto.version, current) && !activity.supportFragmentManager.isStateSaved) {
                    UpdateDialogFragment.newInstance(dto)
                        .show(activity.supportFragmentManager, "update_dialog")
                }
            } catch (e: Exception) {
                // sessizce, sunucuya ulaşamazsa geç
            }
        }
    }

    /** Basit semver karşılaştırması: "1.0.1" > "1.0.0" → true */
    internal fun isNewer(remote: String, current: String): Boolean {
        // Parts that are not numbers are dropped, so "1.2.x" compares as [1, 2].
        val r = remote.trim().split(".").mapNotNull { it.toIntOrNull() }
        val c = current.trim().split(".").mapNotNull { it.toIntOrNull() }
        val len = maxOf(r.size, c.size)
        for (i in 0 until len) {
            // Missing parts count as 0, so "1.0" against "1.0.0" is not newer.
            val rv = r.getOrElse(i) { 0 }
            val cv = c.getOrElse(i) { 0 }
            if (rv != cv) return rv > cv
        }
        return false
    }
}
