/*
 * Wraps a nested vertical RecyclerView for long videos. Its layout manager is set once when the
 * holder is created, and each bind attaches a new VideoAdapter.
 */
package dev.galtelix.miranner.ui.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.model.VideoDto

class LongListHolder(v: View) : RecyclerView.ViewHolder(v) {
    private val rv: RecyclerView =
        v.findViewById<RecyclerView>(R.id.list_recycler).apply {
            layoutManager = LinearLayoutManager(v.context)
        }

    fun bind(items: List<VideoDto>, onClick: (VideoDto) -> Unit) {
        rv.adapter = VideoAdapter(items, onClick)
    }
}
