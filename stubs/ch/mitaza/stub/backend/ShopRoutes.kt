// Stand-in for the app's own REST backend: catalogue (channels, categories, products), cart,
// checkout with addresses, discount codes, gifts and payment, and search.
package ch.mitaza.stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate

class ShopRoutes(private val store: Store) {

    fun register(route: (String, String, (Req) -> Resp) -> Unit) = with(store) {
        // --- catalogue (DataApi) ---
        // a city channel is asked for by its city (the city channel's sub-channel): that city's deals
        route("GET", "v4/channels/city/{channel}") { req ->
            val city = req.params[0]
            val ch = referenceData.arr("channels").firstOrNull { c -> c.str("type") == "city" && c.arr("subnav").any { it.str("id") == city || it.str("code") == city } }
                ?: throw detailed(404, "404", "City not found")
            val sub = ch.arr("subnav").first { it.str("id") == city || it.str("code") == city }
            ok(channelFull(ch.str("id")!!, sub.str("id"), req).apply { addProperty("id", sub.str("id")); addProperty("name", sub.o("channelInfo")?.str("title")) })
        }
        route("GET", "v4/channels/{channel}") { req -> ok(channelFull(req.params[0], req.q("selectedSale"), req)) }
        route("GET", "v4/categories/{categoryId}") { req -> ok(categoryFull(req)) }
        route("GET", "v4/products/{productId}") { req ->
            val p = req.params[0].toLongOrNull()?.let { product(it) } ?: throw detailed(404, "cel_3_not_exist", "Product not found")
            ok(productJson(p))
        }

        // --- cart (CartAndCheckoutApi) ---
        route("GET", "v4/cart") { req ->
            val s = session(req)
            if (req.q("type") == "last_ordered") {
                val c = orderedCarts[req.q("id") ?: ""] ?: throw detailed(404, "3011", "No ordered cart with this id")
                ok(JsonObject().apply { add("cart", c); addProperty("token", req.bearer) })
            } else ok(cartAndToken(s, req))
        }
        route("POST", "v4/cart/multiple") { req ->
            val s = session(req)
            val products = req.obj.o("products") ?: throw detailed(400, "3105", "No products")
            var added = 0
            for ((pid, v) in products.entrySet()) {
                val (qty, option) = if (v.isJsonObject) v.asJsonObject.int("qty", 1) to v.asJsonObject.str("option_id")?.toLongOrNull() else (v.asString.toIntOrNull() ?: 1) to null
                runCatching { addItem(s, pid.toLong(), option, qty, null, false) }.onSuccess { added++ }
            }
            if (added == 0) throw detailed(400, "3105", "None of the products could be added")
            ok(JsonObject().apply { addProperty("message", "$added of ${products.size()} products added to your cart"); addProperty("token", req.bearer) })
        }
        route("POST", "v4/cart") { req ->
            val s = session(req)
            val b = req.obj
            val pid = b.str("product_id")?.toLongOrNull() ?: throw detailed(400, "cel_3_not_exist", "product_id is required")
            addItem(s, pid, b.str("option_id")?.toLongOrNull(), b.str("qty")?.toIntOrNull() ?: 1, b.str("receiver_name"), b.bool("addOnce"))
            ok(cartAndToken(s, req))
        }
        route("PUT", "v4/cart") { req ->
            val s = session(req)
            val b = req.obj
            val item = s.cart.items.firstOrNull { it.itemId == b.str("item_id")?.toLongOrNull() } ?: throw detailed(404, "3011", "Item not in cart")
            val qty = b.str("qty")?.toIntOrNull() ?: item.qty
            if (qty <= 0) s.cart.items.remove(item) else {
                checkQty(product(item.productId)!!, item.optionId, qty)
                item.qty = qty
            }
            b.str("receiver_name")?.let { item.receiverName = it }
            s.cart.touchedAt = System.currentTimeMillis()
            ok(cartAndToken(s, req))
        }
        route("DELETE", "v4/cart") { req ->
            val s = session(req)
            val b = req.obj
            val before = s.cart.items.size
            if (b.has("saleIds")) {
                val sales = b.getAsJsonArray("saleIds").map { it.asString }.toSet()
                s.cart.items.removeIf { i -> product(i.productId)?.let { p -> p.str("categoryId") in sales || category(p.get("categoryId").asLong)?.str("saleId") in sales } == true }
                if (before == s.cart.items.size) throw detailed(400, "3011", "No items of these sales in the cart")
            } else {
                val id = b.str("item_id")?.toLongOrNull()
                if (!s.cart.items.removeIf { it.itemId == id }) throw detailed(404, "3010", "Item not in cart")
            }
            s.cart.touchedAt = System.currentTimeMillis()
            ok(cartAndToken(s, req))
        }

        // --- checkout ---
        route("GET", "v5/checkout/available-payment-methods") { req ->
            val (s, u) = user(req)
            val total = cartJson(s).num("total")
            val swissBilling = total in 1.0..referenceData.o("settings")!!.num("swissBillingMax", 1000.0) && u.str("deletionRequestedAt") == null
            ok(JsonObject().apply { add("paymentMethods", jsonArray(listOf(mapOf("key" to "SwissBilling", "isAvailable" to swissBilling)))) })
        }
        route("GET", "v5/checkout") { req -> ok(checkoutAndToken(req)) }
        route("POST", "v5/checkout") { req ->
            val (s, u) = user(req)
            val a = req.obj.o("addresses")
            val ship = a?.o("shipping")?.get("id")?.asLong
            val bill = a?.o("billing")?.get("id")?.asLong
            for (id in listOfNotNull(ship, bill)) if (u.arr("addresses").none { it.get("id").asLong == id }) throw detailed(400, "1000", "Unknown address")
            ship?.let { s.shippingAddressId = it }
            bill?.let { s.billingAddressId = it }
            if (req.obj.has("driverNote")) s.driverNote = req.obj.str("driverNote")
            ok(checkoutAndToken(req))
        }
        route("GET", "v5/checkout/addresses") { req -> ok(JsonObject().apply { add("addresses", jsonArray(user(req).second.arr("addresses"))) }) }
        for (kind in listOf("shipping", "billing")) for (m in listOf("POST", "PUT")) {
            route(m, "v5/checkout/addresses/$kind") { req ->
                val (s, u) = user(req)
                val b = req.obj
                val id = if (m == "PUT") b.get("id")?.takeIf { !it.isJsonNull }?.asLong ?: b.get("customerAddressid")?.asLong else null
                if (kind == "shipping" && b.str("country").let { it == null || it == "CH" } && b.str("postcode") != null &&
                    content.o("zipcodes")?.has(b.str("postcode")) == false && cartNeedsDelivery(s))
                    throw detailed(400, "1003", "We do not deliver to this postcode")
                val a = saveUserAddress(u, b, id)
                if (kind == "shipping") s.shippingAddressId = a.get("id").asLong else s.billingAddressId = a.get("id").asLong
                if (kind == "shipping" && b.bool("isSame")) s.billingAddressId = a.get("id").asLong
                ok(JsonObject().apply { add("address", a); addProperty("token", req.bearer) })
            }
        }
        route("GET", "v5/checkout/zipcodes") { _ -> ok(JsonObject().apply { add("zipcodes", content.o("zipcodes")) }) }
        route("POST", "v5/checkout/discount-codes") { req ->
            val (s, _) = user(req)
            val b = req.obj
            val code = b.str("discountCode") ?: b.str("code")
            val gifts = b.arr("gifts").mapNotNull { it.str("id") }
            val msg = StringBuilder()
            if (!code.isNullOrBlank()) {
                val dc = discountCodes().firstOrNull { it.str("code").equals(code, true) } ?: throw detailed(400, "ct_14_code_does_not_exist", "This code does not exist")
                val subtotal = cartJson(s).o("extraInfo")!!.num("subtotal")
                if (subtotal < dc.num("minimum")) throw detailed(400, "ct_14_code_does_not_exist", "This code needs a cart of at least CHF ${"%.2f".format(dc.num("minimum"))}")
                s.cart.discountCode = dc.str("code")
                msg.append("Code ${dc.str("code")} applied.")
            } else if (s.cart.discountCode != null) {
                // the app sends the whole choice (code and gifts): no code removes the one applied
                s.cart.discountCode = null
                msg.append("Code removed.")
            }
            if (b.has("gifts") && gifts.toSet() != s.cart.selectedGifts) {
                val available = availableGifts(s).map { it.str("id") }
                gifts.firstOrNull { it !in available }?.let { throw detailed(400, "ct_14_code_does_not_exist", "Gift $it is not available") }
                s.cart.selectedGifts.clear(); s.cart.selectedGifts += gifts
                msg.append(if (gifts.isEmpty()) " Gift selection cleared." else " ${gifts.size} gift(s) selected.")
            }
            ok(JsonObject().apply { addProperty("message", msg.toString().trim()) })
        }
        route("POST", "v5/checkout/payment/prepare") { req ->
            val (s, u) = user(req)
            checkReadyToPay(s)
            val b = req.obj
            val aliasId = b.get("aliasId")?.takeIf { !it.isJsonNull }?.asLong ?: b.get("alias_id")?.takeIf { !it.isJsonNull }?.asLong
            if (aliasId != null && u.arr("cards").none { it.get("id").asLong == aliasId }) throw detailed(400, "error_payment", "Unknown card")
            val token = newToken()
            payments[token] = Payment(token, s.id, s.cart.id, b.str("pMethod") ?: b.str("pmethod") ?: b.str("paymentMethod") ?: "card", false)
            s.preparedPayment = token
            ok(JsonObject().apply { addProperty("aliasUsed", aliasId != null); addProperty("mobileToken", token) })
        }
        route("POST", "v5/checkout/payment/credits") { req ->
            val (s, u) = user(req)
            checkReadyToPay(s)
            val total = cartJson(s).num("total")
            if (u.num("credit") < total) throw detailed(400, "error_payment", "Your credit (CHF ${"%.2f".format(u.num("credit"))}) does not cover the total")
            u.addProperty("credit", round2(u.num("credit") - total))
            val token = newToken()
            payments[token] = Payment(token, s.id, s.cart.id, "credits", true)
            val quote = s.cart.id
            placeOrder(s, u, "credits")
            ok(JsonObject().apply { addProperty("message", "Paid with your credit"); addProperty("quoteId", quote) })
        }
        route("POST", "v5/checkout/success") { req ->
            val (s, u) = user(req)
            val cartId = req.obj.o("cart")?.str("id")
            val done = orderedCarts[cartId ?: ""]
            if (done != null) return@route ok(JsonObject().apply { add("cart", done); addProperty("quoteId", cartId) })
            if (cartId != s.cart.id) throw detailed(404, "error_payment", "Unknown cart")
            val pay = s.preparedPayment?.let { payments[it] }?.takeIf { it.cartId == s.cart.id }
                ?: throw detailed(400, "error_payment", "No payment was prepared for this cart")
            // the payment provider's confirmation is what the stand-in takes this call as
            pay.paid = true
            val ordered = placeOrder(s, u, pay.method)
            ok(JsonObject().apply { add("cart", ordered); addProperty("quoteId", cartId) })
        }

        // --- search (v5/search, BrandsApi) ---
        route("POST", "v5/search/autocompleteAndSuggestions") { req -> ok(autocomplete(req)) }
        route("POST", "v5/search") { req -> session(req); ok(search(req)) }
    }

