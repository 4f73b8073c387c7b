/*
 * Sends the app's analytics events to the Adjust SDK and attaches Criteo data to the shopping
 * events. init must run first. It builds a production config from a string resource, switches
 * Adjust off, starts the SDK and registers lifecycle callbacks on the application, which leaves
 * setEnabled as the only switch here that turns Adjust back on. Each track method builds an
 * AdjustEvent from a fixed token and adds string callback parameters taken from its arguments or
 * from cart and product models. It then hands the event to Adjust.trackEvent and usually logs the
 * same values through Timber. The cart events share private helpers that join product types and
 * build Criteo product lists, and they call refreshUserInfo before tracking.
 */
package ch.mitaza.android.analytics

import android.content.res.Resources
import android.net.Uri
import ch.mitaza.android.MyApp
import ch.mitaza.android.R
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.cart.CartItemNM
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.networking.models.cart.CheckoutNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.util.StringUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.adjust.sdk.criteo.AdjustCriteo
import com.adjust.sdk.criteo.CriteoProduct
import timber.log.Timber

/**
 * Holds the application and the user interactor. init uses the application for the SDK config and
 * the lifecycle callbacks, and the interactor supplies the login type, user id and hashed email.
 */
class AdjustAnalyticsHelper(
    private val mitaZaApp: MyApp,
    private val userInteractor: UserInteractor
) {
    fun init(resources: Resources) {
        // The app token is read from resources, and the environment is always production whatever
        // the build.
        val adjustConfig = AdjustConfig(mitaZaApp, resources.getString(R.string.adjust_token), AdjustConfig.ENVIRONMENT_PRODUCTION)
        adjustConfig.setLogLevel(LogLevel.ERROR)
        // Adjust is switched off before initSdk, so the SDK starts in the off state until a caller
        // passes true to setEnabled.
        Adjust.disable()
        Adjust.initSdk(adjustConfig)
        mitaZaApp.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    fun setEnabled(enabled: Boolean) {
        if (enabled) Adjust.enable() else Adjust.disable()
    }

    /**
     * Sets the Criteo customer id and MD5-hashed email from the current user, or clears both with
     * null when nobody is logged in. The Criteo events below call it before they reach
     * Adjust.trackEvent.
     */
    private fun refreshUserInfo() {
        if (userInteractor.isLoggedIn) {
            AdjustCriteo.injectCustomerIdIntoCriteoEvents(userInteractor.getUserId())
            AdjustCriteo.injectHashedEmailIntoCriteoEvents(userInteractor.getMD5HashedUserEmail())
        } else {
            AdjustCriteo.injectCustomerIdIntoCriteoEvents(null)
            AdjustCriteo.injectHashedEmailIntoCriteoEvents(null)
        }
    }

    /**
     * Register, login and logout differ only in their token and log label. Each sends the name
     * from getLoginType as user.loginMethod, for example "GOOGLE" when the interactor reports 2.
     */
    fun trackRegister() {
        val loginMethod = getLoginType()
        AdjustEvent("w1zy0l").apply {
            addCallbackParameter("user.loginMethod", loginMethod)
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackRegister: %s\nwith parameter %s:%s", "w1zy0l", "user.loginMethod", loginMethod)
        }

    }

    fun trackLogin() {
        val loginMethod = getLoginType()
        AdjustEvent("l8rlrn").apply {
            addCallbackParameter("user.loginMethod", loginMethod)
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackLogin: %s\nwith parameter %s:%s", "l8rlrn", "user.loginMethod", loginMethod)
        }
    }

    fun trackLogout() {
        val loginMethod = getLoginType()
        AdjustEvent("eanvjm").apply {
            addCallbackParameter("user.loginMethod", loginMethod)
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackLogout: %s\nwith parameter %s:%s", "eanvjm", "user.loginMethod", loginMethod)
        }
    }

    fun trackDeepLink(uri: Uri?) {
        AdjustEvent("7wtdd7").apply {
            // The uri is handed to Criteo as given, including null.
            AdjustCriteo.injectDeeplinkIntoEvent(this, uri)
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackDeepLink: %s", "7wtdd7")
        }
    }

    fun trackBrowse(channel: String?) {
        AdjustEvent("fpf9b4").apply {
            addCallbackParameter("screen.channel", channel)
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackBrowse: %s\nwith parameter %s:%s", "fpf9b4", "screen.channel", channel)
        }
    }

    /**
     * Each parameter is added only when its value is non-null. This event is tracked without a
     * Timber line.
     */
    fun trackShare(productCategory: String?, productId: String?) {
        AdjustEvent("6s28bp").apply {
            productCategory?.let {
                addCallbackParameter("product.ecomm_prodCategory", it)
            }
            productId?.let {
                addCallbackParameter("product.ecomm_prodid", it)
            }
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
        }
    }

    /**
     * The nullable values are passed straight to addCallbackParameter, with no null checks here.
     */
    fun trackProductClick(productId: String?, productCategory: String?, channel: String?) {
        AdjustEvent("g9u64w").apply {
            addCallbackParameter("product.ecomm_prodid", productId)
            addCallbackParameter("product.ecomm_prodCategory", productCategory)
            addCallbackParameter("source.screenType", channel)
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackProductClick: %s\nwith parameter %s:%s\n%s:%s\n%s:%s", "g9u64w",
                    "product.ecomm_prodid", productId,
                    "product.ecomm_prodCategory", productCategory,
                    "source.screenType", channel
            )
        }
    }

    fun trackPromotionClick(promotionId: String?, channel: String?) {
        AdjustEvent("xwussk").apply {
            addCallbackParameter("promotionId", promotionId)
            addCallbackParameter("source.screenType", channel)
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackPromotionClick: %s\nwith parameter %s:%s\n%s:%s", "xwussk",
                    "promotionId", promotionId,
                    "source.screenType", channel
            )
        }
    }

    fun trackAffiliateOffer(partnerId: String?) {
        AdjustEvent("egzpa6").apply {
            addCallbackParameter("affiliate.partnerId", partnerId)
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackAffiliateOffer: %s\nwith parameter %s:%s", "egzpa6", "affiliate.partnerId", partnerId)
        }
    }

    fun trackAddToCart(productNM: ProductNM) {
        val productType = productNM.productType
        // Id, gmm and price are turned into strings with toString, because callback parameters are
        // strings.
        val productId = productNM.id.toString()
        val gmm = productNM.gmm.toString()
        val price = productNM.price.toString()
        // Add-to-cart always reports a single unit. Removal reports the count the caller passes
        // in.
        val quantity = "1"
        AdjustEvent("bfu3ca").apply {
            addCallbackParameter("product.ecomm_prodid", productId)
            addCallbackParameter("product.ecomm_prodCategory", productType)
            addCallbackParameter("product.gm1", gmm)
            addCallbackParameter("product.price", price)
            addCallbackParameter("product.quantity", quantity)
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackAddToCart: %s\nwith parameter %s:%s\n%s:%s\n%s:%s\n%s:%s\n%s:%s", "bfu3ca",
                    "product.ecomm_prodid", productId,
                    "product.ecomm_prodCategory", productType,
                    "product.gm1", gmm,
                    "product.price", price,
                    "product.quantity", quantity
            )
        }
    }

    fun trackRemoveFromCart(productNM: ProductNM, quantity: Int) {
        val productType = productNM.productType
        val productId = productNM.id.toString()
        val gmm = productNM.gmm.toString()
        val price = productNM.price.toString()
        val quantityString = quantity.toString()
        AdjustEvent("jwupqo").apply {
            addCallbackParameter("product.ecomm_prodid", productId)
            addCallbackParameter("product.ecomm_prodCategory", productType)
            addCallbackParameter("product.gm1", gmm)
            addCallbackParameter("product.price", price)
            addCallbackParameter("product.quantity", quantityString)
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackRemoveFromCart: %s\nwith parameter %s:%s\n%s:%s\n%s:%s\n%s:%s\n%s:%s", "jwupqo",
                    "product.ecomm_prodid", productId,
                    "product.ecomm_prodCategory", productType,
                    "product.gm1", gmm,
                    "product.price", price,
                    "product.quantity", quantityString
            )
        }
    }

    /**
     * Sends the number of cart items, the cart total and the comma-joined product types, and
     * attaches the cart's Criteo product list.
     */
    fun trackCart(cartNM: CartNM) {
        val cartSize = cartNM.items.size.toString()
        val cartTotal = cartNM.total.toString()
        val productTypes = getProductTypes(cartNM)
        AdjustEvent("lgy3wk").apply {
            addCallbackParameter("cartSize", cartSize)
            addCallbackParameter("cartPrice", cartTotal)
            addCallbackParameter("categoryTypes", productTypes)
            // toCriteoProductList gives null for an empty cart, so Criteo then receives no product
            // list.
            AdjustCriteo.injectCartIntoEvent(this, toCriteoProductList(cartNM.items))
            // This call runs inside apply, before trackEvent in also, so the user's Criteo
            // identity is set before the event goes to the SDK.
            refreshUserInfo()
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackCart: %s\nwith parameter %s:%s\n%s:%s\n%s:%s", "lgy3wk",
                    "cartSize", cartSize,
                    "cartPrice", cartTotal,
                    "categoryTypes", productTypes
            )
        }
    }

    /**
     * Sends the same parameters as trackCart under its own token.
     */
    fun trackAddPayment(cartNM: CartNM) {
        var cartSize = cartNM.items.size
        var cartTotal = cartNM.total.toString()
        var productTypes = getProductTypes(cartNM)
        AdjustEvent("7nvsxo").apply {
            addCallbackParameter("cartSize", cartSize.toString())
            addCallbackParameter("cartPrice", cartTotal)
            addCallbackParameter("categoryTypes", productTypes)
            AdjustCriteo.injectCartIntoEvent(this, toCriteoProductList(cartNM.items))
            refreshUserInfo()
        }.also {
            Adjust.trackEvent(it)
            Timber.d("trackAddPayment: %s\nwith parameter %s:%s\n%s:%s\n%s:%s", "7nvsxo",
                    "cartSize", cartSize.toString(),
                    "cartPrice", cartTotal,
                    "categoryTypes", productTypes
            )
        }
    }

    fun trackCheckout(checkoutNM: CartNM?) {
        // A null cart returns at once, and no checkout event is tracked.
        val cart = checkoutNM ?: return
        val cartSize = cart.items.size
        val cartTotal = cart.total.toString()
        val productTypes = getProductTypes(cart)
        AdjustEvent("sn5n6d").apply {
            addCallbackParameter("cartSize", cartSize.toString())
            addCallbackParameter("cartPrice", cartTotal)
            addCallbackParameter("categoryTypes", productTypes)
            AdjustCriteo.injectCartIntoEvent(this, toCriteoProductList(cart.items))
            refreshUserInfo()
        }.also {
            Adjust.trackEvent(it)
            Timber.d("trackCheckout: %s\nwith parameter %s:%s\n%s:%s\n%s:%s", "sn5n6d",
                    "cartSize", cartSize.toString(),
                    "cartPrice", cartTotal,
                    "categoryTypes", productTypes
            )
        }
    }

    /**
     * Product deal lists are always reported with the impression list name "catalog/category".
     */
    fun trackProductDealList(vararg ids: String) {
        trackList("catalog/category", *ids)
    }

    fun trackProductDealDetails(productNM: ProductNM) {
        val gmm = productNM.gmm.toString()
        val price = productNM.price.toString()
        val productId = productNM.id.toString()
        val productCategory = productNM.productType
        AdjustEvent("s1sw1l").apply {
            addCallbackParameter("product.ecomm_prodid", productId)
            addCallbackParameter("product.ecomm_prodCategory", productCategory)
            addCallbackParameter("product.gm1", gmm)
            addCallbackParameter("product.price", price)
            // Criteo receives the product id as a string, the same value sent as
            // product.ecomm_prodid.
            AdjustCriteo.injectViewProductIntoEvent(this, productNM.id.toString())
            refreshUserInfo()
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackProductDealDetails: %s\nwith parameter %s:%s\n%s:%s\n%s:%s\n%s:%s", "s1sw1l",
                    "product.ecomm_prodid", productId,
                    "product.ecomm_prodCategory", productCategory,
                    "product.gm1", gmm,
                    "product.price", price
            )
        }
    }

    fun trackTransaction(checkoutNM: CheckoutNM) {
        val transactionId = checkoutNM.cart.id
        val transactionGmm = checkoutNM.cart.totalGmm.toString()
        // Revenue is StringUtils.parsePrice applied to the string form of the cart total. Its
        // result is converted to a double for setRevenue.
        val transactionRevenue = StringUtils.parsePrice(checkoutNM.cart.total.toString())
        AdjustEvent("w22424").apply {
            // The revenue currency is fixed to CHF, whatever the cart holds.
            setRevenue(transactionRevenue.toDouble(), "CHF")
            // The cart id serves as the Adjust order id, the transactionId parameter and the
            // Criteo transaction id.
            setOrderId(transactionId)
            val criteoProductList = toCriteoProductList(checkoutNM.cart.items)
            addCallbackParameter("transactionId", transactionId)
            addCallbackParameter("transaction.gm1", transactionGmm)
            addCallbackParameter("transaction.totalRevenue", transactionRevenue.toString())
            AdjustCriteo.injectTransactionConfirmedIntoEvent(this,
                    criteoProductList,
                    checkoutNM.cart.id,
                "1"
            )
            refreshUserInfo()
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackTransaction: %s\nwith parameter %s:%s\n%s:%s\n%s:%s", "w22424",
                    "transactionId", transactionId,
                    "transaction.gm1", transactionGmm,
                    "transaction.totalRevenue", transactionRevenue
            )
        }
    }

    /**
     * Joins each cart item's product type with commas, keeping duplicates and order. For items of
     * types "deal", "voucher" and "deal" it gives "deal,voucher,deal". A null cart or null or
     * empty items give null.
     */
    private fun getProductTypes(cartNM: CartNM?): String? {
        if (cartNM == null || cartNM.items.isNullOrEmpty()) return null

        return StringBuilder().run {
            for (product in cartNM.items) {
                // component5 is the same positional component that toCriteoProductList
                // destructures as product.
                append(product.component5()!!.productType)
                append(",")
            }
            // The loop has appended at least one comma, so length - 1 is never negative. Deleting
            // that last comma leaves no separator at the end.
            deleteCharAt(length - 1)
            toString()
        }
    }

    /**
     * Maps the interactor's numeric login type to a fixed label. For example, 4 gives "APPLE", and
     * any value outside 0 to 5, such as -1, gives "N/A".
     */
    private fun getLoginType(): String {
        return when (userInteractor.getLoginType()) {
            0 -> "EMAIL"
            1 -> "FACEBOOK"
            2 -> "GOOGLE"
            3 -> "NEWSLETTER"
            4 -> "APPLE"
            5 -> "ANONYMOUS"
            else -> "N/A"
        }
    }

    /**
     * Builds one CriteoProduct per cart item, with the product price, the item quantity and the
     * product id as a string. Null or empty input gives null instead of an empty list.
     */
    private fun toCriteoProductList(items: List<CartItemNM>?): ArrayList<CriteoProduct>? {
        if (items != null && items.isNotEmpty()) {
            return ArrayList<CriteoProduct>(items.size)
                .apply {
        // Destructuring is by position: the third component is the quantity and the fifth is the
        // product.
        for ((_, _, quantity, _, product) in items) {
            add(CriteoProduct(product!!.price, quantity, product.id.toString()))
        }
        }
        } else {
            return null
        }
    }

    /**
     * Every listing shares one event token. The list name goes out as the impressionList parameter
     * and the ids go to Criteo.
     */
    private fun trackList(impressionList: String?, vararg ids: String) {
        // Only the first three ids are passed to the Criteo listing event
        val trimmedIds = if (ids.size > 3) listOf(ids[0], ids[1], ids[2]) else ids.toList()
        // For example, five ids a, b, c, d, e become [a, b, c], two ids pass through unchanged,
        // and no ids give an empty list.
        Timber.d("Tracking products with ids: %s", trimmedIds)
        AdjustEvent("3qlivr").apply {
            addCallbackParameter("impressionList", impressionList)
            AdjustCriteo.injectViewListingIntoEvent(this, trimmedIds)
            // The user's Criteo identity is refreshed before trackEvent, as in the cart events.
            refreshUserInfo()
        }.also { adjustEvent ->
            Adjust.trackEvent(adjustEvent)
            Timber.d("trackProductDealList: %s\nwith parameter %s:%s", "3qlivr", "impressionList", impressionList)
        }
    }

    companion object
}
