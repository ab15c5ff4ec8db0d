package dev.galtelix.miranner.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.api.RetrofitProvider
import dev.galtelix.miranner.data.model.VideoDto

/**
 * The long videos, one item_video row each; a tap hands the video to onClick.
 */
class VideoAdapter(
    private val items: List<VideoDto>,
    private val onClick: (VideoDto) -> Unit
) : RecyclerView.Adapter<VideoAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val thumb: ImageView = v.findViewById(R.id.thumb)
        val title: TextView = v.findViewById(R.id.title)
        val meta: TextView = v.findViewById(R.id.meta)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val v = items[position]
        holder.title.text = v.title
        holder.meta.text = "${v.views} izlenme · ${v.likes} beğeni"
        holder.thumb.loadThumb(v)
        holder.itemView.setOnClickListener { onClick(v) }
    }

    override fun getItemCount() = items.size
}

/**
 * Loads the video's thumbnail from the server, with the placeholder while it loads and when it
 * has none.
 */
internal fun ImageView.loadThumb(v: VideoDto) {
    val base = RetrofitProvider.baseUrl.removeSuffix("/")
    val src: Any? = if (!v.thumbnailPath.isNullOrEmpty()) base + v.thumbnailPath else null
    load(src) {
        placeholder(R.drawable.bg_thumb_placeholder)
        error(R.drawable.bg_thumb_placeholder)
    }
}
