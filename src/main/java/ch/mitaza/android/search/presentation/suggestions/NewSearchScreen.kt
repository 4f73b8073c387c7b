/*
 * Connects a search screen to its view model, navigation and analytics. NewSearchRoute reads the
 * view model's query, suggestions and progress flag and passes them, with callbacks, into
 * NewSearchScreen, which only lays out the search bar and the suggestion list. Submitting a
 * non-empty query records it in the view model and then navigates to the results route. Tapping a
 * product or deal suggestion first sends an analytics event carrying the item's position, then
 * hands the item to the view model. On entry the screen focuses the search field after a short
 * delay.
 */
package ch.mitaza.android.search.presentation.suggestions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavHostController
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.toATItem
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.SearchAppBar
import ch.mitaza.android.ui.filters.SaleType
import kotlinx.coroutines.delay

@Composable
fun NewSearchRoute(
    navController: NavHostController,
    viewModel: NewSearchViewModel,
    analyticsTracker: AnalyticsTracker,
    userInteractor: UserInteractor,
    languageInteractor: LanguageInteractor,
    onBackClick: () -> Unit,
) {
    // The focus manager is read here so that both search and back can take focus off the text
    // field before leaving the screen.
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    NewSearchScreen(
        query = viewModel.searchQuery.value,
        suggestions = viewModel.searchSuggestions.value,
        onSearch = {
            focusManager.clearFocus()
            if (it.text.isNotEmpty()) {
                // Focus is cleared even for empty text, but only non-empty text reaches the view
                // model and navigation. onSearch runs before the route string is built because the
                // route's query comes from getNavSearchQuery.
                viewModel.onSearch(it)
                navController.navigate("searchResults?query=${viewModel.getNavSearchQuery()}&tab=0&isDeepLink=false") {
                }
            }
        },
        onQueryChanged = { viewModel.onSearchQueryChanged(it) },
        onProductClick = { product, storeNm ->
            val searchSuggestions = mutableListOf<SearchSuggestionItem.Product>()
            viewModel.searchSuggestions.value.forEach {
                // The position counts only Product items. For example, suggestions [text, sale,
                // product A, product B] give B index 1, not 3. If no id matches, indexOfFirst
                // yields -1.
                when (it) {
                    is SearchSuggestionItem.Product -> searchSuggestions.add(it)
                    else -> Unit
                }
            }

            val indexProduct = searchSuggestions.indexOfFirst { it.id == product.id }

            if (product.saleType == SaleType.PRODUCT) {
                // When productNM is null, no select-item event is sent, but the click still
                // reaches the view model below.
                if (product.productNM != null) {
                    analyticsTracker.trackSelectItem(
                        product.productNM.toATItem(position = indexProduct),
                        userInteractor.getUserId(),
                        null,
                        AnalyticsConstants.mapLanguageCodeToEnum(
                            languageInteractor.getAppLanguage().language
                        )
                    )
                }
            } else {
                // Any sale type other than PRODUCT is reported as a category selection, using the
                // suggestion's id as a string and its title as the name.
                analyticsTracker.trackSelectCategory(
                    userInteractor.getUserId(),
                    null,
                    product.id.toString(),
                    product.title,
                    arrayOf(),
                    indexProduct,
                    "",
                    AnalyticsConstants.mapLanguageCodeToEnum(
                        languageInteractor.getAppLanguage().language
                    )
                )
            }

            viewModel.onProductClick(context, product)
        },
        onDealClick = { sale, storeNm ->
            val searchSuggestions = mutableListOf<SearchSuggestionItem.Sale>()
            viewModel.searchSuggestions.value.forEach {
                // As with products, the index counts only Sale suggestions, so mixed lists do not
                // shift a deal's reported position.
                when (it) {
                    is SearchSuggestionItem.Sale -> searchSuggestions.add(it)
                    else -> Unit
                }
            }

            val indexSale = searchSuggestions.indexOfFirst { it.id == sale.id }

            analyticsTracker.trackSelectCategory(
                userInteractor.getUserId(),
                null,
                sale.id.toString(),
                sale.title,
                arrayOf(),
                indexSale,
                "",
                AnalyticsConstants.mapLanguageCodeToEnum(
                    languageInteractor.getAppLanguage().language
                )
            )

            viewModel.onSaleClick(context, sale)
        },
        onBackClick = {
            focusManager.clearFocus()
            onBackClick()
        },
        displayProgressBar = viewModel.displayProgressBar.value,
    )
}

@Composable
fun NewSearchScreen(
    query: TextFieldValue,
    suggestions: List<SearchSuggestionItem>,
    onSearch: (TextFieldValue) -> Unit,
    onQueryChanged: (TextFieldValue) -> Unit,
    onProductClick: (SearchSuggestionItem.Product, Int) -> Unit,
    onDealClick: (SearchSuggestionItem.Sale, Int) -> Unit,
    onBackClick: () -> Unit,
    displayProgressBar: Boolean,
) {
    // Remembering keeps one requester across recompositions. This also keeps the LaunchedEffect
    // key stable, so focus is requested once rather than on every recomposition.
    val focusRequester = remember { FocusRequester() }

    AppTheme(displayProgressBar = displayProgressBar) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SearchAppBar(
                textFieldValue = query,
                onTextChange = onQueryChanged,
                onSearch = onSearch,
                onBackClick = onBackClick,
                focusRequester = focusRequester,
            )

            // A plain text suggestion is searched by its title through the same onSearch path as
            // typed input, so it also clears focus and navigates when the title is non-empty.
            SearchSuggestions(
                items = suggestions,
                modifier = Modifier.padding(
                    start = Dimens.defaultPadding,
                    end = Dimens.defaultPadding,
                ),
                onSimpleTextClick = { onSearch(TextFieldValue(it.title)) },
                onProductClick = onProductClick,
                onDealClick = onDealClick,
            )
        }
    }

    // requestFocus fails if the requester is not yet attached to the text field inside
    // SearchAppBar. Waiting 100 ms before calling it gives that composition time to finish.
    LaunchedEffect(focusRequester) {
        // Short delay before focusing the search field
        delay(100)
        focusRequester.requestFocus()
    }
}
