/*
 * Sealed set of states that WatchActivity renders: a loading marker, a full snapshot, a like-only
 * update, and two message errors shown as short or long toasts.
 */
package dev.galtelix.miranner.ui.watch

import dev.galtelix.miranner.data.model.CommentDto
import dev.galtelix.miranner.data.model.VideoDto

sealed class WatchUiState {
    object Loading : WatchUiState()
    data class Loaded(
        val video: VideoDto,
        val liked: Boolean,
        val likes: Int,
        val comments: List<CommentDto>,
        val myNickname: String
    ) : WatchUiState()
    data class LikeUpdated(val liked: Boolean, val likes: Int) : WatchUiState()
    data class CommentError(val message: String) : WatchUiState()
    data class Error(val message: String) : WatchUiState()
}
