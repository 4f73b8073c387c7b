/*
 * Turns an incoming deep-link URL into an ordered list of screens to open, plus the link's
 * language. parseLink fetches the server's link schema, keeps the patterns that match the URL, and
 * feeds them in a fixed priority order to addActivityData, which appends, replaces or clears
 * entries in one shared list. The channel, subnav, category and product helpers make blocking
 * backend calls and record the chosen channel and subnav ids in a ChannelSubNavIds holder that
 * later builders read. Side effects such as hash login, logout, cart additions and selecting a sub
 * channel happen during parsing.
 */
package ch.mitaza.android.presentation.deeplink.entrypoint.viewmodel

import android.net.Uri

import ch.mitaza.android.domain.LoginInteractor
import ch.mitaza.android.domain.channel.Channel
import ch.mitaza.android.domain.channel.ChannelInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.CartAndCheckoutApi
import ch.mitaza.android.networking.api.DataApi
import ch.mitaza.android.networking.api.DeepLinkSchemaApi
import ch.mitaza.android.networking.models.DetailedErrorNM
import ch.mitaza.android.networking.models.GenericResponseNM
import ch.mitaza.android.networking.models.Pattern
import ch.mitaza.android.networking.models.cart.AddToCartOnceNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.networking.models.id
import ch.mitaza.android.networking.models.matches
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.deeplink.entrypoint.data.DeepLinksData
import ch.mitaza.android.presentation.main.data.DeepLinkAction
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity
import ch.mitaza.android.util.DataUtils

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.newrelic.agent.android.instrumentation.Instrumented

import io.reactivex.Single

import retrofit2.HttpException

import timber.log.Timber

/**
 * Runs all of its backend and interactor calls with blocking operators, so it does its work on
 * whatever thread subscribes to the Single returned by parseLink.
 */