    // ---------------- catalogue views ----------------

    /** A product's sizes: its options with an attribute (a lone option without one is the product itself). */
    private fun sizeOptions(p: JsonObject) = p.arr("options").filter { it.has("attributeId") }

    private fun Store.saleTypeOf(p: JsonObject): String? = category(p.get("categoryId").asLong)?.str("saleType")

    private fun availability(stock: Int) = JsonObject().apply {
        val type = when { stock <= 0 -> "sold_out"; stock <= 3 -> "almost"; else -> "available" }
        addProperty("type", type)
        addProperty("label", when (type) { "sold_out" -> "Sold out"; "almost" -> "Only $stock left"; else -> "Available" })
        addProperty("value", stock.toString())
        addProperty("full", type == "sold_out")
    }

    fun Store.productJson(p: JsonObject, optionId: Long? = null): JsonObject {
        val o = p.deep()
        val cat = category(p.get("categoryId").asLong)
        val opts = p.arr("options").map { op -> op.deep().also { it.add("availability", availability(op.int("qty"))); it.addProperty("qty", minOf(op.int("qty"), op.int("maxSaleQty", 99))) } }
        o.add("options", jsonArray(opts))
        val stock = if (opts.isEmpty()) p.int("stock") else p.arr("options").sumOf { it.int("qty") }
        o.add("availability", availability(stock))
        o.remove("stock")
        val anchor = p.num("anchorPrice", p.num("price"))
        o.addProperty("anchorPrice", anchor)
        o.addProperty("fullPrice", anchor)
        o.addProperty("discount", if (anchor > 0) Math.round((anchor - p.num("price")) / anchor * 100).toInt() else 0)
        o.addProperty("type", cat?.str("saleType"))
        o.addProperty("categoryName", cat?.str("title"))
        o.addProperty("queueId", cat?.str("queueId"))
        o.addProperty("availableUntil", cat?.str("availableUntil"))
        o.addProperty("availableFrom", cat?.str("availableFrom"))
        if (!o.has("deliveryInformation")) o.add("deliveryInformation", cat?.get("deliveryInformation"))
        if (!o.has("shippingCosts")) o.add("shippingCosts", cat?.o("shippingCosts")?.let { sc -> JsonObject().apply { addProperty("value", sc.num("value")); addProperty("message", sc.str("message")) } })
        if (optionId != null || opts.size == 1) option(p, optionId)?.let { sel -> o.add("option", opts.first { it.get("id").asLong == sel.get("id").asLong }) }
        return o
    }

