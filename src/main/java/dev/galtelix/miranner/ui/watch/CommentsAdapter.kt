/*
 * Shows a fixed list of comments, each row holding a nickname, the comment text and all its
 * replies joined into one text view.
 */
package dev.galtelix.miranner.ui.watch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.model.CommentDto

class CommentsAdapter(private val items: List<CommentDto>) :
    RecyclerView.Adapter<CommentsAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val nick: TextView = v.findViewById(R.id.nick)
        val text: TextView = v.findViewById(R.id.text)
        val replyBox: TextView = v.findViewById(R.id.replies_box)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val c = items[position]
        holder.nick.text = c.nickname
        holder.text.text = c.text

        // Visibility is set in both branches because recycled holders keep the previous row's
        // state, so a comment without replies could otherwise show stale ones.
        if (c.replies.isEmpty()) {
            holder.replyBox.visibility = View.GONE
        } else {
            holder.replyBox.visibility = View.VISIBLE
            // Separators go only between replies, so two replies give "↳ a: hi\n\n↳ b: ok" with no
            // trailing blank line.
            holder.replyBox.text = buildString {
                c.replies.forEachIndexed { idx, r ->
                    if (idx > 0) append("\n\n")
                    append("↳ ").append(r.nickname).append(": ").append(r.text)
                }
            }
        }
    }

    override fun getItemCount() = items.size
}
