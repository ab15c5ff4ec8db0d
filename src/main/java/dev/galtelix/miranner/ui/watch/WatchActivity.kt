/*
 * Plays one video chosen by an integer intent extra and shows its title, view count, likes,
 * description, comments and a banner ad. onCreate binds the views, connects the like and send
 * buttons to the view model, observes its state, then calls load. A Loaded state fills every view
 * and builds the player only the first time. LikeUpdated refreshes just the like count and icon,
 * and the two error states show toasts. onPause only pauses the player, while onDestroy releases
 * it.
 */
package dev.galtelix.miranner.ui.watch

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.api.RetrofitProvider
import dev.galtelix.miranner.data.prefs.Prefs

/** Basit video oynatıcı: ExoPlayer + başlık + açıklama + beğeni + yorumlar + AdMob bannerı. */
class WatchActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_VIDEO_ID = "video_id"
    }

    /**
     * This single instance is shared by the click handlers and the state observer below.
     */
    private val viewModel = WatchViewModel()

    private lateinit var playerView: PlayerView
    private lateinit var titleText: TextView
    private lateinit var viewsText: TextView
    private lateinit var likesText: TextView
    private lateinit var likeBtn: ImageButton
    private lateinit var descText: TextView
    private lateinit var commentsList: RecyclerView
    private lateinit var adView: AdView
    private lateinit var nickInput: EditText
    private lateinit var commentInput: EditText
    private lateinit var sendBtn: ImageButton

    /**
     * This stays null until the first Loaded state arrives and is null again after onDestroy; the
     * check in the Loaded branch depends on that.
     */
    private var player: ExoPlayer? = null
    private var videoId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watch)

        videoId = intent.getIntExtra(EXTRA_VIDEO_ID, 0)
        // A missing or non-positive id closes the screen before any view is looked up, so the rest
        // of onCreate never runs and the lateinit fields stay unset.
        if (videoId <= 0) { finish(); return }

        playerView = findViewById(R.id.player)
        titleText = findViewById(R.id.title)
        viewsText = findViewById(R.id.views)
        likesText = findViewById(R.id.likes_count)
        likeBtn = findViewById(R.id.like_btn)
        descText = findViewById(R.id.desc)
        commentsList = findViewById(R.id.comments_list)
        adView = findViewById(R.id.adView)
        nickInput = findViewById(R.id.nick_input)
        commentInput = findViewById(R.id.comment_input)
        sendBtn = findViewById(R.id.send_btn)

        commentsList.layoutManager = LinearLayoutManager(this)

        // Banner reklam
        adView.loadAd(AdRequest.Builder().build())

        val prefs = Prefs(this)
        // A stored, non-empty nickname prefills the input, but a later Loaded state overwrites it
        // with myNickname.
        prefs.nickname?.takeIf { it.isNotEmpty() }?.let { nickInput.setText(it) }

        likeBtn.setOnClickListener { viewModel.toggleLike() }
        sendBtn.setOnClickListener {
            // A blank nickname becomes "Misafir". A blank comment is dropped with no request and
            // leaves the input as it was.
            val nick = nickInput.text.toString().trim().ifBlank { "Misafir" }
            val text = commentInput.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            // The nickname is saved before posting, so it is kept even if the post later fails.
            prefs.nickname = nick
            viewModel.postComment(nick, text)
            commentInput.setText("")
        }

        viewModel.state.observe(this) { s ->
            when (s) {
                is WatchUiState.Loading -> {}
                is WatchUiState.Loaded -> {
                    val v = s.video
                    // Dropping the trailing slash means that a base ending in '/' and a videoPath
                    // starting with '/' join with a single slash.
                    val base = RetrofitProvider.baseUrl.removeSuffix("/")
                    titleText.text = v.title
                    viewsText.text = "${v.views} izlenme"
                    likesText.text = "❤ ${s.likes}"
                    likeBtn.setImageResource(
                        if (s.liked) R.drawable.ic_heart_filled else R.drawable.ic_heart
                    )
                    descText.text = v.description.orEmpty()
                    // A null or blank description hides the view; the line above already turned
                    // null into empty text.
                    descText.visibility = if (v.description.isNullOrBlank()) View.GONE else View.VISIBLE
                    nickInput.setText(s.myNickname)

                    // Each Loaded state builds a fresh adapter instead of updating the old one.
                    commentsList.adapter = CommentsAdapter(s.comments)

                    // Oynatıcıyı başlat
                    val uri = Uri.parse(base + v.videoPath)
                    // Later Loaded states refresh the text views but keep the same player and the
                    // media it is already playing.
                    if (player == null) {
                        val p = ExoPlayer.Builder(this).build()
                        playerView.player = p
                        p.setMediaItem(MediaItem.fromUri(uri))
                        p.prepare()
                        // Playback starts as soon as preparation finishes.
                        p.playWhenReady = true
                        player = p
                    }
                }
                is WatchUiState.LikeUpdated -> {
                    // Only the count and heart icon change here; the title, comments and player
                    // stay as they are.
                    likesText.text = "❤ ${s.likes}"
                    likeBtn.setImageResource(
                        if (s.liked) R.drawable.ic_heart_filled else R.drawable.ic_heart
                    )
                }
                is WatchUiState.CommentError -> Toast.makeText(this, s.message, Toast.LENGTH_SHORT).show()
                is WatchUiState.Error -> Toast.makeText(this, s.message, Toast.LENGTH_LONG).show()
            }
        }

        // Loading starts only after the listeners and observer are in place.
        viewModel.load(videoId)
    }

    /**
     * Pausing keeps the player and its media item; only onDestroy frees them.
     */
    override fun onPause() { super.onPause(); player?.pause() }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field after release stops onPause or the Loaded branch from using the
        // released instance.
        player?.release()
        player = null
    }
}