    private fun Store.categoryLight(c: JsonObject) = JsonObject().apply {
        for (k in listOf("id", "title", "subtitle", "availableUntil", "saleType", "pricing", "images", "queueId", "jumpToUrl", "isHiddenForAnonymousUsers", "addToCartLabel")) c.get(k)?.let { add(k, it.deepCopy()) }
        addProperty("type", "sale")
        val stock = productsOf(c.get("id").asLong).sumOf { p -> if (p.arr("options").isEmpty()) p.int("stock") else p.arr("options").sumOf { it.int("qty") } }
        add("availability", availability(stock))
        addProperty("stopOrders", stock <= 0)
        c.o("shippingCosts")?.let { sc -> add("shippingCosts", JsonObject().apply { addProperty("value", sc.num("value")); addProperty("message", sc.str("message")) }) }
    }

    private fun Store.channelFull(key: String, selectedSale: String?, req: Req): JsonObject {
        val ch = referenceData.arr("channels").firstOrNull { it.str("id") == key || it.str("code") == key }
            ?: throw detailed(404, "404", "Channel not found")
        val subnav = ch.arr("subnav").firstOrNull { it.str("id") == selectedSale || it.str("code") == selectedSale }
            ?: ch.arr("subnav").firstOrNull { it.o("channelInfo")?.bool("isDefault") == true }
        val cats = categories.filter { it.str("channel") == ch.str("id") }
            .filter { subnav == null || it.str("subnav") == null || it.str("subnav") == subnav.str("id") }
            .filter { c -> c.str("availableUntil")?.let { Instant.parse(it).isAfter(Instant.now()) } ?: true }
            .sortedBy { it.int("position") }
        return JsonObject().apply {
            addProperty("id", ch.str("id")); addProperty("code", ch.str("code")); addProperty("name", ch.o("channelInfo")?.str("title"))
            add("categories", jsonArray(cats.map { categoryLight(it) }))
            addProperty("showFacets", cats.size > 3)
            add("facets", jsonArray(cats.flatMap { it.arr("brands").map { b -> b.str("label") } }.distinct().filterNotNull().map { b ->
                mapOf("id" to b.lowercase(), "label" to b, "selected" to false, "count" to cats.count { c -> c.arr("brands").any { it.str("label") == b } },
                    "icon" to null, "isPopular" to false, "categorynameSlugified" to b.lowercase().replace(' ', '-'), "children" to null)
            }))
            addProperty("slug", ch.o("channelInfo")?.o("seoDataCrossWebsiteStore")?.o("dd")?.o(req.lang)?.str("urlKeyTranslated"))
        }
    }