@Instrumented
class DeepLinkParser constructor(
    private val deepLinkSchemaApi: DeepLinkSchemaApi,
    private val channelInteractor: ChannelInteractor,
    private val dataApi: DataApi,
    private val cartAndCheckoutApi: CartAndCheckoutApi,
    private val userInteractor: UserInteractor,
    private val loginInteractor: LoginInteractor,
    private val notificationCenterInteractor: NotificationCenterInteractor
) {

    /**
     * A mutable holder shared by every handler within one parseLink call: the channel and subnav
     * helpers write it, and the product and collection builders read it, so the order in which
     * patterns are handled decides which ids end up on those screens.
     */
    data class ChannelSubNavIds(var channelId: String?, var subNavId: String?)

    /**
     * Parse the link - try to figure out where it leads and what pages should be next on the backstack
     */
    fun parseLink(url: String): Single<DeepLinksData> {
        /**
         * Normalises links with an empty or root path first, so the first path segment read below
         * can serve as the language.
         */
        val correctedUrl = ensureLanguage(url)
        val segments = Uri.parse(correctedUrl).pathSegments
        val language = segments.firstOrNull()
        /**
         * Exceptions thrown inside Single.create, such as the `!!` id lookups, a failed category
         * request or an unknown redirect, reach subscribers as onError instead of crashing.
         */
        return deepLinkSchemaApi.getDeepLinkSchema().flatMap { listOfPaths ->
            Single.create<DeepLinksData> { emitter ->
                val deepLinkData = arrayListOf<DeepLinksData.ActivityData>()
                val subNavIds = ChannelSubNavIds(null, null)
                // This first pass, using matches with the extra flag, only decides whether
                // anything matches at all; the entries themselves come from a second pass that
                // calls matches without the flag.
                val matchedPaths = listOfPaths.filter { it.matches(correctedUrl, true) }
                if (matchedPaths.isEmpty()) {
                    // With no match the result is an empty DeepLinksData, and its language is left
                    // unset.
                    emitter.onSuccess(DeepLinksData())
                } else {
                    // sortedBy is stable, so patterns with equal priority keep their schema order;
                    // short patterns run first, then channel, then channel_config, then the rest,
                    // so later, more specific handlers can replace or clear what earlier ones
                    // added.
                    listOfPaths.sortedBy { sortPriorities(it) }.forEach {
                        if (it.matches(correctedUrl)) {
                            deepLinkData.addActivityData(it, correctedUrl, subNavIds)
                        }
                    }
                    emitter.onSuccess(DeepLinksData().also {
                        it.addAll(deepLinkData)
                        it.language = language
                    })
                }
            }
        }
    }

    /**
     * Applies one matched pattern to the receiver list and returns that same list. Some branches
     * only append, some first remove entries with the same activity value so repeated matches
     * don't stack, and some clear the whole list.
     */
    private fun ArrayList<DeepLinksData.ActivityData>.addActivityData(
        pattern: Pattern,
        url: String,
        channelIds: ChannelSubNavIds
    ): List<DeepLinksData.ActivityData> {
        val uri = Uri.parse(url)
        val selectedSale = uri.getQueryParameter("selectedSale")
        val sort = uri.getQueryParameters("sortBy")
        val email = uri.getQueryParameter("email")
        // Runs once for each matching pattern, so a link that matches several patterns attempts
        // the hash login that many times.
        checkForLoginHash(uri)

        when (pattern.redirectTo) {
            "account" -> {
                // Unlike the other account tabs, this branch removes nothing, so a matching
                // account entry already in the list stays alongside the new one.
                add(DeepLinksData.ActivityData.buildMyAccountActivity(MyAccountActivity.Tab.TAB_PROFILE))
            }
            "account_orders" -> {
                val accountActivity = DeepLinksData.ActivityData.buildMyAccountActivity(MyAccountActivity.Tab.TAB_ORDERS)
                removeAll { it.activity == accountActivity.activity }
                add(accountActivity)
            }
            "account_gift" -> {
                val accountActivity = DeepLinksData.ActivityData.buildMyAccountActivity(MyAccountActivity.Tab.TAB_GIFTS)
                removeAll { it.activity == accountActivity.activity }
                add(accountActivity)
            }
            "account_addresses" -> {
                add(DeepLinksData.ActivityData.buildAccountAddressSelectActivity())
            }
            "account_devices" -> {
                add(DeepLinksData.ActivityData.buildAccountDevicesActivity())
            }
            "account_returns" -> {
                val accountActivity = DeepLinksData.ActivityData.buildMyAccountActivity(MyAccountActivity.Tab.TAB_RETURNS)
                removeAll { it.activity == accountActivity.activity }
                add(accountActivity)
            }
            "category" -> {
                // Throws if the pattern yields no id or a non-numeric one; inside Single.create
                // that ends the whole parse with an error.
                val categoryId = pattern.id(url)!!.toLong()
                addActivitiesForCategory(categoryId, this, channelIds, uri)
            }
            "cart_add_multiple" -> {
                var order = ""
                var message = ""
                try {
                    // The message field of the add-to-cart response is kept and passed to the cart
                    // screen as its order argument.
                    order = cartAndCheckoutApi.addToCart(DataUtils.multipleAddToCartUriToJson(uri))
                        .blockingFirst().message
                } catch (e: Exception) {
                    Timber.e(e)
                    // Only a 400 response is read for a user-facing message; other failures leave
                    // the message blank, so the cart entry is still added, with an empty order
                    // string.
                    if (e is HttpException && e.code() == 400) {
                        e.response()!!.errorBody()?.let { body ->
                            message = try {
                                // A body that isn't valid JSON gives an empty message instead of
                                // failing the parse.
                                Gson().fromJson(body.string(), GenericResponseNM::class.java)?.message ?: ""
                            } catch (je: JsonParseException) {
                                ""
                            }
                        }
                    }
                }
                removeAll { it.activity == 0 }
                removeAll { it.activity == 9 }
                add(DeepLinksData.ActivityData.buildMainActivity(message))
                // The cart entry is added only when no error message was extracted; otherwise the
                // main entry carries the message and the stack ends there.
                if (message.isBlank()) {
                    add(DeepLinksData.ActivityData.buildCartActivity(order))
                }
            }
            "brand" -> {
                add(DeepLinksData.ActivityData.buildBrandsActivity(uri, uri.lastPathSegment))
            }
            "brands" -> {
                add(DeepLinksData.ActivityData.buildBrandsActivity(uri, null))
            }
            "cart" -> {
                add(DeepLinksData.ActivityData.buildCartActivity(null))
            }
            "channel" -> {
                addActivitiesForChannel(pattern.id, channelIds, this, sort, selectedSale, uri)
            }
            "channel_config" -> {
                val id = pattern.id
                val parentId = pattern.parent?.id
                addActivitiesForSubnav(parentId, id, channelIds, this, sort, selectedSale)
            }
            "faq" -> {
                add(DeepLinksData.ActivityData.buildInformationWebViewActivity("webview/faq"))
            }
            "how_it_works" -> {
                add(DeepLinksData.ActivityData.buildInformationActivity())
                add(DeepLinksData.ActivityData.buildInformationWebViewActivity("webview/how-it-works"))
            }
            "impressum" -> {
                add(DeepLinksData.ActivityData.buildInformationActivity())
                add(DeepLinksData.ActivityData.buildInformationWebViewActivity("webview/impressum"))
            }
            "jobs" -> {
            }
            "newsletter_settings" -> {
                add(DeepLinksData.ActivityData.buildNewsletterActivity())
            }
            "notifications" -> {
                // When the notification center is enabled, this blocks until its URL is fetched
                // and passes it to the screen.
                if (notificationCenterInteractor.isEnabled()) {
                    add(
                        DeepLinksData.ActivityData.buildNotificationsCenterActivity(
                            notificationCenterInteractor.getUrl().blockingGet()
                        )
                    )
                } else {
                    // Clears every entry added so far, so the stack ends up holding only the main
                    // entry with the consent-popup action.
                    clear()
                    add(
                        DeepLinksData.ActivityData.buildMainActivity(
                            DeepLinkAction.SHOW_CONSENT_POPUP
                        )
                    )
                }
            }
            "product" -> {
                val productId = pattern.id(url)!!.toLong()
                addActivitiesForProduct(productId, this, channelIds, uri)
            }
            "privacy" -> {
                add(DeepLinksData.ActivityData.buildInformationActivity())
                add(DeepLinksData.ActivityData.buildAboutAndTermsActivity(false))
            }
            "reset_password" -> {
                // A failed logout is logged and ignored, so the reset-password screen is still
                // added; email is null when the link has no email parameter.
                try {
                    if (userInteractor.isLoggedIn()) {
                        loginInteractor.logout().blockingAwait()
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
                add(DeepLinksData.ActivityData.buildResetPassword(email))
            }
            "terms_and_conditions" -> {
                add(DeepLinksData.ActivityData.buildInformationActivity())
                add(DeepLinksData.ActivityData.buildAboutAndTermsActivity(true))
            }
            "search" -> {
                add(DeepLinksData.ActivityData.buildMainActivity())
                add(parseSearchDeepLink(uri))
            }
            else -> throw IllegalStateException("Unknown redirectTo value ${pattern.redirectTo}")
        }
        return this
    }

    /**
     * Logs in with a hash from the URL. The value of the first query parameter whose name starts
     * with "mglh" is used along with that name; otherwise the "hash" parameter is used with a null
     * key. A missing or blank hash skips the login, and the blocking login result is only logged,
     * never turned into an error.
     */
    private fun checkForLoginHash(uri: Uri) {
        val keys = uri.queryParameterNames
        val key = keys.firstOrNull { it.startsWith("mglh") }
        val hash = if (key != null) {
            uri.getQueryParameter(key)
        } else {
            uri.getQueryParameter("hash")
        }
        if (!hash.isNullOrBlank()) {
            val result = loginInteractor.loginWithHash(key, hash).blockingFirst()
            // Event type 8 marks a successful login
            if (result.type != 8) {
                Timber.e("Login with hash FAIL!")
            } else {
                Timber.d("Login with hash SUCCESS")
            }
        }
    }

    private fun ensureLanguage(url: String): String {
        val uri = Uri.parse(url)
        // A path of length 0 or 1 means no segment at all, or just "/", so "fr" is appended as the
        // first segment; any longer path is returned unchanged.
        if (uri.path?.length == 0 || uri.path?.length == 1) {
            // Default to French
            return uri.buildUpon().appendEncodedPath("fr").build().toString()
        }
        return url
    }

    private fun parseSearchDeepLink(uri: Uri): DeepLinksData.ActivityData {
        // q may be missing, in which case a null query reaches the search builder.
        val query = uri.getQueryParameter("q")
        return DeepLinksData.ActivityData.buildSearchActivity(query, uri)
    }

    /**
     * Adds the product given in the addOnce parameter to the cart once. The cart screen follows on
     * success, and also when the error code is the already-in-cart one; any other failure replaces
     * entries whose activity is 0 with a main entry and adds no cart screen.
     */
    private fun ArrayList<DeepLinksData.ActivityData>.handleAddOnce(url: String) {
        var message: String? = null
        var errorCode = false
        try {
            cartAndCheckoutApi.addToCartOnce(AddToCartOnceNM(url))
                .blockingFirst()
        } catch (e: Exception) {
            Timber.e(e)
            // Only a 400 response with a JSON body gives a DetailedErrorNM; a network error,
            // another status or an unparsable body gives null, which counts as an error with no
            // message.
            val error = if (e is HttpException && e.code() == 400) {
                e.response()!!.errorBody()?.let { body ->
                    try {
                        Gson().fromJson(body.string(), DetailedErrorNM::class.java)
                    } catch (je: JsonParseException) {
                        null
                    }
                }
            } else {
                null
            }
            // Error "3102" still leads to the cart
            if (error?.error?.code != DetailedErrorNM.CART_ADD_ITEM_ALREADY_IN_CART) {
                errorCode = true
                // Only the out-of-stock, purchase-limit and quantity-reserved codes pass the
                // server message on; any other code leaves it null.
                message = when (error?.error?.code) {
                    DetailedErrorNM.CART_ADD_OUT_OF_STOCK, DetailedErrorNM.CART_ADD_PURCHASE_LIMIT_REACHED, DetailedErrorNM.CART_ADD_QTY_RESERVED -> {
                        error?.message
                    }
                    else -> null
                }
            }
        }

        if (errorCode) {
            this.removeAll { it.activity == 0 }
            this.add(DeepLinksData.ActivityData.buildMainActivity(message))
        } else {
            // Adds a main entry only when none is present, so the cart screen always has one
            // beneath it.
            if (this.none { it.activity == 0 }) {
                this.add(DeepLinksData.ActivityData.buildMainActivity())
            }
            this.add(DeepLinksData.ActivityData.buildCartActivity(null))
        }
    }

    /**
     * Resolves the parent channel by mainCode and the sub channel by code from the blocking
     * channel list. Callers pass the same list as both receiver and deepLinkViewModel, and only
     * the parameter is changed.
     */
    private fun ArrayList<DeepLinksData.ActivityData>.addActivitiesForSubnav(
        parentId: String?,
        subNavId: String?,
        channelIds: ChannelSubNavIds,
        deepLinkViewModel: ArrayList<DeepLinksData.ActivityData>,
        sorting: List<String>?,
        searchAfter: String?
    ) {
        val channels = channelInteractor.getChannels().blockingFirst()
        val parent = channels.firstOrNull { it.mainCode == parentId }
        val subChannel = parent?.subChannels?.firstOrNull { it.code == subNavId }
        // These ids are written before the checks below, so they are set even when no entry is
        // added, and become null when the parent or sub channel isn't found.
        channelIds.channelId = subChannel?.mainId
        channelIds.subNavId = subChannel?.id
        // A visible parent takes precedence over its type; only an invisible parent falls through
        // to the CITY and EMBEDDED branches, and any other invisible parent adds nothing.
        if (parent?.isVisible == true) {
            // Also records the selected sub channel in the channel interactor, a side effect that
            // happens during parsing.
            channelInteractor.setSelectedSubChannel(parent.mainId, subChannel?.id)
            deepLinkViewModel.removeAll { it.activity == 0 }
            deepLinkViewModel.add(
                DeepLinksData.ActivityData.buildMainActivity(
                    subChannel?.id, subChannel?.mainId, sorting, searchAfter
                )
            )
        } else if (parent?.type == Channel.Type.CITY) {
            deepLinkViewModel.removeAll { it.activity == 2 }
            deepLinkViewModel.add(
                DeepLinksData.ActivityData.buildCityActivity(
                    subChannel?.id, sorting, searchAfter
                )
            )
        } else if (parent?.type == Channel.Type.EMBEDDED) {
            deepLinkViewModel.removeAll { it.activity == 17 }
            deepLinkViewModel.add(
                DeepLinksData.ActivityData.buildEmbeddedActivity(
                    subChannel?.id, subChannel?.mainId
                )
            )
        }
    }

    /**
     * Looks up the channel by code and always puts a main entry for it in place of any entries
     * whose activity is 0, even when the lookup fails and the id is null.
     */
    private fun ArrayList<DeepLinksData.ActivityData>.addActivitiesForChannel(
        channelId: String?,
        channelIds: ChannelSubNavIds,
        deepLinkViewModel: ArrayList<DeepLinksData.ActivityData>,
        sorting: List<String>?,
        searchAfter: String?,
        uri: Uri
    ) {
        val channelList = channelInteractor.getChannels().blockingFirst()
        val channel = channelList.find { it.code == channelId }
        channelIds.channelId = channel?.id
        // Clears the subnav id, because a plain channel link has none and a value left by an
        // earlier handler would otherwise reach the product or collection screen.
        channelIds.subNavId = null
        deepLinkViewModel.removeAll { it.activity == 0 }
        deepLinkViewModel.add(
            DeepLinksData.ActivityData.buildMainActivity(
                channel?.id, null, sorting, searchAfter
            )
        )
        // If the link also has addOnce, the cart add runs after the main entry, so its outcome can
        // replace that entry.
        val addOnce = uri.getQueryParameter("addOnce")
        addOnce?.let {
            deepLinkViewModel.handleAddOnce(addOnce)
        }
    }

    /**
     * Builds the stack for a product link. A failed product request is logged and treated as null,
     * so the product screen is still added, using whatever channel ids earlier handlers left and a
     * null queue id.
     */
    private fun addActivitiesForProduct(
        productId: Long,
        deepLinkViewModel: ArrayList<DeepLinksData.ActivityData>,
        deepLinkData: ChannelSubNavIds,
        uri: Uri
    ) {
        val product = try {
            dataApi.getProduct(productId).blockingFirst()
        } catch (e: Exception) {
            Timber.e(e, "Error getting product $productId")
            null
        }
        // With a master channel, everything built so far is cleared and replaced by that channel's
        // main entry.
        product?.channelMaster?.let {
            deepLinkViewModel.apply {
                clear()
                addActivitiesForChannel(it, deepLinkData, deepLinkViewModel, null, null, uri)
            }
        }

        if (deepLinkViewModel.none { it.activity == 0 }) {
            // Create dummy main activity on the backstack
            deepLinkViewModel.add(DeepLinksData.ActivityData.buildMainActivity())
        }
        // The category step clears the list again and rebuilds it from the category's sale type,
        // so with a known product the stack under the product screen comes from its category
        // rather than from the channel step above.
        product?.let {
            addActivitiesForCategory(it.categoryId, deepLinkViewModel, deepLinkData, uri)
        }

        // Reads the ids the category or channel step just stored, so it must run after them.
        deepLinkViewModel.add(
            DeepLinksData.ActivityData.buildProductActivity(
                deepLinkData.channelId, deepLinkData.subNavId, productId, product?.queueId
            )
        )
    }

    /**
     * Builds the stack for a category: one blocking sale-type lookup decides the channel path,
     * then exactly one sale screen goes on top. A failure of that lookup is not caught and fails
     * the whole parse.
     */
    private fun addActivitiesForCategory(
        categoryId: Long,
        deepLinkViewModel: ArrayList<DeepLinksData.ActivityData>,
        deepLinkData: ChannelSubNavIds,
        uri: Uri
    ) {
        val categorySaleType = dataApi.getCategorySaleType(categoryId).blockingFirst()
        val saleId = categorySaleType.getSaleId()
        val saleType = categorySaleType.getSaleType()
        val channelId = categorySaleType.getChannelMaster()
        val channelConfigId = categorySaleType.getChannelConfigMaster()
        val queueId = categorySaleType.getQueueId()

        // City sales go through the subnav lookup, with the master channel as the parent code and
        // the channel-config master as the sub code; every other sale type goes through the plain
        // channel lookup. Both paths clear the list first.
        if (saleType == SaleType.CITY) {
            deepLinkViewModel.apply {
                clear()
                addActivitiesForSubnav(
                    channelId,
                    channelConfigId,
                    deepLinkData,
                    deepLinkViewModel,
                    null,
                    null
                )
            }
        } else {
            deepLinkViewModel.apply {
                clear()
                addActivitiesForChannel(
                    channelId,
                    deepLinkData,
                    deepLinkViewModel,
                    null,
                    null,
                    uri
                )
            }
        }
        // Needed because the subnav path can add nothing or add an entry with another activity
        // value, which leaves no entry whose activity is 0.
        if (deepLinkViewModel.none { it.activity == 0 }) {
            deepLinkViewModel.add(DeepLinksData.ActivityData.buildMainActivity())
        }
        when (saleType) {
            SaleType.PRODUCT -> deepLinkViewModel.add(
                DeepLinksData.ActivityData.buildCollectionActivity(
                    deepLinkData.channelId,
                    deepLinkData.subNavId,
                    saleId ?: categoryId,
                    if (saleId != null && saleId == categoryId) 0L else categoryId,
                    uri,
                    queueId
                )
            )
            SaleType.DEAL_OF_THE_DAY -> deepLinkViewModel.add(
                DeepLinksData.ActivityData.buildDotdActivity(
                    deepLinkData.channelId,
                    deepLinkData.subNavId,
                    saleId ?: categoryId,
                    0,
                    0,
                    queueId
                )
            )
            SaleType.CITY -> deepLinkViewModel.add(
                DeepLinksData.ActivityData.buildCityDealActivity(
                    deepLinkData.channelId,
                    deepLinkData.subNavId,
                    saleId ?: categoryId,
                    0,
                    queueId
                )
            )
            SaleType.TRAVEL -> deepLinkViewModel.add(
                DeepLinksData.ActivityData.buildTravelDealActivity(
                    deepLinkData.channelId,
                    deepLinkData.subNavId,
                    saleId ?: categoryId,
                    0,
                    queueId
                )
            )
            else -> throw IllegalStateException("Unkown sale type: $saleType")
        }
    }

    /**
     * Gives the sort key used by parseLink: 0 for pattern strings of at most four characters, such
     * as "/fr", then 1 for channel, 2 for channel_config and 3 for everything else; lower keys are
     * handled first.
     */
    private fun sortPriorities(pattern: Pattern): Int {
        if (pattern.pattern.length <= 4) {
            return 0
        }
        if (pattern.redirectTo == "channel") {
            return 1
        }
        if (pattern.redirectTo == "channel_config") {
            return 2
        }
        return 3
    }
}
