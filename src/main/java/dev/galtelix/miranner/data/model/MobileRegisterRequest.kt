/*
 * Carries a token string and a kind that falls back to "android".
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileRegisterRequest(
    val token: String,

    val kind: String = "android",
)