    private fun Store.categoryFull(req: Req): JsonObject {
        val c = req.params[0].toLongOrNull()?.let { category(it) } ?: throw detailed(404, "404", "Category not found")
        var prods = productsOf(c.get("id").asLong)
        req.q("brand")?.let { b -> prods = prods.filter { it.str("brand") == b } }
        req.q("size")?.let { sz -> prods = prods.filter { p -> sizeOptions(p).any { (it.str("sizeFilterByLabelId") == sz || it.str("name") == sz) && it.int("qty") > 0 } } }
        val sort = req.q("sortBy") ?: req.q("sort") ?: "position"
        prods = when (sort) {
            "price" -> prods.sortedBy { it.num("price") }
            "-price", "price_desc" -> prods.sortedByDescending { it.num("price") }
            "discount" -> prods.sortedByDescending { 1 - it.num("price") / it.num("anchorPrice", it.num("price")) }
            else -> prods.sortedBy { it.int("position") }
        }
        val total = prods.size
        val pageSize = req.q("pageSize")?.toIntOrNull() ?: total
        val page = maxOf(1, req.q("page")?.toIntOrNull() ?: 1)
        val shown = prods.drop((page - 1) * pageSize).take(pageSize)
        val info = JsonObject().apply {
            for ((k, v) in c.entrySet()) if (k !in setOf("channel", "subnav", "position", "pricing", "brands", "isHiddenForAnonymousUsers")) add(k, v.deepCopy())
            addProperty("saleId", c.str("saleId") ?: c.str("id"))
            addProperty("minimumBasketAmount", c.num("minimumBasketAmount"))
            c.o("shippingCosts")?.let { add("shippingCosts", JsonObject().apply { addProperty("value", it.num("value").toString()); addProperty("message", it.str("message")) }) }
            add("brands", jsonArray(c.arr("brands").map { it.str("label") }))
            addProperty("freeDeal", c.bool("freeDeal"))
        }
        fun group(id: String, values: List<Pair<String, String>>, selected: String?) = JsonObject().apply {
            addProperty("id", id); addProperty("label", id.replaceFirstChar { it.uppercase() })
            add("groups", jsonArray(listOf(mapOf("label" to null, "values" to values.distinct().map { (v, l) -> mapOf("id" to v, "label" to l, "isSelected" to (v == selected), "legacyId" to listOf(l)) }))))
        }
        val all = productsOf(c.get("id").asLong)
        return JsonObject().apply {
            add("category", info)
            add("products", jsonArray(shown.map { productJson(it) }))
            add("filters", JsonObject().apply {
                add("sizes", group("size", all.flatMap { p -> sizeOptions(p).mapNotNull { o -> o.str("name")?.let { (o.str("sizeFilterByLabelId") ?: it) to it } } }, req.q("size")))
                add("brands", group("brand", all.mapNotNull { p -> p.str("brand")?.let { it to (p.str("brandLabel") ?: it) } }, req.q("brand")))
            })
            add("facetCategories", JsonArray())
            add("sorting", jsonArray(listOf("position" to "Recommended", "price" to "Price ascending", "-price" to "Price descending", "discount" to "Discount").map { (f, l) ->
                mapOf("field" to f, "label" to l, "direction" to if (f.startsWith("-")) "desc" else "asc", "selected" to (f == sort))
            }))
            add("stats", JsonObject().apply { addProperty("total", total); addProperty("page", page); addProperty("pageSize", pageSize) })
            add("relatedItems", JsonArray())
        }
    }

    // ---------------- cart ----------------

    private fun Store.checkQty(p: JsonObject, optionId: Long?, qty: Int) {
        if (p.o("affiliate")?.bool("isActive") == true) throw detailed(400, "cel_3_not_exist", "This offer is booked on our partner's site")
        val opt = option(p, optionId)
        if (p.arr("options").isNotEmpty() && opt == null) throw detailed(400, "cel_3_not_exist", "Please choose a size")
        val stock = stockOf(p, optionId)
        if (stock <= 0) throw detailed(400, "3105", "This product is sold out")
        if (qty > stock) throw detailed(400, "3106", "Only $stock left")
        val max = minOf(opt?.int("maxSaleQty", Int.MAX_VALUE) ?: Int.MAX_VALUE, referenceData.o("settings")?.int("maxSaleQty", Int.MAX_VALUE) ?: Int.MAX_VALUE)
        if (qty > max) throw detailed(400, "3104", "You can buy at most $max of this product")
        val cat = category(p.get("categoryId").asLong)
        if (cat != null && cat.str("availableUntil")?.let { Instant.parse(it).isBefore(Instant.now()) } == true) throw detailed(400, "cel_3_not_exist", "This sale is over")
    }

    private fun Store.addItem(s: Session, productId: Long, optionId: Long?, qty: Int, receiver: String?, addOnce: Boolean) {
        expireCart(s)
        val p = product(productId) ?: throw detailed(404, "cel_3_not_exist", "Product not found")
        val opt = option(p, optionId)
        val optId = opt?.get("optionId")?.asLong
        val same = s.cart.items.firstOrNull { it.productId == productId && it.optionId == optId && it.receiverName == receiver?.takeIf { r -> r.isNotBlank() } }
        if (addOnce && s.cart.items.any { it.productId == productId }) throw detailed(400, "3102", "This product is already in your cart")
        if (p.bool("addOnce") && same != null) throw detailed(400, "3103", "This product can be added only once")
        checkQty(p, optId, (same?.qty ?: 0) + qty)
        if (same != null) same.qty += qty
        else s.cart.items += CartItem(nextId(), productId, optId, qty, receiver?.takeIf { it.isNotBlank() })
        s.cart.touchedAt = System.currentTimeMillis()
    }

