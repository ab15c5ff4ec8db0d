package dev.galtelix.miranner.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import coil.load
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.api.RetrofitProvider
import dev.galtelix.miranner.data.model.VideoDto

/**
 * One row of [layout] per video, item_video for the long list and item_short_card on the shorts
 * shelf; a tap hands the video to onClick.
 */
class VideoAdapter(
    private val items: List<VideoDto>,
    private val onClick: (VideoDto) -> Unit,
    @LayoutRes private val layout: Int = R.layout.item_video,
) : RecyclerView.Adapter<VideoAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val thumb: ImageView = v.findViewById(R.id.thumb)
        val title: TextView = v.findViewById(R.id.title)
        /** Only item_video has a meta line. */
        val meta: TextView? = v.findViewById(R.id.meta)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val v = items[position]
        holder.title.text = v.title
        // Null on item_short_card, so nothing is set there. E.g. 120 views and 14 likes show "120
        // izlenme · 14 beğeni".
        holder.meta?.text = "${v.views} izlenme · ${v.likes} beğeni"
        // The thumbnail comes from the server; the placeholder shows while it loads and when there
        // is none.
        val base = RetrofitProvider.baseUrl.removeSuffix("/")
        val src: Any? = if (!v.thumbnailPath.isNullOrEmpty()) base + v.thumbnailPath else null
        // Coil replaces the previous request of a reused view, so a recycled row gets no older
        // thumbnail.
        holder.thumb.load(src) {
            placeholder(R.drawable.bg_thumb_placeholder)
            error(R.drawable.bg_thumb_placeholder)
        }
        // Set again on each bind, so a recycled holder opens its new video.
        holder.itemView.setOnClickListener { onClick(v) }
    }

    override fun getItemCount() = items.size
}
