/*
 * Holds an ok flag and an optional error, which default to false and null.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatSendResponse(
    val ok: Boolean = false,
    val error: String? = null,
)
