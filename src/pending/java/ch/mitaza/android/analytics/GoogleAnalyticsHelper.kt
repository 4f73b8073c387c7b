/*
 * Builds Google Analytics hits from app state and sends them through a Tracker. Ecommerce and
 * other events go out at once, while screen views are assembled over time. The track* setters
 * write custom dimensions, metrics, product actions, one product and impression sets into a single
 * pending ScreenViewBuilder, holding the object lock. sendScreenName then runs on an io thread: it
 * adds user-derived dimensions and the queued items, sends the hit, and starts a new builder
 * seeded with the sticky dimensions. Nothing reaches the tracker until setEnabled(true), and the
 * ids of sent impression products are also passed to AdjustAnalyticsHelper.
 */
package ch.mitaza.android.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.cart.CartItemNM
import ch.mitaza.android.networking.models.cart.CheckoutNM
import ch.mitaza.android.networking.models.data.CategoryLightNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.networking.models.data.RelatedDealNM
import ch.mitaza.android.networking.models.data.RelatedProductNM
import ch.mitaza.android.util.StringUtils
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Locale

/**
 * The constructor stores its collaborators, and init seeds the tracker and the pending builder
 * before any track call can run.
 */
class GoogleAnalyticsHelper @SuppressLint("UseSparseArrays") constructor(
    gaTracker: Tracker,
    userInteractor: UserInteractor,
    defaultSharedPreferences: SharedPreferences,
    context: Context,
    adjustAnalyticsHelper: AdjustAnalyticsHelper
) {

    private val gaTracker: Tracker
    /**
     * Holds the last value given to trackCustomDimension for each index listed in STICKY_CDS. A
     * stored null means the index is skipped when values are copied onto hits.
     */
    private val stickyCustomDimensions: MutableMap<Int, String?>
    private val userInteractor: UserInteractor
    private val defaultSharedPreferences: SharedPreferences
    private val notificationManagerCompat: NotificationManagerCompat
    private val resources: Resources
    private val adjustAnalyticsHelper: AdjustAnalyticsHelper
    /**
     * The screen hit being prepared. It is replaced with a new builder after every
     * sendScreenNameInternal, so anything set here lasts for one screen view only unless it is
     * sticky.
     */
    private var screenViewBuilderToSend: HitBuilders.ScreenViewBuilder
    private val ecomProducts: MutableList<Product>
    /**
     * Sets, so an impression equal to one already pending is not queued twice before the next
     * screen send.
     */
    private val impressionProducts: MutableSet<GoogleAnalyticsProduct>
    private val impressionPromotions: MutableSet<GoogleAnalyticsPromotion>
    private var shouldTrackImpressions = false
    private var isEnabled = false
    /**
     * The single product for the next screen hit. Each click or detail call overwrites it, so only
     * the last one set before the send is reported.
     */
    private var product: GoogleAnalyticsProduct? = null

    init {
        this.gaTracker = gaTracker
        stickyCustomDimensions = HashMap()
        this.userInteractor = userInteractor
        this.defaultSharedPreferences = defaultSharedPreferences
        notificationManagerCompat = NotificationManagerCompat.from(context)
        resources = context.resources
        this.adjustAnalyticsHelper = adjustAnalyticsHelper
        screenViewBuilderToSend = HitBuilders.ScreenViewBuilder()
        ecomProducts = ArrayList()

        impressionProducts = HashSet()
        impressionPromotions = HashSet()
        // Setting the currency on the tracker rather than on a builder applies CHF to every later
        // hit, events included.
        gaTracker["&cu"] = "CHF"
        // These go through trackCustomDimension, so they land on the first pending screen hit.
        // Indices 22 to 27 are in STICKY_CDS, so they are also stored and re-applied to all later
        // screen and event hits.
        trackCustomDimension(23, "ch.mitaza.android")
        trackCustomDimension(22, "MitaZa - Shopping & Deals")
        trackCustomDimension(24, "6.23.1")
        trackCustomDimension(25, "Android")
        trackCustomDimension(26, Build.VERSION.RELEASE)
        trackCustomDimension(27, Build.MODEL)
        // A null value leaves the builder untouched but still stores 18 -> null in the sticky map.
        // The copy loops skip it, so index 18 stays absent until a real value is tracked.
        trackCustomDimension(18, null)
    }

    private fun addCustomDimensionsToHitBuilder(eventBuilder: HitBuilders.EventBuilder) {
        // These user-derived values are written first, so the sticky loop below overrides them for
        // shared indices. Example: after trackAppleLogin, sticky 11 is "apple", and events carry
        // "apple" instead of "email" or "facebook".
        eventBuilder.setCustomDimension(11, if (userInteractor.loginType == 0) "email" else "facebook")
        eventBuilder.setCustomDimension(9, userInteractor.isLoggedIn.toString())
        val userId = userInteractor.userId
        eventBuilder.setCustomDimension(2, userId ?: "")
        eventBuilder.setCustomDimension(10, if ("Female".equals(userInteractor.userGender, ignoreCase = true)) "female" else "male")

        for ((key, value) in stickyCustomDimensions) {
            if (key != null && value != null) {
                eventBuilder.setCustomDimension(key, value)
            }
        }
    }

    /**
     * Maps loginType 0 to 3 to a name and any other value to "N/A". It is used as the label of the
     * login, logout and signup events.
     */
    private fun getLoginType(): String {
        return when (userInteractor.loginType) {
            0 -> "email"
            1 -> "facebook"
            2 -> "google"
            3 -> "newsletter"
            else -> "N/A"
        }
    }

    /**
     * The single gate for all hits. While disabled, hits are dropped rather than queued, and
     * isEnabled starts false.
     */
    private fun send(eventMap: Map<String, String>) {
        if (isEnabled) {
            gaTracker.send(eventMap)
        }
    }

    /**
     * A null label is sent as an empty string.
     */
    private fun sendEvent(category: String, action: String, label: String?) {
        val eventMap = HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label ?: "")
            .build()
        send(eventMap)
    }

    /**
     * Runs on an io thread through sendScreenName. The same lock is taken by the track* setters that
     * change the pending screen state.
     */
    @Synchronized
    private fun sendScreenNameInternal(sn: String) {
        // Notification permission is read on every send, so it reflects the state at the moment of
        // the screen view.
        val isPushEnabled = notificationManagerCompat.areNotificationsEnabled()

        screenViewBuilderToSend.setCustomDimension(14, sn)

        // These writes happen after the builder was seeded with sticky values, so here the user
        // state wins. A sticky 11 of "apple" becomes "email" or "facebook" on screen hits.
        screenViewBuilderToSend.setCustomDimension(11,
            if (userInteractor.loginType == 0) "email" else "facebook")
        screenViewBuilderToSend.setCustomDimension(44,
            userInteractor.isInternalCustomer.toString())
        screenViewBuilderToSend.setCustomDimension(9,
            userInteractor.isLoggedIn.toString())
        val userId = userInteractor.userId
        // With no user id, index 2 is not written and keeps whatever value the builder already
        // had.
        if (userId != null) {
            screenViewBuilderToSend.setCustomDimension(2, userId)
        }
        screenViewBuilderToSend.setCustomDimension(10,
            if ("Female".equals(userInteractor.userGender, ignoreCase = true)) "female" else "male")
        // "&cid" is the tracker's client id parameter. It falls back to "N/A" if the tracker has
        // none.
        screenViewBuilderToSend.setCustomDimension(28, gaTracker["&cid"] ?: "N/A")
        screenViewBuilderToSend.setCustomDimension(13, isPushEnabled.toString())
        screenViewBuilderToSend.setCustomDimension(49, userInteractor.mD5HashedUserEmail)
        screenViewBuilderToSend.setCustomDimension(50, userInteractor.sHA256HashedUserEmail)

        Timber.d("CD_LOGIN_METHOD = %s", getLoginType())
        Timber.d("CD_USER_LOGIN_STATE = %s", userInteractor.isLoggedIn)
        Timber.d("CD_IS_INTERNAL_CUSTOMER = %s", userInteractor.isInternalCustomer)
        Timber.d("CD_USER_ID = %s", userInteractor.userId)
        Timber.d("CD_GENDER = %s", if ("Female".equals(userInteractor.userGender, ignoreCase = true)) "female" else "male")
        Timber.d("CD_GA_CLIENT_ID = %s", gaTracker["&cid"])
        Timber.d("CD_PUSH_NOTIFICATION = %s", isPushEnabled)
        Timber.d("CD_USER_EMAIL_MD5 = %s", userInteractor.mD5HashedUserEmail)
        Timber.d("CD_USER_EMAIL_SHA256 = %s", userInteractor.sHA256HashedUserEmail)

        // Setting the screen name on the tracker keeps it for later hits sent through the same
        // tracker, events included.
        gaTracker.setScreenName(sn)

        // Queued ecommerce products are attached once and then cleared, so they never repeat on a
        // later screen.
        if (ecomProducts.size > 0) {
            Timber.d("Adding products...")
            for (product in ecomProducts) {
                Timber.d(product.toString())
                screenViewBuilderToSend.addProduct(product)
            }
            Timber.d("Finished adding products...")
            ecomProducts.clear()
        }

        // Impressions are attached and cleared only when the flag is true at send time. Example:
        // three impressions queued while the flag is false stay pending and go out with a later
        // screen whose flag is true.
        if (shouldTrackImpressions && impressionProducts.size > 0) {
            Timber.d("Adding impression products...")
            val productIds = ArrayList<String>(impressionProducts.size)
            for (p in impressionProducts) {
                Timber.d(p.toString())
                val listName = p.listName
                if (listName != null) {
                    // An impression without a list name is not attached, but its id is still added
                    // for the Adjust call.
                    screenViewBuilderToSend.addImpression(p.toProduct(), listName)
                }
                productIds.add(p.id)
            }
            adjustAnalyticsHelper.trackProductDealListRelated(*productIds.toTypedArray())
            Timber.d("Finished adding impression products...")
            impressionProducts.clear()
        }

        if (shouldTrackImpressions && impressionPromotions.size > 0) {
            Timber.d("Adding impression promotions...")

            for (p in impressionPromotions) {
                Timber.d(p.toString())
                screenViewBuilderToSend.addPromotion(p.toPromotion())
            }
            Timber.d("Finished adding impression promotions...")
            impressionPromotions.clear()
        }

        // The single product is consumed here so it does not repeat on the next screen view.
        product?.let {
            Timber.d("Adding single product: %s", it)
            screenViewBuilderToSend.addProduct(it.toProduct())
            this.product = null
        }

        Timber.d("Sending screen name : %s with screenViewBuilder: \n%s", sn, screenViewBuilderToSend)

        // The builder is built and the state is reset even when sending is disabled, so pending
        // items are lost rather than kept for later.
        val hitBuilder = screenViewBuilderToSend.build()
        send(hitBuilder)

        // The new builder starts with only the sticky dimensions. Campaign params, metrics,
        // product actions and non-sticky dimensions from the previous screen are gone.
        screenViewBuilderToSend = HitBuilders.ScreenViewBuilder()
        for ((key, value) in stickyCustomDimensions) {
            if (key != null && value != null) {
                screenViewBuilderToSend.setCustomDimension(key, value)
            }
        }

        // Each screen must request impression tracking again through
        // setShouldTrackImpressions(true).
        shouldTrackImpressions = false
    }

    private fun toAnalyticsProduct(
        product: ProductNM?,
        position: Int,
        listName: String? = null
    ): GoogleAnalyticsProduct {
        // The !! means a null product throws NullPointerException, so callers passing ProductNM?
        // must pass a non-null value.
        val googleAnalyticsProduct = GoogleAnalyticsProduct()
            .setId(product!!.id.toString())
            .setName(product.title)
            .setCategory(product.categoryId.toString())
            .setBrand(product.brand)
            .setPrice(product.price)
            .setCustomMetric(2, product.anchorPrice.toInt())
            .setCustomMetric(3, product.gmm.toInt())
            .setCustomDimension(39, product.categoryId.toString())
            .setCustomDimension(30, product.id.toString())
            .setCustomDimension(36, product.productType)
            .setCustomDimension(3, product.productType)
            .setCustomDimension(38, product.productGender)
            .setCustomDimension(4, product.discountRange)
            .setCustomDimension(6, product.deliveryRange)

        listName?.let { googleAnalyticsProduct.setListName(it) }
        // Any negative position, as with the -1 used by cart and basket calls, leaves the position
        // unset.
        if (position >= 0) googleAnalyticsProduct.setPosition(position)

        return googleAnalyticsProduct
    }

    private fun toAnalyticsProduct(
        product: RelatedProductNM,
        position: Int,
        listName: String?
    ): GoogleAnalyticsProduct {
        // Related products fill fewer fields: no brand, no custom metrics, and only dimensions 39
        // and 30.
        val googleAnalyticsProduct = GoogleAnalyticsProduct()
            .setId(product.id.toString())
            .setName(product.title)
            .setCategory(product.categoryId.toString())
            .setPrice(product.price)
            .setCustomDimension(39, product.categoryId.toString())
            .setCustomDimension(30, product.id.toString())

        listName?.let { googleAnalyticsProduct.setListName(it) }
        if (position >= 0) googleAnalyticsProduct.setPosition(position)

        return googleAnalyticsProduct
    }

    private fun toAnalyticsProduct(
        product: RelatedDealNM,
        position: Int,
        listName: String?
    ): GoogleAnalyticsProduct {
        val googleAnalyticsProduct = GoogleAnalyticsProduct()
            .setId(product.categoryId.toString())
            .setName(product.title)
            .setCategory(product.categoryId.toString())
            .setPrice(product.price)
            .setCustomDimension(39, product.categoryId.toString())

        listName?.let { googleAnalyticsProduct.setListName(it) }
        if (position >= 0) googleAnalyticsProduct.setPosition(position)

        return googleAnalyticsProduct
    }

    /**
     * The promotion id is the category id and its name is the category title.
     */
    private fun toAnalyticsPromotion(category: CategoryLightNM, position: Int): GoogleAnalyticsPromotion {
        return GoogleAnalyticsPromotion()
            .setId(category.id.toString())
            .setName(category.title)
            .setPosition(position)
    }

    private fun toProduct(cartItem: CartItemNM): Product {
        // Position -1 leaves the position unset. The quantity comes from the cart line, for
        // example qty 2 gives quantity 2.
        return toAnalyticsProduct(cartItem.product, -1)
            .setQuantity(cartItem.qty)
            .toProduct()
    }

    fun sendCheckoutOptionsEvent(paymentMethod: String?) {
        // Reported as checkout step 2. A null payment method is sent as "Discount".
        val productAction = ProductAction("checkout_options")
            .setCheckoutStep(2)
            .setCheckoutOptions(paymentMethod ?: "Discount")
        val eventBuilder = HitBuilders.EventBuilder()
            .setProductAction(productAction)
            .setCategory("Ecommerce")
            .setAction("CheckoutOption")
        addCustomDimensionsToHitBuilder(eventBuilder)
        send(eventBuilder.build())
    }

    /**
     * Returns at once. The work runs on an io scheduler thread, and the lock serializes it with
     * the track* setters.
     */
    fun sendScreenName(sn: String) {
        Completable.fromCallable { sendScreenNameInternal(sn) }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    fun setEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }

    fun setLanguage(lang: String?) {
        // Index 1 is sticky, so the language sticks to every later hit. A null language clears the
        // stored value without touching the pending builder.
        trackCustomDimension(1, lang?.lowercase(Locale.getDefault()))
    }

    fun setShouldTrackImpressions(shouldTrackImpressions: Boolean) {
        this.shouldTrackImpressions = shouldTrackImpressions
    }

    fun trackAddToCart(productNM: ProductNM) {
        val productAction = ProductAction(ProductAction.ACTION_ADD)
        val eventBuilder = HitBuilders.EventBuilder()
            .setProductAction(productAction)
            .setCategory("Ecommerce")
            .setAction("addToBasket")
            .addProduct(toAnalyticsProduct(productNM, -1).setQuantity(1).toProduct())
        // The product-level dimensions and metrics are set after the shared ones, so they are the
        // last values written on this event.
        addCustomDimensionsToHitBuilder(eventBuilder)
        eventBuilder.setCustomDimension(39, productNM.categoryId.toString())
        eventBuilder.setCustomDimension(30, productNM.id.toString())
        eventBuilder.setCustomDimension(4, productNM.discountRange.toString())
        eventBuilder.setCustomDimension(6, productNM.deliveryRange)
        eventBuilder.setCustomMetric(2, productNM.anchorPrice)
        eventBuilder.setCustomMetric(3, productNM.gmm)
        send(eventBuilder.build())
    }

    fun trackAffiliateOffer(offer: String?) {
        sendEvent("conversion", "affiliate", offer)
    }

    fun trackAppleLogin() {
        // Like the other login setters below, this stores sticky index 11. Events pick the value
        // up through the sticky loop, but screen sends overwrite it from loginType.
        trackCustomDimension(11, "apple")
    }

    fun trackBrowse(channel: String) {
        sendEvent("browse", channel, null)
    }

    @Synchronized
    fun trackCampaignUrl(url: String?) {
        // Campaign params apply to the pending screen hit only. They are not sticky and vanish
        // with the builder reset.
        url?.let { screenViewBuilderToSend.setCampaignParamsFromUrl(it) }
    }

    fun trackCart(cartItems: MutableList<CartItemNM>?) {
        // A null or empty cart sends nothing. This screen reports checkout step 1, and
        // trackCheckout and trackCheckoutConfirmation report steps 2 and 3.
        if (cartItems.isNullOrEmpty()) return
        val productAction = ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep(1)
        val eventBuilder = HitBuilders.EventBuilder()
            .setProductAction(productAction)
            .setCategory("Ecommerce")
            .setAction("Cart")
        for (item in cartItems) {
            eventBuilder.addProduct(toProduct(item))
        }
        addCustomDimensionsToHitBuilder(eventBuilder)
        send(eventBuilder.build())
    }

    fun trackCheckout(cartItems: MutableList<CartItemNM>?) {
        if (cartItems.isNullOrEmpty()) return
        val productAction = ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep(2)
        val eventBuilder = HitBuilders.EventBuilder()
            .setProductAction(productAction)
            .setCategory("Ecommerce")
            .setAction("Checkout")
        for (item in cartItems) {
            eventBuilder.addProduct(toProduct(item))
        }
        addCustomDimensionsToHitBuilder(eventBuilder)
        val hitBuilder = eventBuilder.build()
        send(hitBuilder)
    }

    fun trackCheckoutConfirmation(cartItems: MutableList<CartItemNM>?, promoCode: String?) {
        if (cartItems.isNullOrEmpty()) return
        val productAction = ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep(3)
        // The promo code, when present, is sent as the checkout option of step 3.
        promoCode?.let { productAction.setCheckoutOptions(it) }
        val eventBuilder = HitBuilders.EventBuilder()
            .setProductAction(productAction)
            .setCategory("Ecommerce")
            .setAction("Checkout")
        for (item in cartItems) {
            eventBuilder.addProduct(toProduct(item))
        }
        addCustomDimensionsToHitBuilder(eventBuilder)
        val hitBuilder = eventBuilder.build()
        send(hitBuilder)
    }

    fun trackCollectionClick(category: CategoryLightNM?, position: Int) {
        // A null category sends nothing. A null title gives an empty label.
        if (category == null) return
        val eventBuilder = HitBuilders.EventBuilder()
            .setCategory("InAppPromotion")
            .setPromotionAction(ProductAction.ACTION_CLICK)
            .setAction(ProductAction.ACTION_CLICK)
            .setLabel(category.title ?: "")
            .addPromotion(toAnalyticsPromotion(category, position).toPromotion())
        addCustomDimensionsToHitBuilder(eventBuilder)
        eventBuilder.setCustomDimension(39, category.id.toString())
        send(eventBuilder.build())
    }

    @Synchronized
    fun trackCustomDimension(cdIndex: Int, value: String?) {
        // Example: trackCustomDimension(10, "female") sets the pending screen hit and stores 10 as
        // sticky, so every later hit carries it. A non-sticky index such as 5 affects only the
        // next screen view.
        value?.let { screenViewBuilderToSend.setCustomDimension(cdIndex, it) }
        // Linear scan of STICKY_CDS. The break stops at the first match.
        for (stickyCD in STICKY_CDS) {
            if (stickyCD == cdIndex) {
                stickyCustomDimensions[cdIndex] = value
                break
            }
        }
    }

    @Synchronized
    fun trackCustomMetric(cmIndex: Int, value: Float) {
        screenViewBuilderToSend.setCustomMetric(cmIndex, value)
    }

    @Synchronized
    fun trackCustomMetric(cmIndex: Int, value: String?) {
        // The string is converted with StringUtils.parsePrice before being set as a float metric.
        val floatValue: Float = StringUtils.parsePrice(value)
        screenViewBuilderToSend.setCustomMetric(cmIndex, floatValue)
    }

    @Synchronized
    fun trackDealImpression(categoryLightNM: CategoryLightNM, position: Int) {
        // Queued as a promotion impression. It is sent only if shouldTrackImpressions is true at
        // the next screen send.
        impressionPromotions.add(toAnalyticsPromotion(categoryLightNM, position))
    }

    fun trackFacebookLogin() {
        trackCustomDimension(11, "facebook")
    }

    fun trackGoogleLogin() {
        trackCustomDimension(11, "google")
    }

    fun trackHashLogin() {
        trackCustomDimension(11, "newsletter")
    }

    fun trackLogin() {
        // The label comes from getLoginType, so it reflects loginType at the time of the call.
        sendEvent("login", "logged in", getLoginType())
    }

    fun trackLogout() {
        sendEvent("logout", "logged out", getLoginType())
    }

    @Synchronized
    fun trackProductClick(clickedProduct: RelatedProductNM, position: Int) {
        // Besides the single product, the click action is placed on the pending screen hit. Both
        // are sent with the next sendScreenName.
        product = toAnalyticsProduct(clickedProduct, position, "catalog/category")
        val productAction = ProductAction(ProductAction.ACTION_CLICK).setProductActionList("catalog/category")
        screenViewBuilderToSend.setProductAction(productAction)
    }

    @Synchronized
    fun trackProductClick(clickedProduct: ProductNM?, position: Int) {
        product = toAnalyticsProduct(clickedProduct, position, "catalog/category")
        val productAction = ProductAction(ProductAction.ACTION_CLICK).setProductActionList("catalog/category")
        screenViewBuilderToSend.setProductAction(productAction)
    }

    @Synchronized
    fun trackProductDetailImpressionsMain(mainProduct: ProductNM?) {
        // A null main product is ignored and leaves the pending state unchanged.
        if (mainProduct != null) {
            product = toAnalyticsProduct(mainProduct, -1, "Related products")
            val productAction = ProductAction(ProductAction.ACTION_DETAIL)
            screenViewBuilderToSend.setProductAction(productAction)
        }
    }

    @Synchronized
    fun trackProductDetailImpressionsRelated(relatedProduct: RelatedProductNM, position: Int) {
        // Unlike the main product, related items go into the impression set, so they also depend
        // on the impression flag.
        impressionProducts.add(toAnalyticsProduct(relatedProduct, position, "Related products"))
        val productAction = ProductAction(ProductAction.ACTION_DETAIL)
        screenViewBuilderToSend.setProductAction(productAction)
    }

    @Synchronized
    fun trackProductDetailImpressionsRelated(relatedDeal: RelatedDealNM, position: Int) {
        impressionProducts.add(toAnalyticsProduct(relatedDeal, position, "Related products"))
        val productAction = ProductAction(ProductAction.ACTION_DETAIL)
        screenViewBuilderToSend.setProductAction(productAction)
    }

    @Synchronized
    fun trackProductImpression(product: ProductNM?, position: Int) {
        // A null product throws from toAnalyticsProduct.
        impressionProducts.add(toAnalyticsProduct(product, position, "catalog/category"))
    }

    fun trackPromotionalBannerClick(channel: String, index: Int, destination: String?) {
        // Uses raw parameter names and adds none of the shared custom dimensions.
        val eventBuilder = HitBuilders.EventBuilder()
            .setCategory("promotional banners")
            .setAction("click")
            .set("channel", channel)
            .set("position", index.toString())
            .set("url", destination)
            .build()
        send(eventBuilder)
    }

    fun trackPromotionalBannerSwipe(channel: String, index: Int, destination: String?, isAutoSwipe: Boolean) {
        val eventBuilder = HitBuilders.EventBuilder()
            .setCategory("promotional banners")
            .setAction(if (isAutoSwipe) "autoSwipe" else "userSwipe")
            .set("channel", channel)
            .set("position", index.toString())
            .set("url", destination)
            .build()
        send(eventBuilder)
    }

    fun trackRegister() {
        sendEvent("signup", "signed up", getLoginType())
    }

    fun trackRegisterOpened(from: String?) {
        sendEvent("signup", "open modal", from)
    }

    fun trackRegularLogin() {
        trackCustomDimension(11, "email")
    }

    fun trackRemoveFromCart(productNM: ProductNM, quantity: Int = 1) {
        // Revenue is the unit price and is not multiplied by quantity. Example: price 20 with
        // quantity 3 gives 20.0.
        val productAction = ProductAction(ProductAction.ACTION_REMOVE).setTransactionRevenue(productNM.price.toDouble())
        val eventBuilder = HitBuilders.EventBuilder()
            .setProductAction(productAction)
            .setCategory("Ecommerce")
            .setAction("removeFromBasket")
            .addProduct(toAnalyticsProduct(productNM, -1).setQuantity(quantity).toProduct())
        addCustomDimensionsToHitBuilder(eventBuilder)
        eventBuilder.setCustomDimension(39, productNM.categoryId.toString())
        eventBuilder.setCustomDimension(30, productNM.id.toString())
        eventBuilder.setCustomDimension(4, productNM.discountRange.toString())
        eventBuilder.setCustomDimension(6, productNM.deliveryRange)
        eventBuilder.setCustomMetric(2, productNM.anchorPrice)
        eventBuilder.setCustomMetric(3, productNM.gmm)
        send(eventBuilder.build())
    }

    fun trackShare(target: String?) {
        // A null target sends nothing.
        target?.let {
            val eventBuilder = HitBuilders.EventBuilder()
                .setCategory("share")
                .setAction(it)
            send(eventBuilder.build())
        }
    }

    fun trackTransaction(checkout: CheckoutNM?) {
        val cart = checkout?.cart
        // Nothing is sent without a checkout and cart. A null extraInfo sends no shipping cost.
        if (checkout == null || cart == null) return
        val shippingCost = cart.extraInfo?.shippingCosts ?: 0F
        val total = cart.total
        // A missing cart id gives an empty transaction id. Revenue is the cart total, and shipping
        // is 0 when no extra info is present.
        val productAction = ProductAction(ProductAction.ACTION_PURCHASE)
            .setTransactionId(cart.id ?: "")
            .setTransactionRevenue(total)
            .setTransactionShipping(shippingCost)
            .setTransactionCouponCode(checkout.discountCode)
        val eventBuilder = HitBuilders.EventBuilder()
            .setProductAction(productAction)
            .setCategory("Ecommerce")
            .setAction("Purchase")
        for (item in cart.items) {
            eventBuilder.addProduct(toProduct(item))
        }
        addCustomDimensionsToHitBuilder(eventBuilder)
        val hitBuilder = eventBuilder.build()
        send(hitBuilder)
    }

    fun trackUserGender(female: Boolean) {
        // Goes through trackCustomDimension, so the value is stored as sticky index 10. Events
        // keep it, but screen sends recompute index 10 from userGender.
        val gender = if (female) "female" else "male"
        trackCustomDimension(10, gender)
    }

    companion object {
        // Custom dimension indices that are kept and re-applied to every following hit
        private val STICKY_CDS = intArrayOf(
            1, 10, 9, 11, 31, 23, 22, 24, 25, 26, 27, 21,
            29, 12, 42, 43, 19, 45, 8, 44, 18, 49, 50
        )
    }


}
