/*
 * Loads a video with its comments, like status and the user's nickname from the API, and publishes
 * the outcome as WatchUiState through LiveData. load must succeed first, because it stores the
 * video in current, which toggleLike and postComment need before they do anything. Each call runs
 * in viewModelScope and writes its result into the same state stream, and a successful comment
 * triggers a fresh load.
 */
package dev.galtelix.miranner.ui.watch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dev.galtelix.miranner.data.api.RetrofitProvider
import dev.galtelix.miranner.data.model.VideoDto
import kotlinx.coroutines.launch

class WatchViewModel : ViewModel() {

    private val _state = MutableLiveData<WatchUiState>(WatchUiState.Loading)
    val state: LiveData<WatchUiState> = _state

    /**
     * Null until a load succeeds, so likes and comments are silently ignored before then.
     */
    private var current: VideoDto? = null
    private var liked = false
    private var likesCount = 0
    private var nick = ""

    fun load(videoId: Int) {
        _state.value = WatchUiState.Loading
        viewModelScope.launch {
            try {
                val r = RetrofitProvider.api.getVideo(videoId)
                current = r.video
                liked = r.liked
                likesCount = r.video.likes
                nick = r.myNickname
                _state.value = WatchUiState.Loaded(
                    video = r.video,
                    liked = r.liked,
                    likes = r.video.likes,
                    comments = r.comments,
                    myNickname = r.myNickname
                )
            } catch (e: Exception) {
                _state.value = WatchUiState.Error(e.message ?: "Hata")
            }
        }
    }

    fun toggleLike() {
        val v = current ?: return
        viewModelScope.launch {
            try {
                val r = RetrofitProvider.api.like(v.id)
                liked = r.liked
                likesCount = r.likes
                // Emits only the new flag and count instead of a full Loaded state, so comments
                // and video data are not resent.
                _state.value = WatchUiState.LikeUpdated(r.liked, r.likes)
            } catch (_: Exception) {
                // sessiz
            }
        }
    }

    fun postComment(nickname: String, text: String) {
        val v = current ?: return
        // A blank nickname is sent as "Misafir" rather than as an empty author.
        val n = nickname.ifBlank { "Misafir" }
        viewModelScope.launch {
            try {
                val resp = RetrofitProvider.api.comment(v.id, n, text, null)
                if (resp.isSuccessful) {
                    // listeyi yenile
                    load(v.id)
                } else {
                    _state.value = WatchUiState.CommentError("Yorum gönderilemedi (HTTP ${resp.code()})")
                }
            } catch (e: Exception) {
                _state.value = WatchUiState.CommentError(e.message ?: "Hata")
            }
        }
    }

    /**
     * Returns the nickname from the last successful load, or an empty string before any.
     */
    fun currentNick(): String = nick
}
