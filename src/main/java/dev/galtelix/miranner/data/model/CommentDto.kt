/*
 * Holds one comment decoded from JSON with snake_case keys; parentId may be null, and replies
 * nests further comments, defaulting to an empty list.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentDto(
    val id: Int,
    @Json(name = "video_id") val videoId: Int,
    @Json(name = "parent_id") val parentId: Int?,
    val nickname: String,
    val text: String,
    @Json(name = "created_at") val createdAt: Long,
    val replies: List<CommentDto> = emptyList(),
)
