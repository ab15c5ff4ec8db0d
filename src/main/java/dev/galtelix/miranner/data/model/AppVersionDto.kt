package dev.galtelix.miranner.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * version is required; apk_url and release_notes may be absent or null, and force_update defaults
 * to false when omitted.
 */
@JsonClass(generateAdapter = true)
data class AppVersionDto(
    val version: String,
    @Json(name = "apk_url") val apkUrl: String?,
    @Json(name = "release_notes") val releaseNotes: String?,
    @Json(name = "force_update") val forceUpdate: Boolean = false,
)
