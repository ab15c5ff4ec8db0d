/*
 * Pairs a boolean liked flag with an integer like count.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LikeResponse(val liked: Boolean, val likes: Int)
