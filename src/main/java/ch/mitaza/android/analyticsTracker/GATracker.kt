/*
 * Sends app analytics calls to Firebase Analytics. Each track method builds a Bundle of parameters
 * and passes it under a fixed event name to the private logEvent, which forwards it to the
 * injected FirebaseAnalytics instance. Shared helpers keep parameters the same across events:
 * Store derives list id and name from the language, generateCustomTimestamp stamps each event with
 * the time it was built, and ATItem.toBundle turns each item into a nested Bundle. Identity and
 * consent calls go straight to the same instance, and app consent types are translated to Firebase
 * ones first. The class holds no state of its own besides that instance.
 */
package ch.mitaza.android.analyticsTracker

import android.os.Bundle
import ch.mitaza.android.analyticsTracker.AnalyticsConstants.Language
import ch.mitaza.android.analyticsTracker.AnalyticsConstants.ShareContentType
import ch.mitaza.android.analyticsTracker.AnalyticsConstants.SigninMethod
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

/**
 * Every method works only through the injected FirebaseAnalytics instance, so the caller decides
 * whether trackers share an instance.
 */
class GATracker(private val analyticsInstance: FirebaseAnalytics) : AnalyticsTracker {
    override fun onUserLogin(userId: String) {
        Timber.d("onUserLogin: userId = $userId")
        // From here on Firebase attaches this id to the events it records; signup sets the id the
        // same way as login.
        analyticsInstance.setUserId(userId)
    }

    override fun onUserSignup(userId: String) {
        Timber.d("onUserSignup: userId = $userId")
        analyticsInstance.setUserId(userId)
    }

    override fun onUserLogout() {
        Timber.d("onUserLogout")
        // Passing null clears the stored user id, so later events are no longer tied to the
        // logged-out user.
        analyticsInstance.setUserId(null)
        setUserProperties(emptyMap())
    }


    override fun setAnalyticsCollectionEnabled(isEnabled: Boolean) {
        Timber.d("setAnalyticsCollectionEnabled: isEnabled = $isEnabled")
        // The flag is passed through unchanged; the tracker itself never checks it before logging
        // events.
        analyticsInstance.setAnalyticsCollectionEnabled(isEnabled)
    }

    override fun setConsent(
        consents: Map<
            AnalyticsConstants.ConsentType,
            AnalyticsConstants.ConsentStatus,
            >,
    ) {
        Timber.d("setConsent: consents = $consents")
        // The app's consent map is translated before sending, so consent types with no Firebase
        // counterpart are never sent.
        analyticsInstance.setConsent(consents.toGAConsents())
    }

    /**
     * Each map entry becomes one setUserProperty call, so an empty map makes no call at all.
     */
    private fun setUserProperties(properties: Map<String, String>) {
        // Calling all necessary methods to set user properties
        properties.forEach { (key, value) ->
            analyticsInstance.setUserProperty(key, value)
        }
    }

    // Maps app consents to Firebase consents; advertisements cover all ad-related types
    private fun Map<AnalyticsConstants.ConsentType, AnalyticsConstants.ConsentStatus>.toGAConsents():
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> {
        val gaConsents = LinkedHashMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>()
        // Only GRANTED stays GRANTED; every other app status is sent to Firebase as DENIED.
        forEach { (type, status) ->
            val gaStatus =
                if (status == AnalyticsConstants.ConsentStatus.GRANTED) {
                    FirebaseAnalytics.ConsentStatus.GRANTED
                } else {
                    FirebaseAnalytics.ConsentStatus.DENIED
                }
            // Example: {ANALYTICS to GRANTED, ADVERTISEMENTS to DENIED} yields ANALYTICS_STORAGE
            // GRANTED plus AD_STORAGE, AD_PERSONALIZATION and AD_USER_DATA all DENIED. Any other
            // type hits the else branch and adds nothing.
            when (type) {
                AnalyticsConstants.ConsentType.ANALYTICS -> {
                    gaConsents[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE] = gaStatus
                }
                AnalyticsConstants.ConsentType.ADVERTISEMENTS -> {
                    gaConsents[FirebaseAnalytics.ConsentType.AD_STORAGE] = gaStatus
                    gaConsents[FirebaseAnalytics.ConsentType.AD_PERSONALIZATION] = gaStatus
                    gaConsents[FirebaseAnalytics.ConsentType.AD_USER_DATA] = gaStatus
                }
                else -> Unit
            }
        }
        // An empty input map gives an empty result, which is still passed to setConsent.
        return gaConsents
    }

