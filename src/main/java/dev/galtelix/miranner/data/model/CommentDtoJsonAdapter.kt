/*
 * Converts comment JSON objects with snake_case keys to CommentDto and back, fetching each field
 * adapter once from the given Moshi and reusing it on every call. fromJson collects keys in any
 * order into nullable locals, checks the required ones after the object closes, then picks a
 * constructor call by whether replies arrived. toJson names all seven keys in a fixed order.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CommentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CommentDto>() {
    /**
     * Each key's position here is the index that selectName returns and the when branches in
     * fromJson match on, so inserting or reordering a key shifts every branch after it.
     */
    private val options = JsonReader.Options.of(
        "id",
        "video_id",
        "parent_id",
        "nickname",
        "text",
        "created_at",
        "replies",
    )
    /**
     * The last argument only names the field in lookup errors, and each adapter is shared by every
     * field of its type, so intAdapter also decodes video_id and stringAdapter also decodes text.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")
    /**
     * Boxed Int, so parent_id is the one field where both a JSON null and an absent key give a
     * null parentId, with no way to tell the two apart.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "parentId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "nickname")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "createdAt")
    /**
     * Reply elements decode through whatever adapter moshi resolves for CommentDto, so a reply can
     * carry its own replies list.
     */
    private val listOfCommentDtoAdapter = moshi.adapter<List<CommentDto>>(
        Types.newParameterizedType(List::class.java, CommentDto::class.java),
        emptySet(),
        "replies",
    )

    override fun toString(): String = "GeneratedJsonAdapter(CommentDto)"

    override fun fromJson(reader: JsonReader): CommentDto {
        // Every local starts as null so that after the loop null means the key never appeared; a
        // repeated key simply overwrites the earlier value.
        var id: Int? = null
        var videoId: Int? = null
        var parentId: Int? = null
        var nickname: String? = null
        var text: String? = null
        var createdAt: Long? = null
        var replies: List<CommentDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> videoId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("videoId", "video_id", reader)
                2 -> parentId = nullableIntAdapter.fromJson(reader)
                3 -> nickname = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("nickname", "nickname", reader)
                4 -> text = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("text", "text", reader)
                5 -> createdAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                6 -> replies = listOfCommentDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("replies", "replies", reader)
                -1 -> {
                    // selectName returns -1 for an unlisted key without consuming it, so the name
                    // and then its value must both be skipped to keep the reader aligned, e.g. an
                    // extra "likes": 3 is dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example {"id":5,"video_id":2,"nickname":"a","text":"hi","created_at":42} passes all
        // five checks and leaves parentId and replies null, so it reaches the second constructor
        // call.
        val commentId = id ?: throw Util.missingProperty("id", "id", reader)
        val commentVideoId = videoId ?: throw Util.missingProperty("videoId", "video_id", reader)
        val commentNickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader)
        val commentText = text ?: throw Util.missingProperty("text", "text", reader)
        val commentCreatedAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)

        // replies gelmediyse CommentDto'nun varsayılan değeri kullanılır
        return if (replies != null) {
            CommentDto(
                id = commentId,
                videoId = commentVideoId,
                parentId = parentId,
                nickname = commentNickname,
                text = commentText,
                createdAt = commentCreatedAt,
                replies = replies,
            )
        } else {
            CommentDto(
                id = commentId,
                videoId = commentVideoId,
                parentId = parentId,
                nickname = commentNickname,
                text = commentText,
                createdAt = commentCreatedAt,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CommentDto?) {
        val comment = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, comment.id)
        writer.name("video_id")
        intAdapter.toJson(writer, comment.videoId)
        writer.name("parent_id")
        // With the writer's serializeNulls off, Moshi drops the pending parent_id name when the
        // value is null, so the output can have six keys.
        nullableIntAdapter.toJson(writer, comment.parentId)
        writer.name("nickname")
        stringAdapter.toJson(writer, comment.nickname)
        writer.name("text")
        stringAdapter.toJson(writer, comment.text)
        writer.name("created_at")
        longAdapter.toJson(writer, comment.createdAt)
        writer.name("replies")
        listOfCommentDtoAdapter.toJson(writer, comment.replies)
        writer.endObject()
    }
}
