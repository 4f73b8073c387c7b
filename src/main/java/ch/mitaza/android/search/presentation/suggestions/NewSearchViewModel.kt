/*
 * Drives a search screen's suggestion list. Typed text goes into queryEvents, is debounced for
 * apiCallDelay ms, and then feeds two pipelines that both write searchSuggestions. When the
 * trimmed text reaches numCharThreshold characters, remote suggestions are fetched and mapped into
 * sectioned items. Shorter text instead combines saved search history with up to five recently
 * viewed items. Click handlers choose an activity intent from the item's SaleType, and both
 * subscriptions sit in one CompositeDisposable that onCleared clears.
 */
package ch.mitaza.android.search.presentation.suggestions

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity
import ch.mitaza.android.presentation.dealproduct.view.TravelCityDealActivity
import ch.mitaza.android.search.data.datasource.api.ProductAutocompleteNM
import ch.mitaza.android.search.domain.RecentlyViewedInteractor
import ch.mitaza.android.search.domain.RecentlyViewedItem
import ch.mitaza.android.search.domain.SearchHistoryInteractor
import ch.mitaza.android.search.domain.SearchInteractor
import ch.mitaza.android.search.domain.SearchSuggestions
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.SaleType
import ch.mitaza.android.util.Source
import ch.mitaza.android.util.StringUtils
import ch.mitaza.android.util.getMitaZaActivity
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import kotlin.math.min
import timber.log.Timber

