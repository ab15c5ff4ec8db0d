/*
 * Checks how each model type parses through a plain Moshi instance: which absent keys take
 * defaults, which missing keys throw, and which explicit nulls are refused or kept. Shared JSON
 * fragments build each case, and the rejects helper passes only when parsing throws
 * JsonDataException.
 */
package dev.galtelix.miranner.data.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test

/** The committed adapters' rules, read through Moshi as the app reads its server's answers. */
class JsonAdaptersTest {
    private val moshi = Moshi.Builder().build()

    /**
     * The !! turns a null result, such as from the JSON literal null, into a failure.
     */
    private fun <T> parse(type: Class<T>, json: String): T = moshi.adapter(type).fromJson(json)!!

    /**
     * fail throws an AssertionError, which the catch below does not take, so an accepted input
     * fails the test.
     */
    private fun rejects(type: Class<*>, json: String) {
        try {
            parse(type, json)
            fail("accepted $json as ${type.simpleName}")
        } catch (_: JsonDataException) {
        }
    }

    /**
     * Lacks created_at, views, likes and is_short, so each case decides those keys.
     */
    private val video = """"id":1,"title":"T","description":null,"video_path":"/v.mp4","thumbnail_path":null"""
    /**
     * A top-level comment with neither a parent_id nor a replies key.
     */
    private val comment = """"id":5,"video_id":1,"nickname":"Ali","text":"Selam","created_at":9"""

    @Test
    fun absentKeysTakeTheirDefaults() {
        // The unknown extra key is skipped, and the absent views and likes fall back to 0.
        val v = parse(VideoDto::class.java, """{$video,"is_short":1,"created_at":7,"extra":[1]}""")
        assertEquals(listOf(0, 0, 1), listOf(v.views, v.likes, v.isShort))
        assertEquals(7L, v.createdAt)
        val all = parse(VideoDto::class.java, """{$video,"views":3,"likes":2,"is_short":0,"created_at":7}""")
        assertEquals(listOf(3, 2, 0), listOf(all.views, all.likes, all.isShort))

        // The nested reply carries parent_id 5 and no replies key, so its own replies default to
        // an empty list.
        val c = parse(CommentDto::class.java, """{$comment,"replies":[{$comment,"id":6,"parent_id":5}]}""")
        assertNull(c.parentId)
        assertEquals(5, c.replies.single().parentId)
        assertEquals(emptyList<CommentDto>(), c.replies.single().replies)

        // ok defaults to false, so an answer without it reads as a failure.
        assertEquals(ChatSendResponse(ok = false, error = null), parse(ChatSendResponse::class.java, "{}"))
        assertEquals(ChatSendResponse(ok = true, error = "x"),
            parse(ChatSendResponse::class.java, """{"ok":true,"error":"x"}"""))
        assertEquals("android", parse(MobileRegisterRequest::class.java, """{"token":"t"}""").kind)
        val videoJson = """{$video,"created_at":1}"""
        assertEquals("", parse(VideoDetailResponse::class.java,
            """{"video":$videoJson,"liked":true,"comments":[]}""").myNickname)
        assertEquals("Ali", parse(VideoDetailResponse::class.java,
            """{"video":$videoJson,"liked":true,"comments":[],"myNickname":"Ali"}""").myNickname)
        // Only version is needed; the other three keys take null, null and false.
        assertEquals(AppVersionDto("1.2.0", null, null, false), parse(AppVersionDto::class.java, """{"version":"1.2.0"}"""))
    }

    @Test
    fun missingRequiredKeysAreRejected() {
        // The video fragment alone lacks created_at, which is required.
        rejects(VideoDto::class.java, """{$video}""")
        rejects(VideoDto::class.java, """{"id":1,"title":"T","created_at":1}""")
        rejects(CommentDto::class.java, """{"id":5,"video_id":1,"nickname":"Ali","text":"Selam"}""")
        rejects(ChatMessageDto::class.java, """{"id":1,"nickname":"a","text":"b"}""")
        rejects(LikeResponse::class.java, """{"liked":true}""")
        rejects(VideosResponse::class.java, """{"long":[]}""")
        rejects(VideoDetailResponse::class.java, """{"liked":true,"comments":[]}""")
        rejects(MobileRegisterRequest::class.java, """{"kind":"android"}""")
        rejects(AppVersionDto::class.java, """{"apk_url":"u"}""")
    }

    @Test
    fun explicitNullIsRejectedUnlessTheFieldIsNullable() {
        // Each case here sends null for a key that the type accepts only as non-null, whether that
        // key is required or defaulted, such as views.
        rejects(VideoDto::class.java, """{$video,"title":null,"created_at":1}""")
        rejects(VideoDto::class.java, """{$video,"views":null,"created_at":1}""")
        rejects(CommentDto::class.java, """{$comment,"replies":null}""")
        rejects(ChatMessageDto::class.java, """{"id":1,"nickname":"a","text":null,"created_at":1}""")
        rejects(ChatSendResponse::class.java, """{"ok":null}""")
        rejects(LikeResponse::class.java, """{"liked":true,"likes":null}""")
        rejects(VideosResponse::class.java, """{"long":null,"shorts":[]}""")
        rejects(MobileRegisterRequest::class.java, """{"token":"t","kind":null}""")
        rejects(AppVersionDto::class.java, """{"version":"1","force_update":null}""")

        // Nullable fields accept an explicit null and keep it.
        assertNull(parse(CommentDto::class.java, """{$comment,"parent_id":null}""").parentId)
        assertNull(parse(ChatSendResponse::class.java, """{"ok":true,"error":null}""").error)
        assertNull(parse(AppVersionDto::class.java, """{"version":"1","apk_url":null}""").apkUrl)
    }
}
