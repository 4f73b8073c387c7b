/*
 * Shows the order confirmation screen after a successful checkout. CheckoutSuccessRoute subscribes
 * to the view model's Rx successData stream and draws nothing inside the theme until the first
 * value arrives, while showLoading drives the theme's progress bar. CheckoutSuccessScreen stacks a
 * fixed app bar, a scrollable middle holding the details view and the items card, and a
 * continue-shopping button pinned at the bottom. CheckoutItemsSection puts a pluralized article
 * count, a divider and the item list inside a shadowed card.
 */
package ch.mitaza.android.presentation.checkout.success.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.rxjava2.subscribeAsState

import ch.mitaza.android.R
import ch.mitaza.android.presentation.checkout.success.data.CheckoutSuccessData
import ch.mitaza.android.presentation.checkout.success.viewmodel.CheckoutSuccessViewModel
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.CheckoutSuccessAppBar
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.AppTheme

@Composable
fun CheckoutSuccessRoute(
    checkoutSuccessViewModel: CheckoutSuccessViewModel,
    onContinueShoppingClick: () -> Unit
) {
    // Starts as null and recomposes on each emission from successData, so the screen stays empty
    // until the stream emits.
    val data by checkoutSuccessViewModel.successData.subscribeAsState(null)
    // The loading flag is read on every recomposition of the route, so the progress bar can show
    // even when no data has arrived yet.
    AppTheme(displayProgressBar = checkoutSuccessViewModel.showLoading.value) {
        // A null value leaves the theme content empty rather than drawing a partial screen.
        data?.let {
            CheckoutSuccessScreen(it, onContinueShoppingClick)
        }
    }
}

/**
 * Succeded order screen
 */
@Composable
fun CheckoutSuccessScreen(
    checkoutSuccessData: CheckoutSuccessData,
    onContinueShoppingClick: () -> Unit
) {

    // The scroll state is remembered across recompositions, so new emissions keep the scroll
    // position.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CheckoutSuccessAppBar()

        // weight(1f) gives this column only the height left after the app bar and button, so it
        // scrolls while the button stays visible.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CheckoutSuccessDetailsView(checkoutSuccessData)

            CheckoutItemsSection(checkoutSuccessData)
        }

        FilledButton(stringResource(R.string.cart_go_back_to_shopping_button_label)) {
            onContinueShoppingClick()
        }
    }
}

/**
 * Checkout items with articles count section
 */
@Composable
fun CheckoutItemsSection(checkoutSuccessData: CheckoutSuccessData) {
    // Padding is applied before the shadow, so the shadow follows the inset card bounds.
    Card(
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = Dimens.smallPadding)
            .shadow(
                elevation = Dimens.cardElevation,
                spotColor = Colors.grey3
            ),
    ) {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The total is passed both as the quantity that picks the plural form and as the
            // format argument, so a total of 3 picks the plural form for 3 and inserts 3 into it.
            val articlesLabel = pluralStringResource(
                id = R.plurals.number_of_articles,
                count = checkoutSuccessData.items.total,
                checkoutSuccessData.items.total
            )

            Text(
                text = articlesLabel,
                modifier = Modifier
                    .background(Colors.white)
                    .fillMaxWidth()
                    .padding(top = 6.dp),
                color = Colors.textGrey7,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Divider(color = Colors.grey6, modifier = Modifier.padding(Dimens.defaultPadding))

            // Only the item list is passed on; the total has already been used for the label
            // above.
            CheckoutItems(checkoutSuccessData.items.checkoutItems)
        }
    }
}
