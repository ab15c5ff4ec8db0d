/*
 * Describes one video as it arrives in JSON, with snake_case keys mapped by @Json; views, likes
 * and isShort fall back to zero when their keys are missing.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoDto(
    val id: Int,
    val title: String,
    val description: String?,
    @Json(name = "video_path") val videoPath: String, 
    @Json(name = "thumbnail_path") val thumbnailPath: String?,
    val views: Int = 0,
    val likes: Int = 0,
    @Json(name = "is_short") val isShort: Int = 0,
    @Json(name = "created_at") val createdAt: Long
)