    /** A cart untouched for longer than the reference-data lifetime is emptied. */
    private fun Store.expireCart(s: Session) {
        if (s.cart.items.isNotEmpty() && System.currentTimeMillis() - s.cart.touchedAt > cartLifetimeSeconds * 1000) {
            s.cart.items.clear(); s.cart.discountCode = null; s.cart.selectedGifts.clear()
        }
    }

    private fun Store.discountCodes() = content.arr("discountCodes")

    private fun Store.cartNeedsDelivery(s: Session) = s.cart.items.any { saleTypeOf(product(it.productId)!!) in setOf("ps", "dotd") }

    private fun Store.freeShipping(s: Session): Boolean =
        s.userId?.let { users[it] }?.str("freeShippingUntil")?.let { !LocalDate.parse(it).isBefore(LocalDate.now()) } ?: false

    /** The cart as CartNM JSON, computed from the catalogue. */
    fun Store.cartJson(s: Session): JsonObject {
        expireCart(s)
        val cart = s.cart
        val groups = cart.items.groupBy { product(it.productId)!!.get("categoryId").asLong }
        var subtotal = 0.0; var anchorTotal = 0.0; var shipping = 0.0; var totalItems = 0
        val cats = groups.map { (catId, items) ->
            val c = category(catId)!!
            var catTotal = 0.0
            val itemsJson = items.map { i ->
                val p = product(i.productId)!!
                val unit = unitPrice(p, i.qty)
                catTotal += unit * i.qty
                anchorTotal += p.num("anchorPrice", p.num("price")) * i.qty
                totalItems += i.qty
                JsonObject().apply {
                    addProperty("item_id", i.itemId); addProperty("product_id", i.productId); addProperty("qty", i.qty)
                    addProperty("giftReceiverName", i.receiverName)
                    add("product", productJson(p, i.optionId).apply { addProperty("price", unit); addProperty("categoryName", c.str("title")) })
                }
            }
            subtotal += catTotal
            val sc = c.o("shippingCosts")
            if (sc != null && catTotal < sc.num("freeFrom", Double.MAX_VALUE)) shipping += sc.num("value")
            val min = c.num("minimumBasketAmount")
            JsonObject().apply {
                addProperty("id", catId); addProperty("name", c.str("title")); add("deliveryInformation", c.get("deliveryInformation"))
                addProperty("saleType", c.str("saleType")); addProperty("isFreeDeal", c.bool("freeDeal"))
                addProperty("minimumBasketAmount", min)
                addProperty("minimumBasketAmountMessage", if (catTotal < min) "Add CHF ${"%.2f".format(min - catTotal)} more from this sale to order" else null)
                add("items", jsonArray(itemsJson))
            }
        }
        val shippingReduction = if (freeShipping(s)) -shipping else 0.0
        val dc = cart.discountCode?.let { code -> discountCodes().firstOrNull { it.str("code") == code } }?.takeIf { subtotal >= it.num("minimum") }
        val discount = when (dc?.str("type")) {
            "percentage" -> -round2(subtotal * dc.num("value") / 100)
            "fixed" -> -minOf(dc.num("value"), subtotal)
            "shipping" -> -(shipping + shippingReduction)
            else -> 0.0
        }
        val total = round2(maxOf(0.0, subtotal + shipping + shippingReduction + discount))
        val remaining = if (cart.items.isEmpty()) 0L else maxOf(0L, cartLifetimeSeconds - (System.currentTimeMillis() - cart.touchedAt) / 1000)
        val giftRule = content.o("giftRule")
        val threshold = giftRule?.num("threshold") ?: Double.MAX_VALUE
        return JsonObject().apply {
            addProperty("id", cart.id)
            add("categories", jsonArray(cats))
            add("extraInfo", JsonObject().apply {
                addProperty("discount", discount); addProperty("remainingSeconds", remaining)
                addProperty("shippingCosts", round2(shipping)); addProperty("shippingReduction", round2(shippingReduction)); addProperty("subtotal", round2(subtotal))
            })
            add("messages", JsonObject().apply {
                add("shippingReduction", if (shippingReduction != 0.0) JsonObject().apply { addProperty("title", "Free shipping"); addProperty("description", "Your free shipping applies to this order") } else null)
                add("giftEarned", JsonObject().apply {
                    val earned = subtotal >= threshold
                    add("cart", JsonObject().apply {
                        addProperty("label", if (earned) giftRule?.str("earnedLabel") else "Add CHF ${"%.2f".format(maxOf(0.0, threshold - subtotal))} more to earn a gift")
                        addProperty("subLabel", giftRule?.str("subLabel"))
                    })
                    add("success", if (earned) JsonObject().apply { addProperty("label", giftRule?.str("earnedLabel")); addProperty("subLabel", giftRule?.str("subLabel")) } else null)
                    addProperty("value", if (earned) giftRule?.str("value") else null)
                })
            })
            addProperty("total", total); addProperty("anchorTotal", round2(anchorTotal)); addProperty("totalItems", totalItems)
            addProperty("discountCode", dc?.str("code"))
        }
    }

    private fun Store.cartAndToken(s: Session, req: Req) = JsonObject().apply { add("cart", cartJson(s)); addProperty("token", req.bearer) }

    // ---------------- checkout ----------------

    private fun Store.availableGifts(s: Session): List<JsonObject> {
        val subtotal = cartJson(s).o("extraInfo")!!.num("subtotal")
        return content.arr("checkoutGifts").filter { subtotal >= it.num("minimum") }
            .map { g -> g.deep().apply { addProperty("isSelected", g.str("id") in s.cart.selectedGifts) } }
    }

