// Stand-in for the app's server, which can't be had here: own code on the JDK's built-in HTTP
// server. It keeps everything in memory, seeded from a data file (stubs/server/seed.json), and
// serves the routes of the app's ApiService plus the chat stream, and the media files in
// stubs/server/media/. It tells its clients apart by their address. Start it alone with the
// command in the README.
package stubs.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

class StandInServer(seedJson: String) {

    private class Video(
        val id: Int, val title: String, val description: String?, val videoPath: String,
        val thumbnailPath: String?, var views: Int, var likes: Int, val isShort: Int, val createdAt: Long,
    ) {
        val likedBy = HashSet<String>()
    }

    private class Comment(
        val id: Int, val videoId: Int, val parentId: Int?, val nickname: String, val text: String, val createdAt: Long,
    )

    private class ChatMessage(val id: Int, val nickname: String, val text: String, val createdAt: Long)

    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val lock = Any()
    private val videos = ArrayList<Video>()
    private val comments = ArrayList<Comment>()
    private val chat = ArrayList<ChatMessage>()
    private val appVersion: Map<*, *>
    /** The nickname each client last commented under, by client address. */
    private val nicknames = HashMap<String, String>()
    private val streams = ArrayList<OutputStream>()
    private val media = File("stubs/server/media")

    private val daemons = ThreadFactory { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
    private val heartbeat = Executors.newSingleThreadScheduledExecutor(daemons)
    private val http: HttpServer = HttpServer.create()

    init {
        val seed = json.fromJson(seedJson) as Map<*, *>
        for (v in seed["videos"] as List<*>) {
            val m = v as Map<*, *>
            videos += Video(m.int("id")!!, m["title"] as String, m["description"] as String?, m["video_path"] as String,
                m["thumbnail_path"] as String?, m.int("views") ?: 0, m.int("likes") ?: 0, m.int("is_short") ?: 0,
                (m["created_at"] as Number).toLong())
        }
        for (c in seed["comments"] as List<*>) {
            val m = c as Map<*, *>
            comments += Comment(m.int("id")!!, m.int("video_id")!!, m.int("parent_id"), m["nickname"] as String,
                m["text"] as String, (m["created_at"] as Number).toLong())
        }
        for (c in seed["chat"] as List<*>) {
            val m = c as Map<*, *>
            chat += ChatMessage(m.int("id")!!, m["nickname"] as String, m["text"] as String, (m["created_at"] as Number).toLong())
        }
        appVersion = seed["app_version"] as Map<*, *>
        http.createContext("/api/") { ex ->
            try {
                route(ex)
            } catch (e: Exception) {
                send(ex, 500, mapOf("error" to e.toString()))
            }
        }
        // GET /media/{name}: a file of the media folder itself, nothing outside it.
        http.createContext("/media/") { ex ->
            val name = ex.requestURI.path.removePrefix("/media/")
            val file = media.listFiles()?.firstOrNull { it.isFile && it.name == name }
            if (ex.requestMethod != "GET" || file == null) {
                send(ex, 404, mapOf("error" to "Bulunamadı"))
            } else {
                ex.responseHeaders.add("Content-Type", URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream")
                ex.sendResponseHeaders(200, file.length())
                file.inputStream().use { it.copyTo(ex.responseBody) }
                ex.close()
            }
        }
        http.executor = Executors.newCachedThreadPool(daemons)
    }

    /** The base URL the app is pointed at, ending in "/". */
    val url: String get() = "http://${InetAddress.getLoopbackAddress().hostAddress}:${http.address.port}/"

    /** Starts on [port], or on a free one when it is 0. */
    fun start(port: Int = 0): StandInServer {
        http.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.start()
        // A quiet stream shows a closed client only when written to; the beat finds them.
        heartbeat.scheduleAtFixedRate({ broadcast(":\n\n") }, 1, 1, TimeUnit.SECONDS)
        return this
    }

    fun stop() {
        heartbeat.shutdownNow()
        synchronized(lock) { streams.forEach { runCatching { it.close() } }; streams.clear() }
        http.stop(0)
    }

    private fun route(ex: HttpExchange) {
        val parts = ex.requestURI.path.removePrefix("/api/").trim('/').split('/')
        val client = ex.remoteAddress.address.hostAddress
        val route = ex.requestMethod + " " + parts.mapIndexed { i, p -> if (i > 0 && p.toIntOrNull() != null) "#" else p }.joinToString("/")
        val id = parts.getOrNull(1)?.toIntOrNull() ?: parts.getOrNull(2)?.toIntOrNull()
        synchronized(lock) {
            when (route) {
                "GET videos" -> send(ex, 200, mapOf(
                    "long" to videos.filter { it.isShort == 0 }.map(::videoJson),
                    "shorts" to videos.filter { it.isShort == 1 }.map(::videoJson),
                ))
                "GET videos/#" -> video(ex, id) { v ->
                    send(ex, 200, mapOf(
                        "video" to videoJson(v),
                        "liked" to (client in v.likedBy),
                        "comments" to thread(v.id, null),
                        "myNickname" to (nicknames[client] ?: ""),
                    ))
                }
                "POST videos/#/like" -> video(ex, id) { v ->
                    if (v.likedBy.remove(client)) v.likes-- else { v.likedBy += client; v.likes++ }
                    send(ex, 200, mapOf("liked" to (client in v.likedBy), "likes" to v.likes))
                }
                "POST videos/#/view" -> video(ex, id) { v -> v.views++; send(ex, 204, null) }
                "POST videos/#/comments" -> video(ex, id) { v ->
                    val form = form(ex)
                    val nickname = form["nickname"].orEmpty().trim()
                    val text = form["text"].orEmpty().trim()
                    val parentId = form["parent_id"]?.toIntOrNull()
                    when {
                        text.isEmpty() -> send(ex, 400, mapOf("error" to "Yorum boş olamaz"))
                        parentId != null && comments.none { it.id == parentId && it.videoId == v.id } ->
                            send(ex, 400, mapOf("error" to "Yanıtlanan yorum yok"))
                        else -> {
                            val c = Comment((comments.maxOfOrNull { it.id } ?: 0) + 1, v.id, parentId, nickname, text,
                                System.currentTimeMillis())
                            comments += c
                            nicknames[client] = nickname
                            send(ex, 201, commentJson(c))
                        }
                    }
                }
                "POST chat/send" -> {
                    val form = form(ex)
                    val text = form["text"].orEmpty().trim()
                    if (text.isEmpty()) {
                        send(ex, 200, mapOf("ok" to false, "error" to "Mesaj boş olamaz"))
                    } else {
                        val m = ChatMessage((chat.maxOfOrNull { it.id } ?: 0) + 1, form["nickname"].orEmpty().trim(), text,
                            System.currentTimeMillis())
                        chat += m
                        broadcast(event("message", json.toJson(chatJson(m))))
                        send(ex, 200, mapOf("ok" to true))
                    }
                }
                // Moderation: the server's own route, which the app never calls.
                "DELETE chat/messages/#" -> {
                    if (chat.removeIf { it.id == id }) {
                        broadcast(event("delete", id.toString()))
                        send(ex, 204, null)
                    } else {
                        send(ex, 404, mapOf("error" to "Mesaj yok"))
                    }
                }
                "GET chat/stream" -> openStream(ex)
                "GET app/version" -> send(ex, 200, appVersion)
                else -> send(ex, 404, mapOf("error" to "Bulunamadı"))
            }
        }
    }

    private fun video(ex: HttpExchange, id: Int?, block: (Video) -> Unit) {
        val v = videos.firstOrNull { it.id == id }
        if (v == null) send(ex, 404, mapOf("error" to "Video yok")) else block(v)
    }

    /** The comments under [parentId] (top level when null), each with its replies nested. */
    private fun thread(videoId: Int, parentId: Int?): List<Map<String, Any?>> =
        comments.filter { it.videoId == videoId && it.parentId == parentId }
            .map { commentJson(it) + ("replies" to thread(videoId, it.id)) }

    private fun openStream(ex: HttpExchange) {
        ex.responseHeaders.add("Content-Type", "text/event-stream")
        ex.responseHeaders.add("Cache-Control", "no-cache")
        ex.sendResponseHeaders(200, 0)
        val out = ex.responseBody
        streams += out
        broadcast(event("online", streams.size.toString()))
        write(out, event("snapshot", json.toJson(chat.takeLast(SNAPSHOT_SIZE).map(::chatJson))))
    }

    /** Writes to every open stream; a stream that fails is closed, and the others hear the new count. */
    private fun broadcast(text: String) {
        synchronized(lock) {
            val dead = streams.filter { !write(it, text) }
            if (dead.isEmpty()) return
            streams -= dead.toSet()
            dead.forEach { runCatching { it.close() } }
            broadcast(event("online", streams.size.toString()))
        }
    }

    private fun write(out: OutputStream, text: String): Boolean = try {
        out.write(text.toByteArray())
        out.flush()
        true
    } catch (e: IOException) {
        false
    }

    private fun event(name: String, data: String) = "event: $name\ndata: $data\n\n"

    private fun form(ex: HttpExchange): Map<String, String> =
        ex.requestBody.readBytes().toString(Charsets.UTF_8).split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun send(ex: HttpExchange, status: Int, body: Any?) {
        if (body == null) {
            ex.sendResponseHeaders(status, -1)
        } else {
            val bytes = json.toJson(body).toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
        ex.close()
    }

    private fun videoJson(v: Video) = mapOf(
        "id" to v.id, "title" to v.title, "description" to v.description, "video_path" to v.videoPath,
        "thumbnail_path" to v.thumbnailPath, "views" to v.views, "likes" to v.likes, "is_short" to v.isShort,
        "created_at" to v.createdAt,
    )

    private fun commentJson(c: Comment) = mapOf(
        "id" to c.id, "video_id" to c.videoId, "parent_id" to c.parentId, "nickname" to c.nickname,
        "text" to c.text, "created_at" to c.createdAt,
    )

    private fun chatJson(m: ChatMessage) = mapOf("id" to m.id, "nickname" to m.nickname, "text" to m.text, "created_at" to m.createdAt)

    private fun Map<*, *>.int(key: String) = (this[key] as Number?)?.toInt()

    companion object {
        const val SNAPSHOT_SIZE = 50
    }
}

/** Runs the stand-in server alone: arguments are the port (default 8080) and the seed file. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val seed = File(args.getOrNull(1) ?: "stubs/server/seed.json").readText()
    val server = StandInServer(seed).start(port)
    println("Stand-in server at ${server.url}")
    Thread.currentThread().join()
}
