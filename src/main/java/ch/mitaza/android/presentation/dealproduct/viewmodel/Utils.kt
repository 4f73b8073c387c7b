/*
 * Routes taps on cross-selling suggestions to a matching screen. A deal suggestion first goes to
 * handleBannerClick with its jump URL; only when that returns false is a screen chosen by sale
 * type. A product suggestion always opens a screen chosen by sale type. Sale types without a route
 * throw IllegalStateException.
 */
package ch.mitaza.android.presentation.dealproduct.viewmodel

import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.AuthenticationApi
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity
import ch.mitaza.android.presentation.dealproduct.view.TravelCityDealActivity
import ch.mitaza.android.presentation.handleBannerClick

fun onDealSuggestionClick(
	activity: MitaZaActivity,
	suggestion: CrossSellingSuggestion,
	authenticationApi: AuthenticationApi,
	userInteractor: UserInteractor,
	onSuccess: (() -> Unit)?,
	onFailure: (() -> Unit)?,
	onError: ((Throwable) -> Unit)?,
) {
	// relatedDealsNM must be set; null throws NullPointerException.
	suggestion.relatedDealsNM!!.let { related ->
		if (!handleBannerClick(
				activity,
				related.jumpToUrl,
				authenticationApi,
				userInteractor,
				onSuccess, // onSuccess
				onFailure, // onFailure
				onError, // onError
			)) {
			activity.startActivityAfterGlobalQueue(
				when (related.type) {
					// A deal suggestion of product type throws here rather than opening a screen.
					SaleType.PRODUCT ->
						error("Product in Deal related items")
					SaleType.TRAVEL, SaleType.CITY ->
						TravelCityDealActivity.buildIntent(activity, null, null, related.categoryId, 0)
					SaleType.DEAL_OF_THE_DAY ->
						DotdActivity.buildIntent(activity, null, null, related.categoryId, 0, 0)
					else -> error("Unknown sale type: ${related.type}")
				})
		}
	}
}

fun onProductSuggestionClick(activity: MitaZaActivity, suggestion: CrossSellingSuggestion) {
	// Unlike deal suggestions, travel and city items pass the item id rather than the category id.
	suggestion.relatedProductNM!!.let { related ->
		activity.startActivityAfterGlobalQueue(
			when (related.type) {
				SaleType.TRAVEL, SaleType.CITY ->
					TravelCityDealActivity.buildIntent(activity, null, null, related.id, 0)
				SaleType.PRODUCT ->
					ProductActivity.buildIntent(activity, null, null, related.categoryId, related.id, 0)
				SaleType.DEAL_OF_THE_DAY ->
					DotdActivity.buildIntent(activity, null, null, related.categoryId, related.id, 0)
				else -> error("Unknown sale type: ${related.type}")
			}
		)
	}
}
