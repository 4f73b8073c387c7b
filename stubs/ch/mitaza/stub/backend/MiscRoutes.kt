// Stand-in for the app's own REST backend: reference data, the v1/prismic CMS proxy (banners,
// brand page), FAQ and HTML pages, deep-link patterns, devices (ATO), notification centre
// (Beamer) and interest (Synapse) services.
package ch.mitaza.stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant

class MiscRoutes(private val store: Store, private val baseUrl: () -> String) {

    fun register(route: (String, String, (Req) -> Resp) -> Unit) = with(store) {
        // --- reference data (RDApi) ---
        route("GET", "v4/reference-data") { req ->
            if (req.q("platform") != "android") throw detailed(400, "400", "Unknown platform")
            val rd = referenceData.deep()
            val min = rd.o("appSettings")!!.o("android")!!.str("minVersion") ?: "0"
            rd.addProperty("forceUpdate", compareVersions(req.q("version") ?: "0", min) < 0)
            ok(rd)
        }

        // --- CMS proxy (PrismicRefApi, PrismicDataApiInternal) ---
        route("GET", "v1/prismic") { _ ->
            ok(JsonObject().apply { add("refs", jsonArray(listOf(mapOf("id" to "master", "ref" to content.str("prismicRef"), "label" to "Master", "isMasterRef" to true)))) })
        }
        route("GET", "v1/prismic/documents/search") { req ->
            req.q("ref")?.let { if (it != content.str("prismicRef")) throw detailed(404, "404", "Unknown ref $it") }
            val m = Regex("""at\(my\.([\w-]+)\.uid,\s*"([^"]+)"\)""").find(req.q("q") ?: "") ?: throw detailed(400, "400", "Unsupported query")
            val (type, uid) = m.destructured
            val docs = content.arr("prismic").filter { d -> d.getAsJsonArray("types").any { it.asString == type } && d.getAsJsonArray("uids").any { it.asString == uid } }
            val lang = req.q("lang")?.lowercase()
            val chosen = docs.filter { lang == null || it.str("lang")?.lowercase() == lang }.ifEmpty { docs.filter { it.str("lang") == "en-us" } }
            ok(JsonObject().apply {
                addProperty("page", 1); addProperty("total_results_size", chosen.size)
                add("results", jsonArray(chosen.map { d -> mapOf("id" to d.str("id"), "uid" to uid, "type" to type, "lang" to d.str("lang"), "data" to d.get("data")) }))
            })
        }

        // --- MiscApi ---
        route("GET", "v3/faq") { req ->
            val faq = content.o("faq")
            ok(JsonObject().apply { add("items", faq!!.get(req.lang) ?: faq!!.get("en")) })
        }
        route("GET", "v1/pages/{slug}") { req ->
            val page = content.o("pages")!!.o(req.params[0]) ?: throw detailed(404, "404", "Page not found")
            Resp(200, page.str(req.q("lang") ?: req.lang) ?: page.str("en"), "text/html; charset=utf-8")
        }

        // --- DeepLinkSchemaApi (website base URL; same server) ---
        route("GET", "deeplink-schema.json") { _ -> ok(content.get("deepLinkPatterns")) }

        // --- ATOApi (devices of the logged-in user; PIN resend) ---
        // approve/report: POST as declared by ATOApi (PUT accepted too)
        route("GET", "v1/ato/devices") { req ->
            val (_, u) = user(req)
            val list = devices[u.str("id")!!].orEmpty()
            ok(JsonObject().apply { addProperty("total_count", list.size); add("data", jsonArray(list)) })
        }
        for (m in listOf("PUT", "POST")) {
            route(m, "v1/ato/devices/{token}/approve") { req -> ok(deviceUpdate(req, "approved_at")) }
            route(m, "v1/ato/devices/{token}/report") { req -> ok(deviceUpdate(req, "escalated_at")) }
        }
        route("POST", "v1/ato/otp/resend") { req ->
            val u = userByEmail(req.obj.str("email")) ?: throw detailed(404, "4002", "Unknown account", "ato")
            val id = u.str("id")!!
            if (!u.bool("ato") && otps[id] == null) throw detailed(400, "4002", "No code is pending for this account", "ato")
            val pin = (1000 + java.security.SecureRandom().nextInt(9000)).toString() // 4 digits, as the PIN screen takes
            otps[id] = pin
            // Nothing is emailed here: the new PIN is only printed to stdout and kept in otps,
            // even though the reply says a code has been sent to the address.
            println("[backend] PIN for ${u.str("email")}: $pin")
            ok(JsonObject().apply { addProperty("message", "A new code has been sent to ${u.str("email")}") })
        }

        // --- BeamerApi (notification centre): new notifications for the user's language and channel ---
        route("GET", "v1/notifications/state") { req ->
            val key = referenceData.o("beamer")?.str("key")
            if (req.q("key").isNullOrBlank() || req.q("key") != key) throw plainError(401, "Unknown product key")
            val user = req.q("userId") ?: ""
            val list = notificationsFor(req)
            val seen = notificationsSeen[user] ?: 0
            ok(JsonObject().apply {
                addProperty("hasNew", list.any { it.int("id") > seen })
                addProperty("url", baseUrl() + "v1/notifications/page?language=${req.q("language") ?: req.lang}&userId=$user&channel=${req.q("channel") ?: ""}")
            })
        }
        route("GET", "v1/notifications/page") { req ->
            val list = notificationsFor(req)
            req.q("userId")?.let { u -> notificationsSeen[u] = maxOf(notificationsSeen[u] ?: 0, list.maxOfOrNull { it.int("id") } ?: 0) }
            Resp(200, "<html><body>" + list.joinToString("") { "<h2>${it.str("title")}</h2>" } + "</body></html>", "text/html; charset=utf-8")
        }

        // --- SynapseApi (interest notifications; Completable, no body read) ---
        for ((path, fields) in listOf(
            "v1/interest/collection-brand" to listOf("collectionId", "brandId"),
            "v1/interest/product-brand" to listOf("productId", "brandId"),
            "v1/interest/product" to listOf("productId", "collectionId", "brandId"),
        )) {
            route("POST", path) { req -> synapse(req, path, fields) }
            route("GET", path) { req -> synapse(req, path, fields) }
        }
    }

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }; val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) { val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }; if (d != 0) return d }
        return 0
    }

    private fun Store.deviceUpdate(req: Req, field: String): JsonObject {
        val (_, u) = user(req)
        val d = devices[u.str("id")!!]?.firstOrNull { it.str("token") == req.params[0] } ?: throw detailed(404, "404", "Device not found")
        d.addProperty(field, Instant.now().toString())
        if (field == "escalated_at") { d.addProperty("risk", 1.0); d.add("approved_at", null) } else d.addProperty("risk", 0.0)
        return d
    }

    /** Notifications for the language and channel/filter sent, newer than the user's sign-up. */
    private fun Store.notificationsFor(req: Req): List<JsonObject> {
        val lang = (req.q("language") ?: req.lang).lowercase()
        val filters = listOfNotNull(req.q("channel"), req.q("businessUnit"), req.q("categoryId")).flatMap { it.split(';', ',') }.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.toSet()
        val since = req.q("daysSinceSignUp")?.toIntOrNull()?.takeIf { it > 0 }
        return content.arr("notifications").filter { n ->
            n.str("language") == lang &&
                (n.str("filter") == null || n.str("filter")!!.lowercase() in filters) &&
                (since == null || n.int("ageDays") <= since)
        }
    }

    private fun Store.synapse(req: Req, path: String, fields: List<String>): Resp {
        val key = req.q("key") ?: req.header("x-api-key")
        val domain = req.q("domain") ?: req.q("domainId")
        if (key.isNullOrBlank()) throw plainError(401, "Missing key")
        if (domain !in content.getAsJsonArray("synapseDomains").map { it.asString }) throw plainError(400, "Unknown domain $domain")
        val values = fields.associateWith { req.q(it) }
        if (values.values.all { it.isNullOrBlank() }) throw plainError(400, "Nothing to record")
        interests += values + ("type" to path) + ("domain" to domain)
        return Resp(204)
    }
}
