/*
 * Converts VideosResponse to and from a JSON object with the keys long and shorts. Both keys are
 * decoded by one list-of-VideoDto adapter from Moshi, which depends on Moshi resolving an adapter
 * for VideoDto. fromJson collects both lists in any order, skips unknown keys and builds the
 * response once the object closes.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class VideosResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideosResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("long", "shorts")

  private val listOfVideoDtoAdapter: JsonAdapter<List<VideoDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoDto::class.java), emptySet(),
      "long")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("VideosResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): VideosResponse {
    var `long`: List<VideoDto>? = null
    var shorts: List<VideoDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Both lists are required: a JSON null fails here, and a missing key fails after
        // endObject, in the constructor call below.
        0 -> `long` = listOfVideoDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("long",
            "long", reader)
        1 -> shorts = listOfVideoDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shorts",
            "shorts", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VideosResponse(
        `long` = `long` ?: throw Util.missingProperty("long", "long", reader),
        shorts = shorts ?: throw Util.missingProperty("shorts", "shorts", reader)
    )
  }

  /**
   * Always writes long before shorts; a null value_ throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: VideosResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("long")
    listOfVideoDtoAdapter.toJson(writer, value_.`long`)
    writer.name("shorts")
    listOfVideoDtoAdapter.toJson(writer, value_.shorts)
    writer.endObject()
  }
}