    private fun Store.checkoutAndToken(req: Req): JsonObject {
        // a guest's cart screen loads the checkout too: no addresses or cards then
        val s = session(req)
        val u = s.userId?.let { users[it] } ?: JsonObject()
        val addresses = u.arr("addresses")
        val ship = addresses.firstOrNull { it.get("id").asLong == s.shippingAddressId } ?: addresses.firstOrNull { it.bool("isDefault") }
        val bill = addresses.firstOrNull { it.get("id").asLong == s.billingAddressId } ?: ship
        ship?.let { s.shippingAddressId = it.get("id").asLong }
        bill?.let { s.billingAddressId = it.get("id").asLong }
        val cart = cartJson(s)
        val shortSales = cart.arr("categories").filter { it.num("minimumBasketAmount") > 0 && it.arr("items").sumOf { i -> i.o("product")!!.num("price") * i.int("qty") } < it.num("minimumBasketAmount") }
        val messages = when {
            shortSales.isNotEmpty() -> detailed(200, "1005", "Some sales have not reached their minimum amount",
                context = JsonObject().apply { shortSales.forEach { c -> addProperty(c.str("id")!!, c.num("minimumBasketAmount")) } }).body
            ship == null && cartNeedsDelivery(s) -> detailed(200, "1000", "Please add a delivery address").body
            else -> null
        }
        return JsonObject().apply {
            add("checkout", JsonObject().apply {
                add("addresses", JsonObject().apply {
                    add("shipping", ship?.deep()?.apply { s.driverNote?.let { n -> addProperty("driverNote", n) } })
                    add("billing", bill?.deep()?.apply { addProperty("isSame", bill === ship) })
                })
                add("alias", jsonArray(u.arr("cards")))
                add("availableGift", jsonArray(availableGifts(s)))
                add("cart", cart)
                addProperty("discountCode", s.cart.discountCode)
            })
            addProperty("token", req.bearer)
            add("messages", messages)
        }
    }

    private fun Store.checkReadyToPay(s: Session) {
        val cart = cartJson(s)
        if (cart.int("totalItems") == 0) throw detailed(400, "3011", "Your cart is empty")
        if (s.billingAddressId == null || (cartNeedsDelivery(s) && s.shippingAddressId == null)) throw detailed(400, "1000", "Please choose your addresses")
        for (i in s.cart.items) {
            val p = product(i.productId)!!
            if (stockOf(p, i.optionId) < i.qty) throw detailed(400, "9030", "${p.str("title")} is no longer available in this quantity")
        }
    }

    /** Turns the session's cart into orders (one per sale), takes the stock, starts a new cart. */
    private fun Store.placeOrder(s: Session, u: JsonObject, method: String): JsonObject {
        val cart = cartJson(s)
        val quote = s.cart.id
        val extra = cart.o("extraInfo")
        val now = Instant.now().toString()
        val subtotalAll = extra!!.num("subtotal").takeIf { it > 0 } ?: 1.0
        for (c in cart.arr("categories")) {
            val catTotal = c.arr("items").sumOf { it.o("product")!!.num("price") * it.int("qty") }
            val share = catTotal / subtotalAll
            val id = nextId().toString()
            val saleType = c.str("saleType")
            val coupon = saleType == "dc" || saleType == "dt"
            val d = c.o("deliveryInformation")
            orders += JsonObject().apply {
                addProperty("id", id); addProperty("friendlyId", "M$id"); addProperty("name", c.str("name")); addProperty("invoiceNumber", "I$id")
                addProperty("createdAt", now); addProperty("status", if (coupon) "redeemable" else "processing"); addProperty("saleType", saleType)
                addProperty("statusLabel", if (coupon) "Ready to use" else "In preparation"); addProperty("pdfReady", true)
                addProperty("statusMessage", null as String?); addProperty("itemsCount", c.arr("items").sumOf { it.int("qty") })
                add("shippingDate", if (coupon || d == null) null else JsonObject().apply {
                    addProperty("min", LocalDate.now().plusDays(d.int("minDay").toLong()).toString()); addProperty("max", LocalDate.now().plusDays(d.int("maxDay").toLong()).toString())
                })
                addProperty("subtotal", round2(catTotal)); addProperty("shippingAmount", round2(extra!!.num("shippingCosts") * share + extra!!.num("shippingReduction") * share))
                addProperty("taxAmount", round2(catTotal * 0.081 / 1.081)); addProperty("discountAmount", round2(extra!!.num("discount") * share))
                addProperty("total", round2(cart.num("total") * share)); addProperty("anchorPrice", round2(c.arr("items").sumOf { it.o("product")!!.num("anchorPrice") * it.int("qty") }))
                add("coupons", if (coupon) jsonArray(c.arr("items").flatMap { i -> (1..i.int("qty")).map { n ->
                    mapOf("id" to "C$id-${i.str("item_id")}-$n", "status" to "redeemable", "statusLabel" to "Ready to use", "code" to newToken().take(10).uppercase(), "pin" to newToken().take(4),
                        "redeemedAt" to null, "cancelledAt" to null, "expiresAt" to LocalDate.now().plusMonths(6).toString())
                } }) else JsonArray())
                add("deliveryTracking", JsonArray())
                addProperty("returnProductAllowed", !coupon)
                addProperty("userId", u.str("id")); addProperty("quoteId", quote); addProperty("paymentMethod", method); addProperty("archived", false)
                add("items", jsonArray(c.arr("items").map { i ->
                    val p = i.o("product")
                    mapOf("itemId" to i.str("item_id"), "sku" to "SKU-${p!!.str("id")}-${p!!.o("option")?.str("optionId") ?: "0"}", "name" to p!!.str("title"),
                        "qtyShipped" to i.int("qty"), "qtyReturned" to 0, "rowTotalInclTax" to round2(p!!.num("price") * i.int("qty")), "productId" to p!!.str("id"))
                }))
            }
        }
        for (i in s.cart.items) takeStock(product(i.productId)!!, i.optionId, i.qty)
        orderedCarts[quote] = cart
        s.cart = replaceUserCart(u.str("id")!!)
        s.preparedPayment = null
        return cart
    }

