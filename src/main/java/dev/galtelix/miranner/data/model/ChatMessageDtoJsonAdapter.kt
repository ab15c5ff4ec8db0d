/*
 * Converts ChatMessageDto to and from a JSON object with the keys id, nickname, text and
 * created_at. Reading matches each key against a fixed option list and hands its value to a
 * per-type adapter taken from the supplied Moshi. Each value is held in a nullable local until the
 * object closes, and only then is the DTO built. Writing emits all four keys in a fixed order
 * through the same adapters, which are fetched once at construction.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatMessageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatMessageDto>() {
    /**
     * selectName returns an index into this list, so the branches 0 to 3 in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "nickname", "text", "created_at")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "nickname")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "createdAt")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ChatMessageDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ChatMessageDto {
        // Each local starts null so a key that never appeared can be told from one that was read;
        // a duplicate key overwrites the earlier value.
        var id: Int? = null
        var nickname: String? = null
        var text: String? = null
        var createdAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys give -1 and are skipped with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any of these fields throws at once rather than
                // counting as absent.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
                        "nickname", reader)
                2 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                3 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                else -> {
                }
            }
        }
        reader.endObject()
        // A local still null here means its key was missing; for example, an object without
        // created_at throws missingProperty naming createdAt.
        return ChatMessageDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                nickname = nickname ?: throw Util.missingProperty("nickname", "nickname",
                        reader),
                text = text ?: throw Util.missingProperty("text", "text", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatMessageDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("created_at")
        longAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
