/*
 * Holds one home row that scrolls its short cards sideways. The horizontal layout is set up once,
 * when the holder is made, and each bind gives the row a new VideoAdapter.
 */
package dev.galtelix.miranner.ui.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.model.VideoDto

/**
 * The shorts shelf: a horizontal list of short cards in one home row.
 */
class ShelfHolder(v: View) : RecyclerView.ViewHolder(v) {
    private val rv: RecyclerView =
        v.findViewById<RecyclerView>(R.id.shelf_recycler).apply {
            layoutManager = LinearLayoutManager(v.context, LinearLayoutManager.HORIZONTAL, false)
        }

    fun bind(items: List<VideoDto>, onClick: (VideoDto) -> Unit) {
        // Replacing the adapter on each bind drops the previous row's items when the holder is
        // reused.
        rv.adapter = VideoAdapter(items, onClick, R.layout.item_short_card)
    }
}