class NewSearchViewModel(
	private val searchInteractor: SearchInteractor,
	private val searchHistoryInteractor: SearchHistoryInteractor,
	private val recentlyViewedInteractor: RecentlyViewedInteractor,
	private val analyticsTracker: AnalyticsTracker,
	private val userInteractor: UserInteractor,
	private val languageInteractor: LanguageInteractor,
) : ViewModel() {

	var displayProgressBar = mutableStateOf(false)
		private set

	/**
	 * Holds the text field value. onSearchQueryChanged stores it as typed, while onSearch replaces
	 * it with the trimmed text and puts the cursor at the end.
	 */
	var searchQuery = mutableStateOf(TextFieldValue(""))
		private set

	/**
	 * Both init pipelines write this list. For any given query length one of them emits nothing,
	 * so the list reflects the branch that matches the current text.
	 */
	val searchSuggestions = mutableStateOf<List<SearchSuggestionItem>>(emptyList())

	private val disposable = CompositeDisposable()
	/* emit values here to trigger api calls */
	private val queryEvents: PublishSubject<String> = PublishSubject.create<String>()


	init {
		// Each subscriber below gets its own debounce on the shared subject. Only text that stays
		// unchanged for apiCallDelay ms passes, so typing "s", "sh", "sho" quickly yields just
		// "sho".
		val queryEventsDebounced = queryEvents.doOnNext {
			Timber.d("query = $it")
		}.debounce(apiCallDelay, TimeUnit.MILLISECONDS)


		disposable.add(
			queryEventsDebounced
				.distinctUntilChanged()
				.switchMap { s ->
					if (s.trim().length >= numCharThreshold) {
						getSuggestions(s)
							.subscribeOn(Schedulers.io())
							.onErrorReturn { e ->
								Timber.e(e)
								emptyList()
							}
							.toObservable()
					} else {
						Observable.empty<List<SearchSuggestionItem>>()
					}
				}
				.subscribe({
					searchSuggestions.value = it
				}) {
					Timber.e(it)
				}
		)


		// Shorter queries show local history and recently viewed items instead. There is no
		// distinctUntilChanged here, so re-emitting the same short text rebuilds the list, which
		// onClearHistory relies on. A longer query ends the local list, so it no longer overwrites
		// the suggestions.
		disposable.add(
			queryEventsDebounced
					.switchMap { s ->
						if (s.trim().length < numCharThreshold) {
							getLocalSuggestions()
										.subscribeOn(Schedulers.io())
						} else {
							Observable.empty<List<SearchSuggestionItem>>()
						}
						}
				.subscribe(
					{
						searchSuggestions.value = it
					},
					{
						Timber.e(it)
					}
				)
		)
		Timber.d("init")
		// Primes both pipelines with empty text, so the local history list appears once the
		// debounce delay passes.
		queryEvents.onNext("")
	}

	/**
	 * Builds the list shown for short queries from two sources: history strings, turned into a
	 * header plus text rows, and recently viewed items, turned into product rows.
	 */
	private fun getLocalSuggestions(): Observable<List<SearchSuggestionItem>> {
		val history: Observable<List<String>> = searchHistoryInteractor.searchHistory.toObservable()

		val historyItems: Observable<List<SearchSuggestionItem>> = history.map { toSearchSuggestionItems(it) }

		val recentlyViewed: Observable<List<RecentlyViewedItem>> =
			recentlyViewedInteractor.getRecentlyViewedItemsObservable().map {
				// Keeps at most the first five items. min keeps subList in range, so a list of
				// three gives subList(0, 3).
				it.subList(0, min(it.size, 5))
			}
		val recentlyViewedItems: Observable<List<SearchSuggestionItem>> =
			recentlyViewed.map { recentlyViewedToSearchSuggestionItems(it) }

		// combineLatest emits only after both sources have emitted, then rebuilds on each change.
		// With history ["tv"] and two viewed items the result is: history header, "tv", recently
		// viewed header without an action, and two products. With no history, the recently viewed
		// header carries the delete action instead. With nothing viewed, the result is the history
		// part alone, which may be empty.
		return Observable.combineLatest(historyItems, recentlyViewedItems, { h, r ->
			if (r.isNotEmpty()) {
				// only add recently viewed header, when there are items
				if (h.isNotEmpty()) {
					h + SearchSuggestionItem.SectionHeader(UiText.StringResource(R.string.recently_viewed_title), null) + r
				} else {
					listOf(SearchSuggestionItem.SectionHeader(UiText.StringResource(R.string.recently_viewed_title),
						action = UiText.StringResource(R.string.delete_history_btn_text),
						onActionClick = ::onClearHistory)
					) + r
				}
			} else
				h
		})
	}

	/**
	 * Prices are formatted only when present and above zero, otherwise null. Unlike remote
	 * products, no "CHF " prefix is added.
	 */
	private fun recentlyViewedToSearchSuggestionItems(list: List<RecentlyViewedItem>): List<SearchSuggestionItem> {
		return list.map {
			SearchSuggestionItem.Product(
				it.id,
				optionId = it.optionId,
				title = it.title,
				fullPrice = if (it.anchorPrice != null && it.anchorPrice > 0.0) {
					StringUtils.formatPrice(it.anchorPrice)
				} else null,
				discountedPrice = if (it.price != null && it.price > 0.0) StringUtils.formatPrice(it.price) else null,
				imageUrl = it.imageUrl,
				saleType = it.saleType,
				queueId = it.queueId,
				productNM = it.productNM
			)
		}
	}
	/**
	 * Builds a ProductNM typed PRODUCT from an autocomplete model. Prices are narrowed to Float,
	 * and category and categoryTree are left null.
	 */
	private fun toProductNM(nm: ProductAutocompleteNM): ProductNM{
		return ProductNM(
			id = nm.id,
			categoryId = nm.categoryId,
			type = ch.mitaza.android.networking.models.data.SaleType.PRODUCT,
			productGenderValue = nm.productGender,
			title = nm.title,
			brand = nm.brand,
			discount = nm.discount,
			price = nm.price.toFloat(),
			anchorPrice = nm.anchorPrice.toFloat(),
			category = null,
			categoryTree = null
		)
	}

	/**
	 * Adds each section only when it has entries, in a fixed order: queries (max 6), brands (max
	 * 3), products (max 5), sales (max 5). For example, 8 queries, no brands and 2 products give a
	 * header plus 6 texts, then a header plus 2 products: 10 items.
	 */
	private fun toSearchSuggestionItems(suggestions: SearchSuggestions): List<SearchSuggestionItem> {
		val queries = ArrayList<SearchSuggestionItem>()

		if (suggestions.querySuggestions.isNotEmpty()) {
			queries.add(SearchSuggestionItem.SectionHeader(title = UiText.StringResource(R.string.suggested_searched_title), null))
			queries.addAll(suggestions.querySuggestions.take(6).map {
				SearchSuggestionItem.SimpleText(it)
			})
		}


		if (suggestions.brandSuggestions.isNotEmpty()) {
			queries.add(SearchSuggestionItem.SectionHeader(title = UiText.StringResource(R.string.suggested_brand_title), null))
			queries.addAll(suggestions.brandSuggestions.take(3).map {
				SearchSuggestionItem.SimpleText(it)
			})
		}

		if (suggestions.productSuggestions.isNotEmpty()) {
			queries.add(SearchSuggestionItem.SectionHeader(title = UiText.StringResource(R.string.suggested_product_title), null))
			suggestions.productSuggestions.take(5).forEach {
				val anchorPrice =
					if (it.anchorPrice == it.price) null else "CHF ${StringUtils.formatPrice(it.anchorPrice)}"
				val price = "CHF ${StringUtils.formatPrice(it.price)}"
				// Remote products carry optionId 0, and productNM is set only when the suggestion
				// has a network model.
				val product =SearchSuggestionItem.Product(
					id = it.id, optionId = 0L,
					title = it.title, fullPrice = anchorPrice,
					discountedPrice = price, imageUrl = it.image, saleType = it.saleType,
					queueId = it.queueId,
					productNM = it.networkModel?.let{ nm ->
						toProductNM(nm) }
				)

				queries.add(product )
			}
		}


		if (suggestions.saleSuggestions.isNotEmpty()) {
			queries.add(SearchSuggestionItem.SectionHeader(title = UiText.StringResource(R.string.suggested_offers_title), null))

			queries.addAll(suggestions.saleSuggestions.take(5).map {
				SearchSuggestionItem.Sale(
					id = it.id,
					title = it.title,
					pricing = it.pricing,
					imageUrl = it.image,
					saleType = it.saleType,
					queueId = it.queueId
				)
			})
		}
		return queries
	}

	/**
	 * Adds the header with the delete action only when the history is non-empty. Every string
	 * becomes a row, with no cap.
	 */
	private fun toSearchSuggestionItems(list: List<String>): List<SearchSuggestionItem> {

		val queries = ArrayList<SearchSuggestionItem>()

		if (list.isNotEmpty()) {
			queries.add(
				SearchSuggestionItem.SectionHeader(
					title = UiText.StringResource(R.string.recently_searched_title),
					action = UiText.StringResource(R.string.delete_history_btn_text),
					{ onClearHistory() }
				)
			)
		}

		// .map - for simple string
		queries.addAll(list.map {
			SearchSuggestionItem.SimpleText(it)
		})
		return queries
	}

	/**
	 * Clears both stores, then re-emits the current text. The local pipeline has no
	 * distinctUntilChanged, so it rebuilds the list even when the text is unchanged.
	 */
	internal fun onClearHistory() {
		searchHistoryInteractor.clearHistory()
		recentlyViewedInteractor.clearRecentlyViewedItems()
		queryEvents.onNext(
			searchQuery.value.text
		)
	}

	fun onSearchQueryChanged(newQuery: TextFieldValue) {
		searchQuery.value = newQuery

		// Emits the trimmed text, while the field keeps the text exactly as typed.
		queryEvents.onNext(newQuery.text.trim())
	}


	private fun getSuggestions(s: String): Single<List<SearchSuggestionItem>> {
		Timber.d("getSuggestions for $s")
		return searchInteractor.getSuggestions(s).map { toSearchSuggestionItems(it) }
	}


	companion object {
		/* threshold for number chars in query, when to use history as suggestions */
		var numCharThreshold = 3
			private set

		// Debounce delay for query events, in milliseconds.
		private var apiCallDelay = 500L
	}

	override fun onCleared() {
		disposable.clear()
		super.onCleared()
	}


	fun onProductClick(context: Context, productItem: SearchSuggestionItem.Product) {
		onItemClick(
			context, productItem.id,
			productItem.optionId, productItem.saleType, true, productItem.queueId
		)
	}


	fun onSaleClick(context: Context, saleItem: SearchSuggestionItem.Sale) {
		onItemClick(
			context, saleItem.id, 0L,
			saleItem.saleType, false, saleItem.queueId
		)
	}

	/**
	 * Commits a search in order: trims, updates the field, saves the query, clears filters,
	 * re-emits it and tracks it with the user id and app language.
	 */
	fun onSearch(query: TextFieldValue) {
		val q = query.text.trim()
		// A collapsed TextRange at q.length places the cursor after the last character.
		searchQuery.value = TextFieldValue(
			q, selection = TextRange(q.length)
		)

		searchHistoryInteractor.saveQuery(q)
		searchInteractor.filterInteractor.clearFilters()
		queryEvents.onNext(q)
		analyticsTracker.trackSearch(
			q,
			userInteractor.userId,
			AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
		)
	}

	/**
	 * Maps the sale type to an intent. CITY and TRAVEL share one screen. optionId is used only by
	 * the travel/city and deal-of-the-day screens.
	 */
	private fun onItemClick(
		context: Context, id: Long, optionId: Long,
		saleType: SaleType, useProductPage: Boolean, queueId: String?
	) {
		val intent: Intent? = when (saleType) {
			SaleType.PRODUCT -> {
				if (useProductPage) {
					ProductActivity.buildIntent(
						context,
						null,
						null,
						id,
						Source.SEARCH
					)
				} else {
					// Sale items of product type open the collection screen, while product items
					// open the product page with Source.SEARCH.
					CollectionActivity.buildIntent(
						context,
						null,
						null,
						id
					)
				}
			}
			SaleType.CITY, SaleType.TRAVEL -> {
				TravelCityDealActivity.buildIntent(
					context,
					null,
					null,
					id,
					optionId
				)
			}
			SaleType.DEAL_OF_THE_DAY -> {
				DotdActivity.buildIntent(context, null, null, id, optionId, 0L)
			}
		}

		val mitaZaActivity = context.getMitaZaActivity()
		// Navigation happens only when the context resolves to a MitaZaActivity. Otherwise the
		// click does nothing.
		if (mitaZaActivity != null && intent != null) {
			mitaZaActivity.startActivityAfterDealQueue(intent, queueId)
		}
	}

	fun getNavSearchQuery(): String{
		// Encodes the trimmed text as UTF-8 form data, so "red shoes" becomes "red+shoes".
		return URLEncoder.encode(searchQuery.value.text.trim(), StandardCharsets.UTF_8.displayName())
	}

}
