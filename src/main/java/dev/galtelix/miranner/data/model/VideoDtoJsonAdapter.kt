/*
 * Converts VideoDto to and from a JSON object with snake_case keys, using value adapters that
 * Moshi supplies once at construction. fromJson reads keys in any order into local nullable slots
 * and records in a bitmask which of the defaulted fields arrived. It then calls either the primary
 * constructor or a reflectively found defaults constructor, which is cached across calls. toJson
 * writes all nine keys in a fixed order.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VideoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoDto>() {
  /**
   * Key order here fixes the index that selectName returns, so the when branches in fromJson must
   * follow this order; a new key needs a branch at its index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
      "video_path", "thumbnail_path", "views", "likes", "is_short", "created_at")

  /**
   * One Int adapter serves every Int key: id, views, likes and is_short.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "createdAt")

  /**
   * Caches the defaults constructor. Volatile lets a reference stored by one thread be seen by
   * others; concurrent first calls may each look it up and store equivalent results.
   */
  @Volatile
  private var constructorRef: Constructor<VideoDto>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("VideoDto").append(')')
    }

  override fun fromJson(reader: JsonReader): VideoDto {
    var id: Int? = null
    var title: String? = null
    var description: String? = null
    var videoPath: String? = null
    var thumbnailPath: String? = null
    var views: Int? = 0
    var likes: Int? = 0
    var isShort: Int? = 0
    var createdAt: Long? = null
    // Bits 5, 6 and 7 match the constructor parameter positions of views, likes and isShort. They
    // start set and are cleared as each key is read, and a bit still set tells the defaults
    // constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key fails at once with unexpectedNull, but an absent key is
        // only reported after the object closes. A repeated key overwrites the earlier value.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // description and thumbnail_path accept null and stay null when absent, so they have no
        // mask bit.
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> videoPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoPath",
            "video_path", reader)
        4 -> thumbnailPath = nullableStringAdapter.fromJson(reader)
        5 -> {
          views = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("views", "views",
              reader)
          // Clears 0x20. For example, reading only views and likes leaves mask0 at 0xffffff9f,
          // which is not 0xffffff1f, so the reflective path supplies the is_short default.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          likes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes", "likes",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isShort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShort", "is_short",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        // created_at has no default and no mask bit, so omitting it fails in missingProperty.
        8 -> {
          createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "created_at", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when views, likes and is_short were all present, so the primary constructor can
    // run without reflection.
    if (mask0 == 0xffffff1f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return VideoDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        description = description,
        videoPath = videoPath ?: throw Util.missingProperty("videoPath", "video_path", reader),
        thumbnailPath = thumbnailPath,
        views = views!!,
        likes = likes!!,
        isShort = isShort!!,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
      val localConstructor: Constructor<VideoDto> = this.constructorRef ?:
          VideoDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0 and a null marker. Required
      // fields are checked while the arguments are built, so a missing one throws before any
      // instance is created.
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        title ?: throw Util.missingProperty("title", "title", reader),
        description,
        videoPath ?: throw Util.missingProperty("videoPath", "video_path", reader),
        thumbnailPath,
        views,
        likes,
        isShort,
        createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        mask0,
        null
      )
    }
  }

  /**
   * Names every key on each call, in the same order as options, and hands null description or
   * thumbnail_path to the nullable adapter. A null value_ throws unless this adapter is wrapped
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: VideoDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("video_path")
    stringAdapter.toJson(writer, value_.videoPath)
    writer.name("thumbnail_path")
    nullableStringAdapter.toJson(writer, value_.thumbnailPath)
    writer.name("views")
    intAdapter.toJson(writer, value_.views)
    writer.name("likes")
    intAdapter.toJson(writer, value_.likes)
    writer.name("is_short")
    intAdapter.toJson(writer, value_.isShort)
    writer.name("created_at")
    longAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
