// Stand-in for the app's own REST backend: session, login/register (with the ATO PIN challenge)
// and the user account (v3/user..., gifts, orders, returns, order PDF).
package ch.mitaza.stub.backend

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** The session of the request's bearer token; 401 when it is missing, unknown or expired. */
fun Store.session(req: Req): Session =
    sessionOf(req.bearer) ?: throw detailed(401, "401", "Invalid or expired token", "auth")

/** The logged-in user of the request; 403 for an anonymous session. */
fun Store.user(req: Req): Pair<Session, JsonObject> {
    val s = session(req)
    val u = s.userId?.let { users[it] } ?: throw detailed(403, "403", "Login required", "auth")
    return s to u
}

fun Store.userJson(u: JsonObject, token: String? = null): JsonObject {
    val o = JsonObject()
    for ((k, v) in u.entrySet()) if (k !in setOf("password", "passwordHash", "devices", "addresses", "cards", "gifts", "ato", "createdAt", "credit")) o.add(k, v.deepCopy())
    val id = u.str("id")!!
    val mine = orders.filter { it.str("userId") == id }
    val last = mine.mapNotNull { it.str("createdAt") }.maxOrNull()
    val created = u.str("createdAt")?.let { LocalDate.parse(it.take(10)) } ?: LocalDate.now()
    o.add("stats", JsonObject().apply {
        addProperty("credit", u.num("credit"))
        addProperty("totalOrders", mine.size)
        addProperty("daysAfterLastPurchase", last?.let { ChronoUnit.DAYS.between(LocalDate.parse(it.take(10)), LocalDate.now()) } ?: -1)
        addProperty("daysSinceSignUp", ChronoUnit.DAYS.between(created, LocalDate.now()))
    })
    val until = u.str("freeShippingUntil")?.let { LocalDate.parse(it) }
    val days = until?.let { ChronoUnit.DAYS.between(LocalDate.now(), it) }
    o.addProperty("hasFreeShipping", days != null && days >= 0)
    o.addProperty("freeShippingRemainingDays", (days?.takeIf { it >= 0 } ?: 0).toString())
    o.addProperty("emailHash", hashPassword(u.str("email")!!.lowercase()))
    // the seed's newsletter page is a path on this server
    u.str("stIframe")?.takeIf { !it.contains("://") }?.let { o.addProperty("stIframe", baseUrl + it) }
    if (token != null) o.addProperty("token", token)
    return o
}

