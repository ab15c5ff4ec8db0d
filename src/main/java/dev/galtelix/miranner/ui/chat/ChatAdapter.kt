/*
 * Binds chat messages to item_chat_msg rows, one row per message showing the nickname, the text
 * and an hour:minute time. It reads the owner's list by position, so the owner must notify it
 * after each change to that list.
 */
package dev.galtelix.miranner.ui.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.model.ChatMessageDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows the list that ChatFragment owns and changes; it never copies it.
 */
class ChatAdapter(private val messages: List<ChatMessageDto>) :
    RecyclerView.Adapter<ChatAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val nick: TextView = v.findViewById(R.id.nick)
        val text: TextView = v.findViewById(R.id.text)
        val time: TextView = v.findViewById(R.id.time)
    }

    /**
     * Uses the device's default locale and time zone; HH gives a 24-hour clock, so a message sent
     * at 2:05 pm shows as 14:05.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_msg, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val m = messages[position]
        holder.nick.text = m.nickname
        holder.text.text = m.text
        // created_at is in epoch milliseconds.
        holder.time.text = timeFormat.format(Date(m.createdAt))
    }

    override fun getItemCount() = messages.size
}
