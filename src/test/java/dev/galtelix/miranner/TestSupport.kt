package dev.galtelix.miranner

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dev.galtelix.miranner.data.api.RetrofitProvider
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The stand-in server's own data file. */
val SEED: String by lazy { File("stubs/server/seed.json").readText() }

/** Runs [block] with the stand-in server started on a free port and the app pointed at it. */
fun <T> withServer(seed: String = SEED, block: (StandInServer) -> T): T {
    // Picks a free port, so server.url differs between runs.
    val server = StandInServer(seed).start()
    // Set before any activity is built. The setter drops any service built for an earlier server.
    RetrofitProvider.baseUrl = server.url
    try {
        return block(server)
    } finally {
        // Stops even when block throws.
        server.stop()
    }
}

/** Calls the server directly, as another client would; returns the body. */
fun StandInServer.call(method: String, path: String): String {
    val c = URL(url + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    // Error statuses carry their body in errorStream; no body gives an empty string.
    return (if (c.responseCode < 400) c.inputStream else c.errorStream)?.readBytes()?.decodeToString().orEmpty()
}

/** Runs the main looper, where the app's network results land, until [done] holds. */
fun waitUntil(what: String, done: () -> Boolean) {
    // Wall time, since network results come from real threads; that is why the loop also sleeps.
    val deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos()
    while (!done()) {
        check(System.nanoTime() < deadline) { "timed out waiting until $what" }
        // Advances the paused main looper's clock and runs what is due, such as ChatSseClient's
        // posted callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
}

/** Runs the main looper for a while, so that anything wrongly sent would have arrived. */
fun settle() {
    // 30 rounds of 20 ms looper time and 10 ms sleep: about 0.3 s of wall time.
    repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
}

/** The texts of the shown TextViews under [view], in layout order. */
fun texts(view: View): List<String> = when {
    // isShown checks the ancestors too, so a hidden group drops its whole subtree.
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
