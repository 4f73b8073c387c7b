package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.ui.common.VerticalDivider
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens

@Composable
fun CartSummary(numTotalItems: Int, priceFull: String?, priceDiscounted: String) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Divider(color = Colors.grey)
        // IntrinsicSize.Min gives the row a finite height taken from its tallest column, so
        // children that fill the row's height stretch only that far instead of taking all the
        // space offered.
        Row(
            modifier = Modifier
                .background(color = Colors.white)
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed width keeps the item count block the same size whatever the count's digits or
            // label length.
            Column(
                modifier = Modifier.width(90.dp),
                horizontalAlignment = Alignment.CenterHorizontally,

                ) {
                // The count picks the plural form, so 0, 1 and larger counts can read differently
                // per locale.
                Text(
                    text = pluralStringResource(
                        R.plurals.number_of_articles_label,
                        numTotalItems
                    ),
                    color = Colors.textGrey3,
                    fontSize = 14.sp
                )
                Text(
                    text = numTotalItems.toString(),
                    color = Colors.textGrey3,
                    fontSize = 18.sp

                )
            }
            VerticalDivider(color = Colors.grey2)
            // Row measures children in order, so this fills only the width left after the 90dp
            // column and the divider.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End,
            ) {

                // The end padding matches Prices' end padding, so the label and the prices share
                // one right edge.
                Text(
                    stringResource(R.string.total_price_value_label),
                    color = Colors.red5,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(
                        start =  0.dp,
                        top = Dimens.defaultPadding,
                        end = Dimens.defaultPadding,
                        bottom = 0.dp
                    )
                )

                Prices(
                    modifier = Modifier.padding(
                        start =  Dimens.defaultPadding,
                        top = 0.dp,
                        end = Dimens.defaultPadding,
                        bottom = Dimens.defaultPadding
                    ),
                    priceFull = priceFull,
                    priceDiscounted = priceDiscounted,
                    color = Colors.textGrey1,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    false
                )
            }
        }
    }
}
