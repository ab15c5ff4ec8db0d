/*
 * Binds each video to a full-page slide with a thumbnail, title, view count and its own looping
 * player. A player is built and prepared paused on every bind, played when its slide's view
 * attaches to the window and paused when it detaches. It is released when the holder is recycled.
 * The holder's player field is the state these callbacks share, and a tap on the slide toggles
 * play and pause.
 */
package dev.galtelix.miranner.ui.shorts

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.api.RetrofitProvider
import dev.galtelix.miranner.data.model.VideoDto

class ShortsPagerAdapter(private val items: List<VideoDto>) :
    RecyclerView.Adapter<ShortsPagerAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val playerView: PlayerView = v.findViewById(R.id.player)
        val title: TextView = v.findViewById(R.id.title)
        val views: TextView = v.findViewById(R.id.views)
        val thumb: ImageView = v.findViewById(R.id.thumb)
        var player: ExoPlayer? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_short_slide, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val v = items[position]
        val base = RetrofitProvider.baseUrl.removeSuffix("/")
        holder.title.text = v.title
        holder.views.text = "${v.views} izlenme"

        // A null or empty thumbnail path loads null rather than the bare base URL.
        val thumbSrc: Any? = if (!v.thumbnailPath.isNullOrEmpty()) base + v.thumbnailPath else null
        holder.thumb.load(thumbSrc) {
            placeholder(R.drawable.bg_thumb_placeholder)
            error(R.drawable.bg_thumb_placeholder)
        }

        // A new player is built on every bind, one per bound page. A holder can be rebound without
        // being recycled, so its old player is released first.
        holder.player?.release()
        val p = ExoPlayer.Builder(holder.itemView.context).build()
        holder.playerView.player = p
        p.setMediaItem(MediaItem.fromUri(Uri.parse(base + v.videoPath)))
        p.repeatMode = Player.REPEAT_MODE_ONE
        // Playback starts only from onViewAttachedToWindow, not from binding.
        p.playWhenReady = false
        p.prepare()
        holder.player = p

        // Tek dokun: dur/devam.
        holder.itemView.setOnClickListener {
            // Uses the player captured in this bind, which matches holder.player because each bind
            // sets a new listener.
            if (p.isPlaying) p.pause() else p.play()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        holder.player?.play()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        holder.player?.pause()
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.player?.release()
        // Clearing the field keeps later attach, detach or bind calls from touching a released
        // player.
        holder.player = null
    }
}
