package dev.galtelix.miranner.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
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
        rv.adapter = CardAdapter(items, onClick)
    }

    private class CardAdapter(
        private val items: List<VideoDto>,
        private val onClick: (VideoDto) -> Unit
    ) : RecyclerView.Adapter<CardAdapter.VH>() {

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val thumb: ImageView = v.findViewById(R.id.thumb)
            val title: TextView = v.findViewById(R.id.title)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_short_card, parent, false))

        override fun onBindViewHolder(holder: VH, position: Int) {
            val v = items[position]
            holder.title.text = v.title
            holder.thumb.loadThumb(v)
            holder.itemView.setOnClickListener { onClick(v) }
        }

        override fun getItemCount() = items.size
    }
}