class SessionRoutes(private val store: Store) {
    fun register(route: (String, String, (Req) -> Resp) -> Unit) = with(store) {
        // --- tokens (TokenApi, AuthenticationApi) ---
        route("GET", "v5/session") { req ->
            val old = req.q("token")?.takeIf { it.isNotBlank() && it != "null" }
            if (old == null) {
                ok(JsonObject().apply { addProperty("token", issueToken(newSession())) })
            } else {
                val s = sessionForRenewal(old) ?: throw detailed(401, "401", "Unknown token", "auth")
                revokeToken(old)
                ok(JsonObject().apply { addProperty("token", issueToken(s)) })
            }
        }
        route("PUT", "v5/session") { req -> login(req) }
        route("POST", "v5/session") { req -> registerUser(req) }
        route("DELETE", "v5/session") { req ->
            sessionOf(req.bearer)?.let { endSession(it) }
            Resp(204)
        }
        route("GET", "v5/session/mglh") { req ->
            val (_, u) = user(req)
            ok(JsonObject().apply { addProperty("mglh", hashPassword("mglh:" + u.str("id"))) })
        }
        route("POST", "v1/captcha/android") { req ->
            // Only tokens the SafetyNet stand-in hands out for a solved check: "standin-recaptcha:<siteKey>:<UUID>".
            val captcha = req.obj.str("captcha")
            val valid = captcha != null && Regex("standin-recaptcha:[^:\\s]+:[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}").matches(captcha)
            ok(JsonObject().apply {
                addProperty("validCaptcha", valid); addProperty("isValidCaptcha", valid)
                addProperty("message", if (valid) "Captcha verified" else "Captcha invalid")
            })
        }
        route("POST", "v3/user/password") { req ->
            val email = req.obj.str("email") ?: throw detailed(400, "2098", "Email is required")
            // No email is sent: a known address is only added to passwordResets. Unknown addresses
            // get the same reply, so the answer never shows whether an account exists.
            if (userByEmail(email) != null) passwordResets += email
            ok(JsonObject().apply { addProperty("message", "If an account exists for $email, a reset link has been sent.") })
        }

        // --- account (AccountApi) ---
        route("GET", "v3/user") { req -> ok(userJson(user(req).second)) }
        route("PUT", "v3/user") { req ->
            val (_, u) = user(req)
            val b = req.obj
            b.str("email")?.let { e ->
                if (!e.equals(u.str("email"), true) && userByEmail(e) != null) throw detailed(400, "2098", "Email already in use")
                u.addProperty("email", e)
            }
            for (k in listOf("firstname", "lastname", "prefix", "language")) b.str(k)?.let { u.addProperty(k, it) }
            b.str("my_deals_default_region")?.let { u.addProperty("city", it) }
            ok(userJson(u))
        }
        route("POST", "v3/user/deletion-request") { req ->
            val (_, u) = user(req)
            u.addProperty("deletionRequestedAt", Instant.now().toString())
            ok(JsonObject().apply { addProperty("message", "Your deletion request has been registered.") })
        }
        route("PATCH", "v3/user/password") { req ->
            val (_, u) = user(req)
            val b = req.obj
            if (!passwordMatches(u, b.str("old"))) throw detailed(400, "2098", "The current password is wrong")
            val new = b.str("new") ?: ""
            checkPolicy(new)
            setPassword(u, new)
            ok(userJson(u))
        }
        route("PATCH", "v3/user/email") { req ->
            val (s, u) = user(req)
            val e = req.obj.str("email")?.trim() ?: ""
            if (!e.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw detailed(400, "2098", "Invalid email address")
            if (userByEmail(e)?.let { it !== u } == true) throw detailed(400, "2098", "Email already in use")
            u.addProperty("email", e)
                ok(userJson(u, issueToken(s)))
        }
        route("GET", "v1.1/gifts") { req ->
            val (_, u) = user(req)
            ok(JsonObject().apply { add("gifts", jsonArray(u.arr("gifts"))) })
        }
        route("GET", "v3/user/orders/returns") { req ->
            val (_, u) = user(req)
            ok(JsonObject().apply { add("items", jsonArray(returns.filter { it.str("userId") == u.str("id") }.map { returnView(it) })) })
        }
        route("GET", "v3/user/orders") { req -> ordersPage(req) }
        route("GET", "v3/user/orders/{orderId}") { req -> ok(orderView(ownOrder(req, req.params[0]))) }
        route("GET", "v3/user/orders/{orderId}/items") { req ->
            val o = ownOrder(req, req.params[0])
            ok(JsonObject().apply { add("items", jsonArray(o.arr("items").map { it.without("productId") })) })
        }
        route("GET", "v3/user/orders/{orderId}/returns/{rmaId}") { req ->
            val o = ownOrder(req, req.params[0])
            val r = returns.firstOrNull { it.str("orderId") == o.str("id") && it.str("id") == req.params[1] }
                ?: throw detailed(404, "2000", "Return not found")
            ok(JsonObject().apply { add("items", jsonArray(listOf(returnView(r)))) })
        }
        route("POST", "v3/user/orders/{orderId}/returns") { req -> returnItems(req) }
        route("GET", "v3/user/order_pdf/{orderId}") { req -> Resp(200, orderPdf(ownOrder(req, req.params[0])), "application/pdf") }

        // --- addresses and cards ---
        route("GET", "v3/user/addresses") { req ->
            ok(JsonObject().apply { add("addresses", jsonArray(user(req).second.arr("addresses"))) })
        }
        route("POST", "v3/user/addresses") { req ->
            val (s, u) = user(req)
            ok(addressAndToken(saveAddress(u, req.obj, null), req, s))
        }
        route("PUT", "v3/user/addresses/{addressId}") { req ->
            val (s, u) = user(req)
            ok(addressAndToken(saveAddress(u, req.obj, req.params[0].toLong()), req, s))
        }
        route("DELETE", "v3/user/addresses/{addressId}") { req ->
            val (_, u) = user(req)
            val list = u.getAsJsonArray("addresses")
            val i = list?.indexOfFirst { it.asJsonObject.get("id").asLong == req.params[0].toLong() } ?: -1
            if (i < 0) throw detailed(404, "1000", "Address not found")
            list!!.remove(i)
            Resp(204)
        }
        route("GET", "v3/user/credit-cards") { req ->
            ok(JsonObject().apply { add("creditCards", jsonArray(user(req).second.arr("cards"))) })
        }
        route("DELETE", "v3/user/credit-cards") { req ->
            val (_, u) = user(req)
            val id = req.obj.get("transaction_id")?.asLong ?: throw detailed(400, "400", "transaction_id is required")
            val list = u.getAsJsonArray("cards")
            val i = list?.indexOfFirst { it.asJsonObject.get("id").asLong == id } ?: -1
            if (i < 0) throw detailed(404, "404", "Card not found")
            list!!.remove(i)
            Resp(204)
        }
        route("POST", "v3/user/contact") { req ->
            val (_, u) = user(req)
            val b = req.obj
            // The app sends the subject's label (ContactViewModel); its id is taken as well.
            val subjects = referenceData.o("contactForm")?.arr("subjectList")?.flatMap { listOfNotNull(it.str("id"), it.str("label")) } ?: emptyList()
            if (b.str("subject") !in subjects) throw detailed(400, "2098", "Unknown subject")
            if (b.str("message").isNullOrBlank()) throw detailed(400, "2098", "The message is empty")
            b.str("orderId")?.takeIf { it.isNotBlank() }?.let { id ->
                if (orders.none { it.str("id") == id && it.str("userId") == u.str("id") }) throw detailed(400, "2098", "Unknown order")
            }
            contactMessages += b.deep().apply { addProperty("userId", u.str("id")) }
            ok(JsonObject().apply { addProperty("message", "Thank you, we will answer you within 48 hours.") })
        }
    }

    private fun JsonObject.without(vararg keys: String) = deepCopy().also { c -> keys.forEach { c.remove(it) } }

    private fun Store.checkPolicy(password: String) {
        if (password.length < 8 || !password.any { it.isDigit() } || !password.any { it.isLetter() })
            throw detailed(400, "2098", "The password needs at least 8 characters, with letters and digits")
    }

    /** PUT v5/session: email/password, hash key, or a provider body. */
    private fun Store.login(req: Req): Resp {
        val s = session(req)
        val b = req.obj
        val u: JsonObject = when {
            b.has("password") -> {
                val u = userByEmail(b.str("email")) ?: throw detailed(401, "1", "Wrong email or password")
                if (!passwordMatches(u, b.str("password"))) throw detailed(401, "1", "Wrong email or password")
                u
            }
            b.bool("withFacebook") || b.bool("withGoogle") || b.bool("withApple") ->
                userByEmail(b.str("email")) ?: throw detailed(404, "2", "No account for this social login")
            else -> {
                // login link: {"<key>" or "hash": value} where value is the user's login hash
                val value = b.entrySet().firstOrNull()?.value?.asString ?: throw detailed(400, "1", "Missing credentials")
                users.values.firstOrNull { it.str("loginHash") == value } ?: throw detailed(401, "1", "Invalid login link")
            }
        }
        if (u.str("deletionRequestedAt") != null) throw detailed(403, "4002", "This account is being deleted", "ato")
        atoCheck(u, b.get("otp")?.takeIf { it.isJsonObject }?.asJsonObject)
        attachUser(s, u.str("id")!!)
        val token = issueToken(s)
        return ok(JsonObject().apply { addProperty("token", token); add("user", userJson(u, token)) })
    }

    /**
     * PIN challenge for users marked "ato": an unknown device (no trusted device) gets 4001 with a
     * challenge context; the PIN (printed on stdout, see [Store.otps]) comes back as otp.otpInput.
     */
    private fun Store.atoCheck(u: JsonObject, otp: JsonObject?) {
        if (!u.bool("ato")) return
        val id = u.str("id")!!
        val input = otp?.str("otpInput")
        val expected = otps[id]
        if (input == null || expected == null) {
            val pin = (1000 + java.security.SecureRandom().nextInt(9000)).toString() // the app's PIN screen takes 4 digits
            otps[id] = pin
            println("[backend] PIN for ${u.str("email")}: $pin")
            val ctx = JsonObject().apply { addProperty("challengeId", "c" + nextId()); addProperty("email", u.str("email")); addProperty("channel", "email") }
            throw detailed(403, "4001", "We sent a code to your email address. Enter it to continue.", "ato", ctx)
        }
        if (input != expected) {
            throw detailed(403, "4010", "The code is wrong or has expired.", "ato", otp.deepCopy().apply { remove("otpInput") })
        }
        otps.remove(id)
        devices.getOrPut(id) { mutableListOf() }.forEach { it.addProperty("is_current_device", false) }
        devices.getValue(id) += JsonObject().apply {
            addProperty("token", "d" + nextId()); addProperty("risk", 0.1)
            addProperty("approved_at", Instant.now().toString()); add("escalated_at", null)
            addProperty("created_at", Instant.now().toString()); addProperty("last_seen_at", Instant.now().toString())
            addProperty("user_id", id); addProperty("is_current_device", true)
            add("context", deviceContext())
        }
        u.addProperty("ato", false)
    }

    private fun deviceContext() = JsonObject().apply {
        addProperty("ip", "local"); addProperty("type", "mobile")
        add("location", null)
        add("user_agent", JsonObject().apply { addProperty("raw", "ExampleStore Android"); addProperty("mobile", true); addProperty("os", "Android"); addProperty("platform", "Android") })
        add("properties", JsonObject().apply { addProperty("manufacturer", "unknown"); addProperty("model", "unknown"); addProperty("type", "phone") })
    }

    /** POST v5/session: email registration or a provider body. */
    private fun Store.registerUser(req: Req): Resp {
        val s = session(req)
        val b = req.obj
        val email = b.str("email")?.trim()
        if (email == null || !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw detailed(400, "2098", "Invalid email address")
        if (userByEmail(email) != null) throw detailed(409, "2098", "An account already exists for this email")
        val u = JsonObject()
        u.addProperty("id", "u" + nextId())
        u.addProperty("email", email)
        u.addProperty("firstname", b.str("firstName") ?: b.str("firstname") ?: "")
        u.addProperty("lastname", b.str("lastName") ?: b.str("lastname") ?: "")
        u.addProperty("gender", "")
        u.addProperty("city", "")
        u.addProperty("language", req.lang)
        u.addProperty("loginType", when { b.bool("withFacebook") -> 1; b.bool("withGoogle") -> 2; b.bool("withApple") -> 3; else -> 0 })
        u.addProperty("subscribed", b.bool("subscribed"))
        u.addProperty("credit", 0.0)
        u.addProperty("createdAt", LocalDate.now().toString())
        u.add("addresses", com.google.gson.JsonArray()); u.add("cards", com.google.gson.JsonArray()); u.add("gifts", com.google.gson.JsonArray())
        if (b.has("password")) {
            val p = b.str("password") ?: ""
            checkPolicy(p)
            setPassword(u, p)
        } else if (!(b.bool("withFacebook") || b.bool("withGoogle") || b.bool("withApple"))) {
            throw detailed(400, "2098", "A password is required")
        }
        users[u.str("id")!!] = u
        devices[u.str("id")!!] = mutableListOf()
        attachUser(s, u.str("id")!!)
        val token = issueToken(s)
        return ok(JsonObject().apply { addProperty("token", token); add("user", userJson(u, token)) })
    }

    private fun Store.ownOrder(req: Req, id: String): JsonObject {
        val (_, u) = user(req)
        return orders.firstOrNull { it.str("id") == id && it.str("userId") == u.str("id") } ?: throw detailed(404, "2101", "Order not found")
    }

    private fun orderView(o: JsonObject) = o.without("userId", "items", "archived", "quoteId")

    /** GET v3/user/orders: orderType orders|archivedOrders|archivedCoupons, saleType[] filter, paging. */
    private fun Store.ordersPage(req: Req): Resp {
        val (_, u) = user(req)
        val type = req.q("orderType") ?: "orders"
        val saleTypes = req.query["saleType[]"].orEmpty()
        val coupons = setOf("dc", "dt")
        val list = orders.filter { it.str("userId") == u.str("id") }.filter {
            when (type) {
                "archivedOrders" -> it.bool("archived") && it.str("saleType") !in coupons
                "archivedCoupons" -> it.bool("archived") && it.str("saleType") in coupons
                else -> !it.bool("archived")
            }
        }.filter { saleTypes.isEmpty() || it.str("saleType") in saleTypes }.sortedByDescending { it.str("createdAt") }
        val page = maxOf(1, req.q("page")?.toIntOrNull() ?: 1)
        val size = req.q("pageSize")?.toIntOrNull()?.takeIf { it > 0 } ?: list.size.coerceAtLeast(1)
        val slice = list.drop((page - 1) * size).take(size)
        return ok(JsonObject().apply {
            add("items", jsonArray(slice.map { orderView(it) }))
            addProperty("total", list.size); addProperty("page", page); addProperty("pageSize", size)
        })
    }

    /** A return as the app reads it (ReturnsNM): its order's name and invoice, lines with sku and the reason's id. */
    private fun Store.returnView(r: JsonObject): JsonObject {
        val o = orders.firstOrNull { it.str("id") == r.str("orderId") }
        val reasons = referenceData.o("returnProduct")?.arr("reasons").orEmpty()
        return r.without("userId").apply {
            addProperty("rmaId", r.str("id")); addProperty("saleName", o?.str("name"))
            addProperty("statusName", r.str("status")?.replaceFirstChar { it.uppercase() }); addProperty("invoiceIncrementId", o?.str("invoiceNumber"))
            add("orderItems", jsonArray(r.arr("items").map { l -> JsonObject().apply {
                addProperty("name", l.str("name")); addProperty("qty", l.int("qty"))
                addProperty("sku", o?.arr("items")?.firstOrNull { it.str("itemId") == l.str("itemId") }?.str("sku"))
                addProperty("finalReason", reasons.firstOrNull { it.str("value") == l.str("reason") }?.int("id"))
            } }))
        }
    }

    /** POST v3/user/orders/{id}/returns {items:{itemId:{qty,reason}}} */
    private fun Store.returnItems(req: Req): Resp {
        val o = ownOrder(req, req.params[0])
        if (!o.bool("returnProductAllowed")) throw detailed(400, "2000", "Returns are not allowed for this order")
        val maxDays = referenceData.o("settings")?.int("maxDaysForReturn", 30) ?: 30
        val created = o.str("createdAt")?.let { LocalDate.parse(it.take(10)) }
        if (created != null && ChronoUnit.DAYS.between(created, LocalDate.now()) > maxDays) throw detailed(400, "2000", "The return period is over")
        val wanted = req.obj.o("items") ?: throw detailed(400, "2000", "No items to return")
        val reasons = referenceData.o("returnProduct")?.arr("reasons")?.map { it.get("value").asString }.orEmpty() // the app sends the reason's value
        val lines = mutableListOf<JsonObject>()
        for ((itemId, v) in wanted.entrySet()) {
            val item = o.arr("items").firstOrNull { it.str("itemId") == itemId } ?: throw detailed(400, "2000", "Unknown item $itemId")
            val qty = v.asJsonObject.int("qty")
            val reason = v.asJsonObject.get("reason")?.asString
            if (qty <= 0 || qty > item.int("qtyShipped") - item.int("qtyReturned")) throw detailed(400, "2000", "Quantity not returnable for ${item.str("name")}")
            if (reasons.isNotEmpty() && reason !in reasons) throw detailed(400, "2000", "Unknown return reason")
            lines += JsonObject().apply { addProperty("itemId", itemId); addProperty("name", item.str("name")); addProperty("qty", qty); addProperty("reason", reason) }
        }
        for (l in lines) o.arr("items").first { it.str("itemId") == l.str("itemId") }.let { it.addProperty("qtyReturned", it.int("qtyReturned") + l.int("qty")) }
        val rma = JsonObject().apply {
            addProperty("id", "R" + nextId()); addProperty("orderId", o.str("id")); addProperty("userId", o.str("userId"))
            addProperty("status", "pending"); addProperty("createdAt", Instant.now().toString()); add("items", jsonArray(lines))
        }
        returns += rma
        return ok(JsonObject().apply { addProperty("message", "Your return request has been registered."); addProperty("rmaId", rma.str("id")) })
    }

    private fun Store.saveAddress(u: JsonObject, b: JsonObject, id: Long?): JsonObject = saveUserAddress(u, b, id)

    private fun addressAndToken(a: JsonObject, req: Req, s: Session) = JsonObject().apply {
        add("address", a); addProperty("token", req.bearer)
    }

    /** A minimal one-page PDF listing the order. */
    private fun orderPdf(o: JsonObject): ByteArray {
        val lines = listOf("Order ${o.str("friendlyId") ?: o.str("id")}", "Date ${o.str("createdAt")}") +
            o.arr("items").map { "${it.int("qtyShipped")} x ${it.str("name")}  CHF ${"%.2f".format(it.num("rowTotalInclTax"))}" } +
            listOf("Total CHF ${"%.2f".format(o.num("total"))}")
        val text = lines.mapIndexed { i, l -> "BT /F1 12 Tf 50 ${780 - i * 18} Td (${l.replace("(", "[").replace(")", "]")}) Tj ET" }.joinToString("\n")
        val objs = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$text\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        )
        val sb = StringBuilder("%PDF-1.4\n")
        val offsets = objs.mapIndexed { i, body -> sb.length.also { sb.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = sb.length
        sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { sb.append("%010d 00000 n \n".format(it)) }
        sb.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return sb.toString().toByteArray(Charsets.ISO_8859_1)
    }
}

/** Create (id null) or update an address of the user; checks the required fields. */
fun Store.saveUserAddress(u: JsonObject, b: JsonObject, id: Long?): JsonObject {
    val missing = listOf("firstName", "lastName", "street1", "postcode").filter { b.str(it).isNullOrBlank() }
    if (missing.isNotEmpty()) throw detailed(400, "1001", "Please fill in: ${missing.joinToString()}")
    val country = b.str("country") ?: "CH"
    if (country == "CH" && !b.str("postcode")!!.matches(Regex("\\d{4}"))) throw detailed(400, "1000", "Invalid Swiss postcode")
    if (!u.has("addresses")) u.add("addresses", com.google.gson.JsonArray())
    val list = u.getAsJsonArray("addresses")
    val existing = id?.let { i -> list.map { it.asJsonObject }.firstOrNull { it.get("id").asLong == i } ?: throw detailed(404, "1000", "Address not found") }
    val a = JsonObject()
    a.addProperty("id", id ?: nextId())
    for (k in listOf("rawPrefix", "firstName", "lastName", "company", "street1", "street2", "city", "postcode", "phone", "lat", "lng", "driverNote")) a.add(k, b.get(k)?.deepCopy() ?: existing?.get(k)?.deepCopy())
    a.addProperty("country", country)
    if (a.str("city").isNullOrBlank()) a.addProperty("city", content.o("zipcodes")?.str(b.str("postcode")!!))
    val makeDefault = b.bool("isDefault") || b.bool("default_billing") || list.size() == 0
    a.addProperty("default_billing", makeDefault || (existing?.bool("default_billing") ?: false))
    a.addProperty("isDefault", a.bool("default_billing"))
    a.addProperty("isSame", b.get("isSame")?.takeIf { !it.isJsonNull }?.asBoolean ?: false)
    if (makeDefault) list.forEach { it.asJsonObject.addProperty("default_billing", false); it.asJsonObject.addProperty("isDefault", false) }
    if (existing != null) list.set(list.indexOfFirst { it.asJsonObject.get("id").asLong == id }, a) else list.add(a)
    return a
}
