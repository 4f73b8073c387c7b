// Stand-in for the app's own REST backend (main API, v1/prismic CMS proxy, notification centre,
// interest and device services): a small in-memory server on 127.0.0.1 for local runs and tests.
package ch.mitaza.stub.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** One request as the handlers see it. */
class Req(
    val method: String,
    val path: String,
    val params: List<String>,
    val query: Map<String, List<String>>,
    val headers: Map<String, String>,
    val rawBody: ByteArray,
) {
    val body: JsonElement by lazy {
        val text = String(rawBody, Charsets.UTF_8)
        if (text.isBlank()) JsonNull.INSTANCE else runCatching { JsonParser.parseString(text) }.getOrElse { JsonNull.INSTANCE }
    }
    val obj: JsonObject get() = body.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    fun q(name: String): String? = query[name]?.firstOrNull()
    fun header(name: String): String? = headers[name.lowercase()]
    val bearer: String? get() = header("authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() && it != "null" }
    val lang: String get() = header("accept-language")?.take(2)?.lowercase()?.takeIf { it in setOf("de", "fr", "en", "it") } ?: "en"
}

/** One answer: a status and a JSON value or raw bytes. */
class Resp(val status: Int, val body: Any? = null, val contentType: String = "application/json; charset=utf-8")

/** Thrown by handlers to answer with an error status and body. */
class HttpError(val status: Int, val body: JsonObject) : RuntimeException(body.toString())

fun ok(body: Any?) = Resp(200, body)

/** DetailedErrorNM body: {error:{title,code,type}, context, message}. */
fun detailed(status: Int, code: String, message: String, type: String = "error", context: JsonObject? = null): HttpError {
    val o = JsonObject()
    o.add("error", JsonObject().apply { addProperty("title", message); addProperty("code", code); addProperty("type", type) })
    if (context != null) o.add("context", context)
    o.addProperty("message", message)
    return HttpError(status, o)
}

/** ErrorNM-style body: {message, errorCodes, errorMessages}. */
fun plainError(status: Int, message: String, code: String? = null): HttpError {
    val o = JsonObject()
    o.addProperty("message", message)
    if (code != null) {
        o.add("errorCodes", gson.toJsonTree(listOf(code)))
        o.add("errorMessages", gson.toJsonTree(listOf(message)))
    }
    return HttpError(status, o)
}

val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

private class Route(val method: String, pattern: String, val handler: (Req) -> Resp) {
    // "{x}" matches one path segment; the captured segments reach the handler as params.
    val regex = Regex("^" + pattern.trim('/').split('/').joinToString("/") { if (it.startsWith("{")) "([^/]+)" else Regex.escape(it) } + "/?$")
}

class BackendServer(private val port: Int = 0) {
    val store = Store()
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    /** Base URL of the running server, ending in a slash, e.g. http://127.0.0.1:8080/ */
    val baseUrl: String
        get() = "http://127.0.0.1:${server?.address?.port ?: error("server not started")}/"

    init {
        SessionRoutes(store).register(this::route)
        ShopRoutes(store).register(this::route)
        MiscRoutes(store, { baseUrl }).register(this::route)
    }

    private fun route(method: String, pattern: String, handler: (Req) -> Resp) {
        routes += Route(method, pattern, handler)
    }

    fun start(): BackendServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.executor = Executors.newFixedThreadPool(4)
        s.start()
        server = s
        store.baseUrl = baseUrl
        return this
    }

    fun stop() {
        server?.stop(0)
        (server?.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val resp = try {
            dispatch(ex)
        } catch (e: HttpError) {
            Resp(e.status, e.body)
        } catch (e: Exception) {
            Resp(500, JsonObject().apply { addProperty("message", e.toString()) })
        }
        val bytes: ByteArray = when (val b = resp.body) {
            null -> ByteArray(0)
            is ByteArray -> b
            is String -> if (resp.contentType.startsWith("application/json")) gson.toJson(b).toByteArray() else b.toByteArray()
            is JsonElement -> gson.toJson(b).toByteArray()
            else -> gson.toJson(b).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", resp.contentType)
        if (resp.status == 204 || bytes.isEmpty()) {
            ex.sendResponseHeaders(resp.status, -1)
        } else {
            ex.sendResponseHeaders(resp.status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        ex.close()
    }

    private fun dispatch(ex: HttpExchange): Resp {
        val path = ex.requestURI.rawPath.trim('/')
        val query = LinkedHashMap<String, MutableList<String>>()
        ex.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val k = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            val v = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            query.getOrPut(k) { mutableListOf() } += v
        }
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val body = ex.requestBody.readBytes()
        if (store.maintenance && headers["x-maintenance-bypass"] != "true") {
            throw plainError(503, "Maintenance in progress")
        }
        var pathMatched = false
        for (r in routes) {
            val m = r.regex.find(path) ?: continue
            pathMatched = true
            if (r.method != ex.requestMethod) continue
            val params = m.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }
            return r.handler(Req(ex.requestMethod, path, params, query, headers, body))
        }
        throw if (pathMatched) plainError(405, "Method not allowed") else plainError(404, "Not found: /$path")
    }
}

/** Standalone: `BackendServerKt <port>` (0 or nothing = any free port). */
fun main(args: Array<String>) {
    val server = BackendServer(args.firstOrNull()?.toIntOrNull() ?: 0).start()
    println("Backend stand-in listening on ${server.baseUrl}")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}
