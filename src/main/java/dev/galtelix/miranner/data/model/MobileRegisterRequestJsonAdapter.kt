/*
 * Converts MobileRegisterRequest to and from a JSON object with a required token and an optional
 * kind. One String adapter serves both fields, and unknown keys are skipped on input.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobileRegisterRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MobileRegisterRequest>() {
    private val options = JsonReader.Options.of("token", "kind")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): MobileRegisterRequest {
        var token: String? = null
        var kind: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "token", reader)
                // An explicit "kind": null throws here, but leaving kind out does not, because the
                // still-null local falls back to "android" below.
                1 -> kind = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("kind", "kind", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example {"token":"t"} yields kind "android" and {"token":"t","kind":"other"} keeps
        // "other", while a body without token throws.
        return MobileRegisterRequest(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            kind = kind ?: "android",
        )
    }

    override fun toJson(writer: JsonWriter, value: MobileRegisterRequest?) {
        val request = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, request.token)
        // kind is always written, even when it equals the fallback, so a round trip keeps the
        // value as it was.
        writer.name("kind")
        stringAdapter.toJson(writer, request.kind)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MobileRegisterRequest)"
}
