/*
 * Reads and writes AppVersionDto as a JSON object by hand. fromJson collects each known key into a
 * nullable local, then checks that the required key is there and fills in defaults before building
 * the object. toJson always writes all four keys in a fixed order. The per-type adapters are
 * looked up once from the Moshi instance passed in, and both directions share them.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for AppVersionDto mapping the snake_case keys; version is required.
 */
class AppVersionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AppVersionDto>() {
    /**
     * Indexes 0 to 3 below follow this name order.
     */
    private val options = JsonReader.Options.of("version", "apk_url", "release_notes", "force_update")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")
    /**
     * This one nullable-string adapter serves both apk_url and release_notes.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "apkUrl")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "forceUpdate")

    override fun fromJson(reader: JsonReader): AppVersionDto {
        var version: String? = null
        var apkUrl: String? = null
        var releaseNotes: String? = null
        // Starts as null so that a missing key can be told apart from an explicit false.
        var forceUpdate: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)
                // apk_url and release_notes accept an explicit null and stay null.
                1 -> apkUrl = nullableStringAdapter.fromJson(reader)
                2 -> releaseNotes = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for force_update is rejected even though a missing key is
                // allowed.
                3 -> forceUpdate = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("forceUpdate", "force_update", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra server fields
                    // do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing force_update becomes false, matching the constructor default; change both
        // together.
        return AppVersionDto(
            version = version ?: throw Util.missingProperty("version", "version", reader),
            apkUrl = apkUrl,
            releaseNotes = releaseNotes,
            forceUpdate = forceUpdate ?: false,
        )
    }

    override fun toJson(writer: JsonWriter, value: AppVersionDto?) {
        // A null value is refused here; writing nulls needs the adapter wrapped with nullSafe().
        val dto = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, dto.version)
        writer.name("apk_url")
        nullableStringAdapter.toJson(writer, dto.apkUrl)
        writer.name("release_notes")
        nullableStringAdapter.toJson(writer, dto.releaseNotes)
        writer.name("force_update")
        // force_update is always written, so a round trip through toJson and fromJson keeps it
        // even when it is false.
        booleanAdapter.toJson(writer, dto.forceUpdate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AppVersionDto)"
}
