/*
 * Holds navigation helpers used from screens: resolving a banner's jump URL, turning HTML into
 * styled text, and mapping a sale type to its detail-screen intent. The Context-based
 * handleBannerClick decides among doing nothing, opening an external link (possibly after fetching
 * a hash), and routing through the deep-link endpoint. The activity overload only adapts a
 * category and an activity's wait dialog to it. goToSale builds its intent with goToSaleIntent and
 * starts it.
 */
package ch.mitaza.android.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.AuthenticationApi
import ch.mitaza.android.networking.models.data.CategoryLightNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity
import ch.mitaza.android.presentation.dealproduct.view.TravelCityDealActivity
import ch.mitaza.android.presentation.deeplink.entrypoint.view.DeepLinksEndpointIntentBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
fun handleBannerClick(
    activity: MitaZaActivity,
    categoryNM: CategoryLightNM,
    authenticationApi: AuthenticationApi,
    userInteractor: UserInteractor,
    onError: ((throwable: Throwable) -> Unit)?
): Boolean {
    // The category contributes only its jumpToUrl; the activity's wait dialog is wired in as the
    // loading callbacks.
    return handleBannerClick(
        context = activity,
        jumpToUrl = categoryNM.jumpToUrl,
        authenticationApi = authenticationApi,
        userInteractor = userInteractor,
        showWaitDialog = { activity.showWaitDialog() },
        hideLoading = { activity.hideWaitDialog() },
        onError = onError
    )
}

fun handleHtml(s: String?): CharSequence? {
    // Null input comes back as null, so callers can pass optional text directly.
    if (s == null) return s

    // API 24+ uses compact mode, which separates block elements with single line breaks; older
    // versions use the one-argument overload.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(s, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(s)
    }
}

@SuppressLint("CheckResult")
fun handleBannerClick(
    context: Context,
    jumpToUrl: String?,
    authenticationApi: AuthenticationApi,
    userInteractor: UserInteractor,
    showWaitDialog: (() -> Unit)?,
    hideLoading: (() -> Unit)?,
    onError: ((throwable: Throwable) -> Unit)?
): Boolean {
    // The result is false only for a null URL; static URLs return true even though nothing is
    // launched.
    if (jumpToUrl == null) {
        return false
    } else if (UrlInteractor.isStaticUrl(jumpToUrl)) {
        return true
    }

    // Links matching isPerfectStay bypass normalization and open as ACTION_VIEW, with a hash added
    // only for logged-in users.
    if (UrlInteractor.isPerfectStay(jumpToUrl)) {
        val perfectStayUri = Uri.parse(jumpToUrl)
        val perfectStayIntent = Intent(Intent.ACTION_VIEW)

        if (userInteractor.isLoggedIn()) {
            // Logged-in users get their hash appended before the link is opened
            showWaitDialog?.invoke()
            // The request runs on IO and the activity starts on the main thread; true is returned
            // right away, before the request completes.
            authenticationApi.getPsHash()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        hideLoading?.invoke()

                        // appendQueryParameter encodes the value and keeps existing parameters, so
                        // "…?a=1" becomes "…?a=1&hash=…".
                        val uriWithHash = perfectStayUri.buildUpon()
                            .appendQueryParameter("hash", response.mglh)
                            .build()

                        perfectStayIntent.data = uriWithHash
                        context.startActivity(perfectStayIntent)
                    },
                    { throwable ->
                        hideLoading?.invoke()
                        // On failure the link is not opened; the loading callback is cleared and
                        // the error is handed to the caller.
                        onError?.invoke(throwable)
                    }
                )
        } else {
            perfectStayIntent.data = perfectStayUri
            context.startActivity(perfectStayIntent)
        }

        return true
    }

    // The normalized URL decides between internal and external handling and is the one sent to the
    // endpoint.
    val ensureValidUrl = UrlInteractor.ensureValidJumpToLink(jumpToUrl)
    if (UrlInteractor.isInternalUrl(ensureValidUrl)) {
        context.startActivity(
            DeepLinksEndpointIntentBuilder.INSTANCE.buildIntentOnlyLastActivity(
                context,
                ensureValidUrl
            )
        )
    } else {
        // The external branch parses the original jumpToUrl, not the normalized value.
        val uri = Uri.parse(jumpToUrl)
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
    return true
}

fun goToSale(context: Context, saleType: SaleType, dealHash: String?, travelDealHash: String?, saleId: Long) {
    context.startActivity(goToSaleIntent(context, saleType, dealHash, travelDealHash, saleId))
}

/**
 * TRAVEL and CITY share one screen keyed by travelDealHash; PRODUCT and DEAL_OF_THE_DAY use
 * dealHash. Because the when is exhaustive, adding a SaleType value requires a new branch here.
 */
fun goToSaleIntent(context: Context, saleType: SaleType, dealHash: String?, travelDealHash: String?, saleId: Long): Intent =
    when (saleType) {
        SaleType.TRAVEL ->
            TravelCityDealActivity.buildIntent(context, travelDealHash, null, saleId, 0L)
        SaleType.CITY ->
            TravelCityDealActivity.buildIntent(context, travelDealHash, null, saleId, 0L)
        SaleType.PRODUCT ->
            CollectionActivity.buildIntent(context, dealHash, null, saleId)
        SaleType.DEAL_OF_THE_DAY ->
            DotdActivity.buildIntent(context, dealHash, null, saleId)
    }