    // --------------------------------------------------------------------------------------

    override fun trackAddToCart(
        value: Double,
        items: List<ATItem>,
        userId: String?,
        channel: String?,
        language: Language,
    ) {
        // Commerce events send value with a fixed CHF currency and the items as a list of nested
        // bundles. A null userId or channel is sent as an empty string, so those keys are always
        // present.
        val params =
            Bundle().apply {
                putDouble("value", value)
                putString("currency", "CHF")
                putParcelableArrayList(
                    "items",
                    ArrayList(items.map { it.toBundle() }),
                )
                putString("user_id", userId ?: "")
                putString("item_list_id", Store.getListId(language))
                putString("item_list_name", Store.getListName(language))
                putString("channel", channel ?: "")
                // The timestamp is read when the bundle is built, just before logging, not when
                // the user acted.
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackAddToCart: params = $params")
        logEvent("add_to_cart", params)
    }

    override fun trackAffiliateOffer(
        userId: String?,
        channel: String?,
        partnerId: String,
        language: Language,
    ) {
        // Events that are not about items use the list_id and list_name keys, while item events
        // use item_list_id and item_list_name for the same Store values.
        val params =
            Bundle().apply {
                putString("user_id", userId ?: "")
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putString("channel", channel ?: "")
                putString("partner_id", partnerId)
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackAffiliateOffer: params = $params")
        logEvent("affiliate_offer", params)
    }

    override fun trackAppOpen(
        userId: String?,
        language: Language,
    ) {
        // App open carries no channel, only the user, list and language fields.
        val params =
            Bundle().apply {
                putString("user_id", userId ?: "")
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackAppOpen: params = $params")
        logEvent("app_open", params)
    }

    override fun trackBannerClick(
        userId: String?,
        channel: String,
        city: String?,
        position: Int,
        url: String,
        language: Language,
    ) {
        val params =
            Bundle().apply {
                putString("user_id", userId ?: "")
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putString("channel", channel)
                // Here city is left out when null, while most other events send an empty string
                // instead.
                if (city != null) {
                    putString("city", city)
                }
                putInt("position", position)
                putString("url", url)
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackBannerClick: params = $params")
        logEvent("banner_click", params)
    }

    override fun trackBannerSwipe(
        userId: String?,
        channel: String,
        city: String?,
        position: Int,
        url: String,
        // dont send this as part of the event paramaters
        isAutoSwipe: Boolean,
        language: Language,
    ) {
        // The parameters match trackBannerClick; only the event name differs.
        val params =
            Bundle().apply {
                putString("user_id", userId ?: "")
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putString("channel", channel)
                if (city != null) {
                    putString("city", city)
                }
                putInt("position", position)
                putString("url", url)
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackBannerSwipe: isAutoSwipe: $isAutoSwipe, params = $params")
        // isAutoSwipe is never put into the bundle; it only picks the event name: true gives
        // banner_auto_swipe and false gives banner_user_swipe.
        val eventName: String =
            when (isAutoSwipe) {
                true -> "banner_auto_swipe"
                false -> "banner_user_swipe"
            }
        logEvent(eventName, params)
    }

    override fun trackBeginCheckout(
        value: Double,
        items: List<ATItem>,
        userId: String?,
        language: Language,
    ) {
        // Same fields as add to cart but with no channel key.
        val params =
            Bundle().apply {
                putDouble("value", value)
                putString("currency", "CHF")
                putParcelableArrayList("items", ArrayList(items.map { it.toBundle() }))
                putString("user_id", userId ?: "")
                putString("item_list_id", Store.getListId(language))
                putString("item_list_name", Store.getListName(language))
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackBeginCheckout: params = $params")
        logEvent("begin_checkout", params)
    }

    override fun trackLogin(
        userId: String?,
        signinMethod: AnalyticsConstants.SigninMethod,
        language: Language,
    ) {
        val params =
            Bundle().apply {
                putString("user_id", userId ?: "")
                // The sign-in method is sent through its value string, not the enum name.
                putString("method", signinMethod.value)
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackLogin: params = $params")
        logEvent("login", params)
    }

    override fun trackPurchase(
        transactionId: String,
        value: Double,
        tax: Double,
        shipping: Double,
        coupon: String?,
        items: List<ATItem>,
        userId: String?,
        language: Language,
    ) {
        val params =
            Bundle().apply {
                // The id is sent only if it parses as a Long: "12345" becomes 12345, while a value
                // such as "TX-9" leaves the transaction_id key out completely.
                transactionId.toLongOrNull()?.let { putLong("transaction_id", it) }
                putDouble("value", value)
                putString("currency", "CHF")
                putDouble("tax", tax)
                putDouble("shipping", shipping)
                // A null coupon is sent as an empty string, so purchase events always carry a
                // coupon key.
                putString("coupon", coupon ?: "")
                putParcelableArrayList("items", ArrayList(items.map { it.toBundle() }))
                putString("user_id", userId ?: "")
                putString("item_list_id", Store.getListId(language))
                putString("item_list_name", Store.getListName(language))
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackPurchase: params = $params")
        logEvent("purchase", params)
    }

    override fun trackRemoveFromCart(
        value: Double,
        items: List<ATItem>,
        userId: String?,
        language: Language,
    ) {
        // Built the same way as trackBeginCheckout; only the event name differs.
        val params =
            Bundle().apply {
                putDouble("value", value)
                putString("currency", "CHF")
                putParcelableArrayList("items", ArrayList(items.map { it.toBundle() }))
                putString("user_id", userId ?: "")
                putString("item_list_id", Store.getListId(language))
                putString("item_list_name", Store.getListName(language))
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackRemoveFromCart: params = $params")
        logEvent("remove_from_cart", params)
    }

    override fun trackScreenView(
        screenName: AnalyticsConstants.ScreenName,
        userId: String?,
        channel: String?,
        promotionId: String?,
        itemId: String?,
        signinMethod: AnalyticsConstants.SigninMethod,
        city: String?,
        language: Language,
    ) {
        // Screen views mix list keys with optional ids and the sign-in method, which is always
        // sent even on screens unrelated to sign-in.
        val params =
            Bundle().apply {
                putString("screen_name", screenName.value)
                putString("user_id", userId ?: "")
                putString("channel", channel ?: "")
                // Both ids are optional: null or non-numeric strings leave the key out, and
                // numeric ones are sent as Long.
                promotionId?.toLongOrNull()?.let { putLong("promotion_id", it) }
                itemId?.toLongOrNull()?.let { putLong("item_id", it) }
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putString("method", signinMethod.value)
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("city", city ?: "")
                putString("language", language.code)
            }
        Timber.d("trackScreenView: params = $params")
        logEvent("screen_view", params)
    }

    override fun trackSearch(
        searchTerm: String,
        userId: String?,
        language: Language,
    ) {
        val params =
            Bundle().apply {
                // The search term is sent as given; blank terms are not filtered.
                putString("search_term", searchTerm)
                putString("user_id", userId ?: "")
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackSearch: params = $params")
        logEvent("search", params)
    }

    override fun trackSelectCategory(
        userId: String?,
        channel: String?,
        promotionId: String?,
        promotionName: String?,
        facetIds: Array<String>,
        index: Int?,
        city: String?,
        language: Language,
    ) {
        val params =
            Bundle().apply {
                putString("user_id", userId ?: "")
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putString("channel", channel ?: "")
                // promotion_id follows the same parse-or-omit rule as in trackScreenView.
                promotionId?.toLongOrNull()?.let { putLong("promotion_id", it) }
                putString("promotion_name", promotionName ?: "")
                // Facet ids are flattened into one comma-separated string under themes.
                putString("themes", formatFacetIds(facetIds))
                // index is left out when null rather than sent as a default.
                index?.let { putInt("index", it) }
                putString("city", city ?: "")
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackSelectCategory: params = $params")
        // This category selection is reported under the select_promotion event name.
        logEvent("select_promotion", params)
    }

    override fun trackSelectFacet(
        facetName: String,
        facetId: String,
        userId: String?,
        channel: String?,
        city: String?,
        language: Language,
    ) {
        val params =
            Bundle().apply {
                // The facet name goes into content_type and its id into content, under the
                // select_content event.
                putString("content_type", facetName)
                putString("content", facetId)
                putString("user_id", userId ?: "")
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putString("channel", channel ?: "")
                putString("city", city ?: "")
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackSelectFacet: params = $params")
        logEvent("select_content", params)
    }

    override fun trackSelectItem(
        item: ATItem,
        userId: String?,
        channel: String?,
        language: Language,
    ) {
        val params =
            Bundle().apply {
                // A single item is still wrapped in a one-element list so that items has the same
                // shape as in multi-item events.
                putParcelableArrayList("items", arrayListOf(item.toBundle()))
                putString("user_id", userId ?: "")
                putString("item_list_id", Store.getListId(language))
                putString("item_list_name", Store.getListName(language))
                putString("channel", channel ?: "")
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackSelectItem: params = $params")
        logEvent("select_item", params)
    }

    override fun trackShare(
        userId: String?,
        contentType: ShareContentType,
        itemId: String,
        signinMethod: SigninMethod,
        channel: String?,
        language: Language,
    ) {
        val params =
            Bundle().apply {
                putString("content_type", contentType.value)
                // A non-numeric itemId leaves item_id out, although a content_type is still sent.
                itemId.toLongOrNull()?.let { putLong("item_id", it) }
                putString("method", signinMethod.value)
                putString("user_id", userId ?: "")
                putString("channel", channel ?: "")
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackShare: params = $params")
        logEvent("share", params)
    }

    override fun trackSignUp(
        userId: String?,
        signupMethod: AnalyticsConstants.SignupMethod,
        language: Language,
    ) {
        // Uses the SignupMethod value for method, unlike login, which uses SigninMethod.
        val params =
            Bundle().apply {
                putString("user_id", userId ?: "")
                putString("method", signupMethod.value)
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackSignUp: params = $params")
        logEvent("sign_up", params)
    }

    override fun trackViewCart(
        value: Double,
        items: List<ATItem>,
        userId: String?,
        language: Language,
    ) {
        val params =
            Bundle().apply {
                // The view cart bundle is the same as begin checkout and remove from cart apart
                // from the event name.
                putDouble("value", value)
                putString("currency", "CHF")
                putParcelableArrayList("items", ArrayList(items.map { it.toBundle() }))
                putString("user_id", userId ?: "")
                putString("item_list_id", Store.getListId(language))
                putString("item_list_name", Store.getListName(language))
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackViewCart: params = $params")
        logEvent("view_cart", params)
    }

    override fun trackViewCategory(
        userId: String?,
        channel: String?,
        promotionId: String?,
        promotionName: String?,
        facetIds: Array<String>,
        index: Int?,
        city: String?,
        language: Language,
    ) {
        // Same parameters as trackSelectCategory; this one is logged as view_promotion.
        val params =
            Bundle().apply {
                putString("user_id", userId ?: "")
                putString("list_id", Store.getListId(language))
                putString("list_name", Store.getListName(language))
                putString("channel", channel ?: "")
                promotionId?.toLongOrNull()?.let { putLong("promotion_id", it) }
                putString("promotion_name", promotionName ?: "")
                putString("themes", formatFacetIds(facetIds))
                index?.let { putInt("index", it) }
                putString("city", city ?: "")
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackViewCategory: params = $params")
        logEvent("view_promotion", params)
    }

    override fun trackViewItem(
        value: Double,
        item: ATItem,
        userId: String?,
        channel: String?,
        language: Language,
    ) {
        val params =
            Bundle().apply {
                // value is passed in by the caller and is not derived from the item's own price.
                putDouble("value", value)
                putString("currency", "CHF")
                putParcelableArrayList("items", arrayListOf(item.toBundle()))
                putString("user_id", userId ?: "")
                putString("item_list_id", Store.getListId(language))
                putString("item_list_name", Store.getListName(language))
                putString("channel", channel ?: "")
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackViewItem: params = $params")
        logEvent("view_item", params)
    }

    override fun trackViewItemsImpression(
        userId: String?,
        channel: String?,
        items: List<ATItem>,
        language: Language,
    ) {
        // Item list impressions send no value or currency, only the items and the list context.
        val params =
            Bundle().apply {
                putString("user_id", userId ?: "")
                putString("item_list_id", Store.getListId(language))
                putString("item_list_name", Store.getListName(language))
                putString("channel", channel ?: "")
                putParcelableArrayList(
                    "items",
                    ArrayList(items.map { it.toBundle() }),
                )
                putLong("custom_timestamp", generateCustomTimestamp())
                putString("language", language.code)
            }
        Timber.d("trackViewItemsImpression: params = $params")
        // Every item in the list goes into one view_item_list event, so an empty list still logs
        // an event with an empty items array.
        logEvent("view_item_list", params)
    }

    // --------------------------------------------------------------------------------------
    private fun ATItem.toBundle(): Bundle {
        // Fields with no value become an empty string or are left out: string fields default to
        // "", while numeric optionals such as price, position and skuId are omitted when null.
        return Bundle().apply {
            putLong("item_id", this@toBundle.id)
            putString("item_name", this@toBundle.name)
            putString("item_variant", this@toBundle.variant ?: "")
            putString("item_brand", this@toBundle.brand ?: "")
            // A missing quantity counts as 1.
            putInt("quantity", this@toBundle.quantity ?: 1)
            this@toBundle.price?.let { putDouble("price", it.toDouble()) }
            // The item's position is sent under the index key after toInt conversion.
            this@toBundle.position?.let { putInt("index", it.toInt()) }
            // The raw discount is not sent; only its bucket label from discountInterval is.
            putString("discount", discountInterval(this@toBundle.discount))
            putString("gender", this@toBundle.gender ?: "")
            putLong("product_id", this@toBundle.productId)
            putLong("sale_id", this@toBundle.saleId)
            putString("size", this@toBundle.size ?: "")
            this@toBundle.skuId?.let { putLong("sku_id", it.toLong()) }
            putString("title", this@toBundle.title)
            putString("type", this@toBundle.type?.value ?: "") // String value
            // categoryId is sent under promotion_id, and only when it parses as a Long.
            this@toBundle.categoryId?.toLongOrNull()?.let { putLong("promotion_id", it) } // Nullable Long
        }
    }

    private fun generateCustomTimestamp(): Long {
        // This is wall-clock time, so it follows device clock changes and is not guaranteed to
        // increase between events.
        return System.currentTimeMillis() // Current time in milliseconds
    }

    private fun logEvent(
        eventName: String,
        params: Bundle,
    ) {
        // Every track method ends here: the event goes to Firebase first and is then also printed
        // to standard output along with the Timber line logged earlier.
        analyticsInstance.logEvent(eventName, params)
        println("GATracker - Logging event: $eventName with parameters: $params")
    }

    // format facetIds to be separated by comma
    private fun formatFacetIds(facetIds: Array<String>) = facetIds.joinToString(",")

    // buckets a discount into 0-10, 10-20, 20-30, 30-50, >50
    private fun discountInterval(discount: Int): String {
        // The ranges are inclusive and checked in order, so 10 gives "0-10", 11 gives "10-20", 50
        // gives "30-50" and 51 gives ">50".
        return when {
            discount in 0..10 -> "0-10"
            discount in 11..20 -> "10-20"
            discount in 21..30 -> "20-30"
            discount in 31..50 -> "30-50"
            else -> ">50"
        }
    }

    /**
     * The list id and name come only from the language, so all events in one language share the
     * same list values.
     */
    object Store {
        /**
         * For a language whose code is de, the id is shopapp_de and the name is
         * shopapp.example/de.
         */
        fun getListId(language: Language): String = "shopapp_" + language.code

        fun getListName(language: Language): String = "shopapp.example/" + language.code
    }
}
