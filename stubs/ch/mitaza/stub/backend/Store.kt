// Stand-in for the app's own REST backend: its in-memory state (seeded from the class path
// resources backend/*.json) and the session/token rules.
package ch.mitaza.stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

fun seed(name: String): JsonElement {
    val stream = Store::class.java.classLoader.getResourceAsStream("backend/$name")
        ?: error("seed resource backend/$name not on the class path")
    return stream.reader(Charsets.UTF_8).use { JsonParser.parseReader(it) }
}

fun JsonObject.str(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.asString
fun JsonObject.num(k: String, d: Double = 0.0): Double = get(k)?.takeIf { !it.isJsonNull }?.asDouble ?: d
fun JsonObject.int(k: String, d: Int = 0): Int = get(k)?.takeIf { !it.isJsonNull }?.asInt ?: d
fun JsonObject.o(k: String): JsonObject? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.bool(k: String): Boolean = get(k)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
fun JsonObject.arr(k: String): List<JsonObject> = get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
fun JsonObject.deep(): JsonObject = deepCopy()
fun jsonArray(items: Iterable<Any?>): JsonArray = JsonArray().also { a -> items.forEach { a.add(gson.toJsonTree(it)) } }
fun round2(v: Double): Double = Math.round(v * 100.0) / 100.0

class CartItem(val itemId: Long, val productId: Long, val optionId: Long?, var qty: Int, var receiverName: String?)

class Cart(val id: String) {
    val items = mutableListOf<CartItem>()
    var touchedAt: Long = System.currentTimeMillis()
    var discountCode: String? = null
    val selectedGifts = mutableSetOf<String>()
}

class Session(val id: String, var userId: String?, var cart: Cart) {
    var shippingAddressId: Long? = null
    var billingAddressId: Long? = null
    var driverNote: String? = null
    /** mobile token of the prepared payment for the current cart, if any */
    var preparedPayment: String? = null
}

/** A prepared or finished payment: the cart it paid and how. */
class Payment(val token: String, val sessionId: String, val cartId: String, val method: String, var paid: Boolean)

class Store {
    /** this server's base URL (set when it starts), for seed links that are paths on it */
    @Volatile var baseUrl: String = ""
    private val random = SecureRandom()
    private val ids = AtomicLong(100000)
    fun nextId(): Long = ids.incrementAndGet()
    fun newToken(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    /** Answer 503 to everything but requests with X-Maintenance-Bypass: true (the app always sends the header, "false" unless bypassing). */
    @Volatile var maintenance = false
    /** Lifetime of one access token; an expired one gets 401 and must be renewed through GET v5/session. */
    @Volatile var tokenLifetimeMillis: Long = 60 * 60 * 1000L

    val referenceData: JsonObject = seed("reference-data.json").asJsonObject
    val catalogue: JsonObject = seed("catalogue.json").asJsonObject
    val content: JsonObject = seed("content.json").asJsonObject
    val categories: List<JsonObject> = catalogue.arr("categories")
    val products: List<JsonObject> = catalogue.arr("products")
    val users: MutableMap<String, JsonObject> = ConcurrentHashMap<String, JsonObject>().also { m ->
        seed("users.json").asJsonArray.forEach { u -> m[u.asJsonObject.str("id")!!] = u.asJsonObject }
    }
    val orders: MutableList<JsonObject> = java.util.Collections.synchronizedList(content.arr("orders").toMutableList())
    val returns: MutableList<JsonObject> = java.util.Collections.synchronizedList(content.arr("returns").toMutableList())
    val contactMessages: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())
    val passwordResets: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    val interests: MutableList<Map<String, String?>> = java.util.Collections.synchronizedList(mutableListOf())
    val payments = ConcurrentHashMap<String, Payment>()
    /** highest notification id each user (or device) has opened in the notification centre */
    val notificationsSeen = ConcurrentHashMap<String, Int>()
    /** the last ordered cart of each quote id, as sent back by GET v4/cart?type=last_ordered */
    val orderedCarts = ConcurrentHashMap<String, JsonObject>()

    private val sessions = ConcurrentHashMap<String, Session>()
    private class TokenInfo(val sessionId: String, val expiresAt: Long)
    private val tokens = ConcurrentHashMap<String, TokenInfo>()
    private val userCarts = ConcurrentHashMap<String, Cart>()
    /** pending one-time passwords of the login challenge, by user id */
    val otps = ConcurrentHashMap<String, String>()
    /** trusted devices (ATO) by user id, and the device list shown in the account */
    val devices = ConcurrentHashMap<String, MutableList<JsonObject>>()

    init {
        // seed dates written as "today-N" are N days before the server's start
        orders.forEach { o -> o.str("createdAt")?.takeIf { it.startsWith("today-") }?.let {
            o.addProperty("createdAt", java.time.LocalDate.now().minusDays(it.removePrefix("today-").toLong()).toString() + "T10:00:00Z")
        } }
        users.values.forEach { u -> devices[u.str("id")!!] = u.arr("devices").toMutableList() }
    }

    val cartLifetimeSeconds: Long get() = referenceData.o("cart")?.get("lifetime")?.asLong ?: 1200L

    // ---- sessions and tokens ----

    fun newSession(userId: String? = null): Session {
        val s = Session("s" + nextId(), userId, if (userId != null) cartOfUser(userId) else Cart("q" + nextId()))
        sessions[s.id] = s
        return s
    }

    fun issueToken(s: Session): String {
        val t = newToken()
        tokens[t] = TokenInfo(s.id, System.currentTimeMillis() + tokenLifetimeMillis)
        return t
    }

    /** The session of a valid (known and unexpired) token, or null. */
    fun sessionOf(token: String?): Session? {
        val info = tokens[token ?: return null] ?: return null
        if (info.expiresAt < System.currentTimeMillis()) return null
        return sessions[info.sessionId]
    }

    /** The session of a known token even when expired, for renewal. */
    fun sessionForRenewal(token: String): Session? = tokens[token]?.let { sessions[it.sessionId] }

    fun revokeToken(token: String) { tokens.remove(token) }

    fun endSession(s: Session) {
        sessions.remove(s.id)
        tokens.entries.removeIf { it.value.sessionId == s.id }
    }

    /** Expires every token at once (the app then has to renew). */
    fun expireAllTokens() {
        tokens.replaceAll { _, v -> TokenInfo(v.sessionId, 0) }
    }

    fun cartOfUser(userId: String): Cart = userCarts.getOrPut(userId) { Cart("q" + nextId()) }

    /** Log the session in: the anonymous cart's items move into the user's cart. */
    fun attachUser(s: Session, userId: String) {
        val userCart = cartOfUser(userId)
        if (s.cart !== userCart) {
            s.cart.items.forEach { item ->
                val same = userCart.items.firstOrNull { it.productId == item.productId && it.optionId == item.optionId && it.receiverName == item.receiverName }
                if (same != null) same.qty += item.qty else userCart.items += item
            }
            userCart.touchedAt = System.currentTimeMillis()
        }
        s.userId = userId
        s.cart = userCart
        s.shippingAddressId = null
        s.billingAddressId = null
    }

    fun replaceUserCart(userId: String): Cart = Cart("q" + nextId()).also { userCarts[userId] = it }

    // ---- users ----

    fun userByEmail(email: String?): JsonObject? =
        users.values.firstOrNull { it.str("email").equals(email?.trim(), ignoreCase = true) }

    fun hashPassword(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

    fun passwordMatches(user: JsonObject, password: String?): Boolean =
        password != null && (user.str("passwordHash") == hashPassword(password) || user.str("password") == password)

    fun setPassword(user: JsonObject, password: String) {
        user.remove("password")
        user.addProperty("passwordHash", hashPassword(password))
    }

    // ---- catalogue ----

    fun product(id: Long): JsonObject? = products.firstOrNull { it.get("id").asLong == id }
    fun category(id: Long): JsonObject? = categories.firstOrNull { it.get("id").asLong == id }
    fun productsOf(categoryId: Long): List<JsonObject> = products.filter { it.get("categoryId").asLong == categoryId }

    /** Stock left for one option (or the product when it has no options), after paid orders. */
    fun stockOf(product: JsonObject, optionId: Long?): Int {
        val opt = option(product, optionId)
        return opt?.int("qty") ?: product.int("stock", 0)
    }

    fun option(product: JsonObject, optionId: Long?): JsonObject? {
        val opts = product.arr("options")
        return if (optionId == null || optionId <= 0) opts.singleOrNull() else opts.firstOrNull { it.get("optionId")?.asLong == optionId }
    }

    /** Unit price for a quantity: the best tier whose qty the quantity reaches, else the price. */
    fun unitPrice(product: JsonObject, qty: Int): Double {
        val tier = product.arr("tierPrices").filter { it.int("qty") <= qty }.maxByOrNull { it.int("qty") }
        return tier?.num("price") ?: product.num("price")
    }

    fun takeStock(product: JsonObject, optionId: Long?, qty: Int) {
        val opt = option(product, optionId)
        if (opt != null) opt.addProperty("qty", maxOf(0, opt.int("qty") - qty))
        else product.addProperty("stock", maxOf(0, product.int("stock") - qty))
    }
}
