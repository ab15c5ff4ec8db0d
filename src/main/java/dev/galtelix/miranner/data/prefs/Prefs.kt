package dev.galtelix.miranner.data.prefs

import android.content.Context

/** The user's own settings, kept in SharedPreferences. */
class Prefs(context: Context) {
    /**
     * Saved with apply(), which writes in the background; saving null removes the key again.
     */
    private val sp = context.getSharedPreferences("miranner", Context.MODE_PRIVATE)

    /** The nickname last used for a comment or a chat message; null until one is saved. */
    var nickname: String?
        get() = sp.getString(KEY_NICKNAME, null)
        set(value) = sp.edit().putString(KEY_NICKNAME, value).apply()

    private companion object {
        const val KEY_NICKNAME = "nickname"
    }
}
