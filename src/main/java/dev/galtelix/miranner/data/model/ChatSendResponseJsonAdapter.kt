/*
 * Converts ChatSendResponse to and from a JSON object with the keys ok and error. While reading, a
 * bit mask records which keys appeared. If both appeared, the plain constructor is called.
 * Otherwise the Kotlin default-arguments constructor is called by reflection, so the declared
 * defaults fill the gaps. That constructor is looked up once and cached for later calls, and
 * writing always emits both keys.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatSendResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatSendResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "error")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "ok")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "error")

    /**
     * Volatile, so a constructor cached by one thread is seen by other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ChatSendResponse>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ChatSendResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ChatSendResponse {
        var ok: Boolean? = false
        var error: String? = null
        // All bits start set, meaning "use the default"; bit 0 is cleared when ok is read and bit
        // 1 when error is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ok = booleanAdapter.fromJson(reader)
                    if (ok != null) {
                        mask0 = mask0 and 0xfffffffe.toInt()
                    } else {
                        throw Util.unexpectedNull("ok", "ok", reader)
                    }
                }
                1 -> {
                    // A null error is accepted and still counts as present, so its bit is cleared.
                    error = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared; for example, a body holding only error
        // leaves mask0 at 0xfffffffe and goes to the reflective path.
        if (mask0 == 0xfffffffc.toInt()) {
            return ChatSendResponse(
                ok = ok!!,
                error = error,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructor: Constructor<ChatSendResponse>? = constructorRef
            if (constructor == null) {
                constructor = ChatSendResponse::class.java.getDeclaredConstructor(Boolean::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = constructor
            }
            // The mask tells the constructor which parameters to default, and the trailing null
            // fills the marker parameter.
            return constructor.newInstance(ok, error, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChatSendResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
