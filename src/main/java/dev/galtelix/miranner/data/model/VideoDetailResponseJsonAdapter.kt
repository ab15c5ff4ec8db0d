/*
 * Converts VideoDetailResponse to and from JSON, handing each field to a Moshi adapter that is
 * built once in the constructor. fromJson collects the fields into nullable locals and uses a bit
 * mask to record whether myNickname appeared. If it appeared, the normal constructor is called.
 * Otherwise a reflected defaults constructor is cached and used, so the declared default applies.
 * toJson writes all four fields in a fixed order.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class VideoDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VideoDetailResponse>() {
    /**
     * Each name's position (0 to 3) is the branch number in fromJson's when, so this list and
     * those branches must stay in the same order.
     */
    private val options = JsonReader.Options.of("video", "liked", "comments", "myNickname")

    private val videoDtoAdapter: JsonAdapter<VideoDto> = moshi.adapter(VideoDto::class.java, emptySet(), "video")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "liked")
    private val listOfCommentDtoAdapter = moshi.adapter<List<CommentDto>>(
        Types.newParameterizedType(List::class.java, CommentDto::class.java),
        emptySet(), "comments"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "myNickname")

    @Volatile private var constructorRef: Constructor<VideoDetailResponse>? = null

    override fun fromJson(reader: JsonReader): VideoDetailResponse? {
        var videoVar: VideoDto? = null
        var likedVar: Boolean? = null
        var commentsVar: List<CommentDto>? = null
        var myNicknameVar: String? = null
        // A set bit means "use the default". Only bit 3 (myNickname) is ever cleared, so the mask
        // stays -1 if the nickname is absent and becomes -1 and ~8 = -9 if it is present.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null for any known key throws instead of being stored, even for the
                // nickname that has a default.
                0 -> { videoVar = videoDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video", "video", reader) }
                1 -> { likedVar = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liked", "liked", reader) }
                2 -> { commentsVar = listOfCommentDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments", "comments", reader) }
                3 -> { myNicknameVar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("myNickname", "myNickname", reader); mask = mask and 0xFFFFFFF7.toInt() }
            }
        }
        reader.endObject()
        // A mask of -9 means the nickname was read, so the !! below cannot fail and the plain
        // constructor is enough; a missing video, liked or comments still throws.
        if (mask == -9) {
            return VideoDetailResponse(
                video = videoVar ?: throw Util.missingProperty("video", "video", reader),
                liked = likedVar ?: throw Util.missingProperty("liked", "liked", reader),
                comments = commentsVar ?: throw Util.missingProperty("comments", "comments", reader),
                myNickname = myNicknameVar!!
            )
        }
        var ctor = constructorRef
        // The lookup is cached in the volatile field. The trailing Int and marker parameters
        // belong to the constructor Kotlin generates for default arguments, which reads the mask
        // to decide whether to fill in myNickname.
        if (ctor == null) { ctor = VideoDetailResponse::class.java.getDeclaredConstructor(VideoDto::class.java, Boolean::class.javaPrimitiveType, List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER); constructorRef = ctor }
        return ctor.newInstance(
            videoVar ?: throw Util.missingProperty("video", "video", reader),
            likedVar ?: throw Util.missingProperty("liked", "liked", reader),
            commentsVar ?: throw Util.missingProperty("comments", "comments", reader),
            myNicknameVar, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoDetailResponse?) {
        if (value_ == null) {
            // Null values are rejected here; wrapping the adapter with nullSafe() writes them
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video"); videoDtoAdapter.toJson(writer, value_.video)
        writer.name("liked"); booleanAdapter.toJson(writer, value_.liked)
        writer.name("comments"); listOfCommentDtoAdapter.toJson(writer, value_.comments)
        writer.name("myNickname"); stringAdapter.toJson(writer, value_.myNickname)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VideoDetailResponse)"
}
