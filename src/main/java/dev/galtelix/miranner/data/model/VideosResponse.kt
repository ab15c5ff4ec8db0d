/*
 * Pairs two VideoDto lists, read from the JSON keys long and shorts.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VideosResponse(
    val `long`: List<VideoDto>,
    val shorts: List<VideoDto>
)
