/*
 * Holds one parsed video-detail reply: a video, a liked flag, its comments and an optional
 * nickname.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoDetailResponse(
    val video: VideoDto,
    val liked: Boolean,
    val comments: List<CommentDto>,
    @Json(name = "myNickname") val myNickname: String = ""
)
