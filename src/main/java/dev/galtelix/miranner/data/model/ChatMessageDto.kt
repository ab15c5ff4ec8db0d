/*
 * Holds one chat message decoded from JSON, with the created_at key mapped onto createdAt.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatMessageDto(
    val id: Int,
    val nickname: String,
    val text: String,
    @Json(name = "created_at") val createdAt: Long,
)
