/*
 * Reads and writes LikeResponse as a JSON object with a boolean liked and an integer likes. Both
 * keys are required on input, a null for either is rejected, unknown keys are skipped, and a
 * repeated key overwrites the earlier value.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LikeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LikeResponse>() {
    /**
     * Indexes 0 and 1 are what the when branches below match, so key order here must stay in step
     * with them.
     */
    private val options = JsonReader.Options.of("liked", "likes")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "liked")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "likes")

    override fun fromJson(reader: JsonReader): LikeResponse {
        var liked: Boolean? = null
        var likes: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> liked = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("liked", "liked", reader)
                1 -> likes = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("likes", "likes", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The missing-key checks run only after endObject, so {"liked": true} fails on likes,
        // while {"liked": false, "likes": 0, "x": 1} decodes with x ignored.
        return LikeResponse(
            liked = liked ?: throw Util.missingProperty("liked", "liked", reader),
            likes = likes ?: throw Util.missingProperty("likes", "likes", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: LikeResponse?) {
        val response = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are always written liked then likes, whatever order the input used.
        writer.name("liked")
        booleanAdapter.toJson(writer, response.liked)
        writer.name("likes")
        intAdapter.toJson(writer, response.likes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LikeResponse)"
}