    // ---------------- search ----------------

    private fun words(q: String?) = q.orEmpty().lowercase().split(Regex("\\W+")).filter { it.isNotBlank() }

    private fun Store.haystack(p: JsonObject): String = listOfNotNull(p.str("title"), p.str("subtitle"), p.str("brand"), p.str("brandLabel"), p.str("description"),
        p.str("productType"), category(p.get("categoryId").asLong)?.str("title"), p.arr("themes").joinToString(" ") { it.str("label") ?: "" }).joinToString(" ").lowercase()

    /** Products and sales matching all query words and every filter sent (brand, gender, color, size, theme, category, businessUnit). */
    private fun Store.search(req: Req): JsonObject {
        val b = req.obj
        val q = words(b.str("search_query"))
        val filters = b.o("filters") ?: JsonObject()
        fun values(vararg keys: String) = keys.flatMap { k -> filters.get(k)?.let { e -> if (e.isJsonArray) e.asJsonArray.map { it.asString } else listOf(e.asString) } ?: emptyList() }.map { it.lowercase() }
        val brands = values("brand", "brands"); val genders = values("gender", "genders"); val colors = values("color", "colors")
        val sizes = values("size", "sizes"); val themes = values("theme", "themes"); val cats = values("category", "categories"); val units = values("businessUnit", "saleType")
        val live = products.filter { p -> category(p.get("categoryId").asLong)?.str("availableUntil")?.let { Instant.parse(it).isAfter(Instant.now()) } ?: true }
        val matched = live.filter { p -> val h = haystack(p); q.all { h.contains(it) } }
        val filtered = matched.filter { p ->
            (brands.isEmpty() || p.str("brand")?.lowercase() in brands) &&
                (genders.isEmpty() || (p.str("productGender") ?: "Unisex").lowercase() in genders) &&
                (colors.isEmpty() || p.arr("color").isEmpty() && false || p.get("color")?.asJsonArray?.any { it.asString.lowercase() in colors } == true) &&
                (sizes.isEmpty() || sizeOptions(p).any { it.str("name")?.lowercase() in sizes && it.int("qty") > 0 }) &&
                (themes.isEmpty() || p.arr("themes").any { it.str("id")?.lowercase() in themes }) &&
                (cats.isEmpty() || category(p.get("categoryId").asLong)?.str("slug")?.lowercase() in cats) &&
                (units.isEmpty() || saleTypeOf(p) in units)
        }
        val sort = b.o("sort") ?: b.get("sortBy")?.takeIf { it.isJsonPrimitive }?.let { JsonObject().apply { addProperty("field", it.asString) } }
        val sorted = when (sort?.str("field")) {
            "price" -> if (sort.str("direction") == "desc") filtered.sortedByDescending { it.num("price") } else filtered.sortedBy { it.num("price") }
            "discount" -> filtered.sortedByDescending { 1 - it.num("price") / it.num("anchorPrice", it.num("price")) }
            "newest" -> filtered.sortedByDescending { it.get("id").asLong }
            else -> filtered.sortedByDescending { p -> q.sumOf { w -> Regex(Regex.escape(w)).findAll(haystack(p)).count() } + if (q.any { p.str("title")!!.lowercase().contains(it) }) 10 else 0 }
        }
        val group = b.o("group")
        val offset = group?.int("offset") ?: 0
        val limit = group?.int("limit", sorted.size) ?: sorted.size
        val sales = categories.filter { c -> val h = listOfNotNull(c.str("title"), c.str("subtitle")).joinToString(" ").lowercase(); q.isNotEmpty() && q.all { h.contains(it) } }
            .filter { units.isEmpty() || it.str("saleType") in units }
        fun facet(id: String, pairs: List<Pair<String, String>>) = JsonObject().apply {
            addProperty("id", id); addProperty("label", id.replaceFirstChar { it.uppercase() })
            add("filterBusinessUnit", jsonArray(matched.mapNotNull { saleTypeOf(it) }.distinct()))
            add("groups", jsonArray(listOf(mapOf("values" to pairs.groupBy { it }.map { (k, v) -> mapOf("id" to k.first, "label" to k.second, "count" to v.size, "groups" to null) }))))
        }
        return JsonObject().apply {
            add("products", JsonObject().apply {
                addProperty("doc_count", sorted.size)
                add("docs", jsonArray(sorted.drop(offset).take(limit).map { productResult(it) }))
                add("filters", JsonObject().apply {
                    // facet ids are the values the products carry (brandLabel, productGender, color, option name), as the app matches them
                    add("brands", facet("brand", matched.mapNotNull { p -> (p.str("brandLabel") ?: p.str("brand"))?.let { it to it } }))
                    add("genders", facet("gender", matched.map { (it.str("productGender") ?: "Unisex").let { g -> g to g } }))
                    add("colors", facet("color", matched.flatMap { p -> p.get("color")?.asJsonArray?.map { it.asString to it.asString }.orEmpty() }))
                    add("sizes", facet("size", matched.flatMap { p -> sizeOptions(p).filter { it.int("qty") > 0 }.mapNotNull { it.str("name") }.map { it to it } }))
                    add("themes", facet("theme", matched.flatMap { p -> p.arr("themes").map { it.str("id")!! to it.str("label")!! } }))
                    add("categories", facet("category", matched.mapNotNull { category(it.get("categoryId").asLong) }.map { it.str("slug")!! to it.str("title")!! }))
                    add("deliveries", facet("delivery", matched.mapNotNull { p -> deliveryRange(p)?.let { it to "$it days" } }))
                    add("regions", null)
                })
            })
            add("sales", JsonObject().apply { addProperty("doc_count", sales.size); add("docs", jsonArray(sales.map { saleResult(it) })) })
        }
    }

