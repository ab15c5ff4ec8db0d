package dev.galtelix.miranner.data.sse

import android.os.Handler
import android.os.Looper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import dev.galtelix.miranner.data.api.RetrofitProvider
import dev.galtelix.miranner.data.model.ChatMessageDto
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import java.util.concurrent.TimeUnit

/**
 * Server-Sent Events client of the chat stream at [url]. The server sends "online" (data: the
 * number of open streams), "snapshot" (data: a JSON array of the recent messages), "message"
 * (data: one message) and "delete" (data: the removed message's id).
 *
 * Every callback runs on the main thread, since the callers touch views, and none runs after
 * [stop].
 */
class ChatSseClient(
    private val url: String,
    private val onOnline: (Int) -> Unit,
    private val onSnapshot: (List<ChatMessageDto>) -> Unit,
    private val onMessage: (ChatMessageDto) -> Unit,
    private val onDelete: (Int) -> Unit,
    private val onError: () -> Unit,
) {
    /**
     * Every callback goes through post() on this main-looper handler.
     */
    private val main = Handler(Looper.getMainLooper())
    private val messageAdapter: JsonAdapter<ChatMessageDto> =
        RetrofitProvider.moshi.adapter(ChatMessageDto::class.java)
    private val listAdapter: JsonAdapter<List<ChatMessageDto>> = RetrofitProvider.moshi.adapter(
        Types.newParameterizedType(List::class.java, ChatMessageDto::class.java)
    )
    private var source: EventSource? = null

    @Volatile
    private var stopped = false

    /**
     * stopped is never reset, so after stop a new start would open a stream whose callbacks are
     * all dropped.
     */
    fun start() {
        // The stream stays open with long quiet spells, so it has no read timeout.
        val client = RetrofitProvider.client.newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build()
        val request = Request.Builder().url(url).build()
        // Connects in the background; events reach listener on OkHttp's threads.
        source = EventSources.createFactory(client).newEventSource(request, listener)
    }

    fun stop() {
        // Set before cancel, so callbacks already queued on the main thread are dropped too.
        stopped = true
        source?.cancel()
        source = null
    }

    private val listener = object : EventSourceListener() {
        // Other event types are ignored. A JSON null body skips the callback, and a non-numeric
        // online or delete payload throws from toInt.
        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            // The data is parsed on the stream's thread; only the callback moves to the main one.
            when (type) {
                "online" -> data.trim().toInt().let { n -> post { onOnline(n) } }
                "snapshot" -> listAdapter.fromJson(data)?.let { list -> post { onSnapshot(list) } }
                "message" -> messageAdapter.fromJson(data)?.let { m -> post { onMessage(m) } }
                "delete" -> data.trim().toInt().let { msgId -> post { onDelete(msgId) } }
            }
        }

        // The source ends after a failure; only a new start opens another one.
        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            post(onError)
        }
    }

    /**
     * stopped is read when the block runs, not when it is posted. That is how stop suppresses work
     * queued before it.
     */
    private fun post(block: () -> Unit) {
        main.post { if (!stopped) block() }
    }
}
