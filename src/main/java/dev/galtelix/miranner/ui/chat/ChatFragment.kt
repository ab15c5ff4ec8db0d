/*
 * Runs a chat screen whose message list is kept in sync with a server-sent event stream, plus a
 * form that posts new messages. View setup wires the list, adapter and send button, then opens the
 * stream. The stream's callbacks share the messages list with the adapter: they replace it
 * wholesale, append to it or remove by id, and they also update the online count. The stream is
 * stopped when the view is destroyed, so each new view opens its own.
 */
package dev.galtelix.miranner.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.api.RetrofitProvider
import dev.galtelix.miranner.data.model.ChatMessageDto
import dev.galtelix.miranner.data.prefs.Prefs
import dev.galtelix.miranner.data.sse.ChatSseClient
import kotlinx.coroutines.launch

class ChatFragment : Fragment() {
    private lateinit var recycler: RecyclerView
    private lateinit var input: EditText
    private lateinit var nickInput: EditText
    private lateinit var sendBtn: ImageButton
    private lateinit var online: TextView
    private lateinit var adapter: ChatAdapter
    /**
     * Single list backing the adapter; each stream callback changes it and then sends the adapter
     * the matching notification, so the two stay in step.
     */
    private val messages = ArrayList<ChatMessageDto>()
    private var sse: ChatSseClient? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler = view.findViewById(R.id.recycler)
        input = view.findViewById(R.id.input)
        nickInput = view.findViewById(R.id.nick)
        sendBtn = view.findViewById(R.id.send)
        online = view.findViewById(R.id.online)

        // stackFromEnd keeps a short conversation pinned to the bottom of the screen.
        recycler.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        adapter = ChatAdapter(messages)
        recycler.adapter = adapter

        val prefs = Prefs(requireContext())
        prefs.nickname?.let { nickInput.setText(it) }

        sendBtn.setOnClickListener {
            // A blank nickname falls back to a fixed default, which is then saved to prefs as the
            // nickname.
            val nick = nickInput.text.toString().trim().ifBlank { "Misafir" }
            val text = input.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            prefs.nickname = nick
            // The input is cleared before the request starts; a failed or rejected send puts the
            // text back, so it can be sent again.
            input.setText("")
            lifecycleScope.launch {
                // Any exception from the request is handled the same way as a response whose ok is
                // false.
                val ok = try { RetrofitProvider.api.sendChat(nick, text).ok } catch (_: Exception) { false }
                if (!ok) input.setText(text)
            }
        }

        startSse()
    }

    private fun startSse() {
        sse = ChatSseClient(
            RetrofitProvider.baseUrl + "api/chat/stream",
            { n -> online.text = "$n kişi çevrimiçi" },
            { list ->
                messages.clear()
                messages.addAll(list)
                adapter.notifyDataSetChanged()
                // Scrolls to the newest message, e.g. 5 messages gives position 4; an empty list
                // is skipped because position -1 is not valid.
                if (list.isNotEmpty()) recycler.scrollToPosition(list.size - 1)
            },
            { m ->
                messages.add(m)
                adapter.notifyItemInserted(messages.size - 1)
                recycler.scrollToPosition(messages.size - 1)
            },
            { id ->
                val idx = messages.indexOfFirst { it.id == id }
                // An unknown id makes indexOfFirst return -1, so a delete for a message not in the
                // list does nothing.
                if (idx >= 0) { messages.removeAt(idx); adapter.notifyItemRemoved(idx) }
            },
            // connection errors are ignored
            { },
        )
        sse?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callbacks touch views, so the stream is stopped and dropped here when those views
        // are torn down.
        sse?.stop()
        sse = null
    }
}