    /** The delivery facet's id of a product: its days to delivery in the ranges the shop filters by (1-2, 3-5, 6-10, 11-20, >20). */
    private fun Store.deliveryRange(p: JsonObject): String? =
        (p.o("deliveryInformation") ?: category(p.get("categoryId").asLong)?.o("deliveryInformation"))?.int("minDay")?.let { d ->
            when { d <= 2 -> "1-2"; d < 6 -> "3-5"; d < 11 -> "6-10"; d < 21 -> "11-20"; else -> ">20" }
        }

    private fun Store.saleCategory(c: JsonObject?) = JsonObject().apply {
        addProperty("id", c?.str("id")); add("images", c?.get("images")); add("pricing", c?.get("pricing")); addProperty("queueId", c?.str("queueId"))
    }

    private fun Store.productResult(p: JsonObject): JsonObject {
        val full = productJson(p)
        val c = category(p.get("categoryId").asLong)
        return JsonObject().apply {
            for (k in listOf("id", "availableUntil", "availableFrom", "brand", "brandLabel", "discount", "images", "anchorPrice", "price", "productGender", "productType",
                "categoryId", "color", "deliveryInformation", "title", "titleSlugified", "shippingCosts", "tierPrices", "buyerQtyDefault")) add(k, full.get(k))
            addProperty("businessUnit", c?.str("saleType")); addProperty("displayCategory", c?.str("title")); addProperty("isActive", true)
            add("availability", full.o("availability").let { a -> JsonObject().apply { add("label", a!!.get("label")); add("type", a!!.get("type")) } })
            add("options", jsonArray(full.arr("options").map { o -> mapOf("name" to o.str("name"), "attributeId" to o.str("attributeId"), "optionId" to o.str("optionId"),
                "qty" to o.int("qty"), "maxSaleQty" to o.int("maxSaleQty"), "availability" to mapOf("label" to o.o("availability")!!.str("label"), "type" to o.o("availability")!!.str("type"))) }))
            addProperty("metric2", p.num("gmm")); addProperty("name", p.str("title"))
            add("saleCategory", saleCategory(c)); addProperty("saleId", c?.str("id")?.toLong())
            val sizes = sizeOptions(p).mapNotNull { it.str("name") }
            add("size", if (sizes.isEmpty()) null else gson.toJsonTree(mapOf("code" to "size", "label" to "Size", "values" to sizes)))
            add("themes", jsonArray(p.arr("themes"))); add("regions", null); add("unavailableUntil", null)
            add("productCategoryTree", JsonObject().apply { addProperty("categorynameSlugified", c?.str("slug")); add("children", JsonArray()) })
        }
    }

    private fun Store.saleResult(c: JsonObject) = JsonObject().apply {
        for (k in listOf("id", "images", "title", "subtitle", "pricing", "availableUntil", "saleType", "queueId", "jumpToUrl")) add(k, c.get(k))
        addProperty("slug", c.str("slug")); add("extraInfo", null)
    }

    private fun Store.autocomplete(req: Req): JsonObject {
        val q = words(req.obj.str("search_query"))
        val prods = if (q.isEmpty()) emptyList() else products.filter { p -> val h = haystack(p); q.all { h.contains(it) } }
        val sales = if (q.isEmpty()) emptyList() else categories.filter { c -> val h = "${c.str("title")} ${c.str("subtitle")}".lowercase(); q.all { h.contains(it) } }
        val last = q.lastOrNull().orEmpty()
        return JsonObject().apply {
            add("productsAutocomplete", JsonObject().apply {
                addProperty("doc_count", prods.size)
                add("docs", jsonArray(prods.take(5).map { p -> val c = category(p.get("categoryId").asLong); mapOf(
                    "id" to p.get("id").asLong, "saleCategoryId" to c?.get("id")?.asLong, "images" to p.get("images"), "brand" to p.str("brandLabel"), "title" to p.str("title"),
                    "price" to p.num("price"), "anchorPrice" to p.num("anchorPrice", p.num("price")), "businessUnit" to c?.str("saleType"), "queueId" to c?.str("queueId"), "pricing" to c?.get("pricing")) }))
            })
            add("salesAutocomplete", JsonObject().apply {
                addProperty("doc_count", sales.size)
                add("docs", jsonArray(sales.take(5).map { c -> mapOf("id" to c.get("id").asLong, "images" to c.get("images"), "title" to c.str("title"), "pricing" to c.get("pricing"), "saleType" to c.str("saleType"), "queueId" to c.str("queueId")) }))
            })
            val titleWords = products.flatMap { words(it.str("title")) } + categories.flatMap { words(it.str("title")) }
            add("suggestions", jsonArray(if (last.isEmpty()) emptyList() else titleWords.filter { it.startsWith(last) && it != last }.distinct().take(5).map { (q.dropLast(1) + it).joinToString(" ") }))
            add("brandsSuggestions", jsonArray(if (last.isEmpty()) emptyList() else products.mapNotNull { it.str("brandLabel") }.distinct().filter { it.lowercase().startsWith(last) }))
            add("displayCategoriesSuggestions", jsonArray(if (last.isEmpty()) emptyList() else categories.mapNotNull { it.str("title") }.filter { it.lowercase().contains(last) }.distinct().take(5)))
        }
    }
}
