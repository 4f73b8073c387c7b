package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.presentation.dealproduct.data.DealVariant
import ch.mitaza.android.ui.common.CustomRadioButton
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.util.htmlToAnnotatedString

@Composable
fun CrossSellingDeals(
    header: String,
    suggestions: List<CrossSellingSuggestion>,
    onClick: (CrossSellingSuggestion, Int) -> Unit
) {
    // This differs from CrossSellingProducts only in the first flag passed to CrossSelling.
    CrossSelling(
        false,
        header,
        suggestions,
        onClick
    )
}

@Composable
fun CrossSellingProducts(
    header: String,
    suggestions: List<CrossSellingSuggestion>,
    onClick: (CrossSellingSuggestion, Int) -> Unit
) {
    CrossSelling(
        true,
        header,
        suggestions,
        onClick
    )
}

@Composable
fun DealVariant(
    variant: DealVariant,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .clickable {
                // The row stays clickable even when sold out, but the callback is only invoked for
                // available variants, so taps on sold-out rows do nothing.
                if (!variant.isSoldOut) onClick()
            }
            .fillMaxWidth()
            .padding(Dimens.smallPadding)
            .drawWithContent {
                // Content is drawn first so the overlay rectangle lands on top of it; drawing the
                // rectangle before drawContent would hide it beneath the row.
                drawContent()
                // Dim sold-out variants with a translucent overlay
                if (variant.isSoldOut) {
                    this.drawRect(
                        color = Colors.blackTransparent1
                    )
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(8.dp))
        // The radio button is enabled only for variants that are not sold out.
        CustomRadioButton(
            !variant.isSoldOut,
            variant.isSelected
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = variant.title,
                color = Colors.textGrey3,
                fontSize = 16.sp
            )
            // The deposit line appears only for a non-blank pay-now price; a missing pay-later
            // price is formatted as an empty string.
            if (variant.payNowPrice != null && variant.payNowPrice.isNotBlank()) {
                Text(
                    text = stringResource(
                        R.string.deposit_prices,
                        variant.payNowPrice,
                        variant.payLaterPrice ?: ""
                    ).htmlToAnnotatedString(),
                    color = Colors.textGrey3,
                    fontSize = 13.sp
                )
            }
            Spacer(modifier = Modifier.size(Dimens.defaultPadding))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                DealVariantPrice(
                    variant.discountPercentage,
                    variant.fullPrice,
                    variant.discountedPrice
                )
                DealVariantAvailability(
                    soldOut = variant.isSoldOut,
                    almostSoldOutLabel = if (variant.isAlmostSoldOut) variant.almostSoldOutMessage else null
                )
            }
        }
    }
}

@Composable
fun DealVariantAvailability(soldOut: Boolean, almostSoldOutLabel: String?) {
    // Sold out wins over the almost-sold-out label; if neither applies, no badge is rendered.
    when {
        soldOut -> {
            Text(
                text = stringResource(R.string.sold_out_label),
                modifier = Modifier
                    .padding(end = Dimens.defaultPadding)
                    .background(Colors.greyTransparent1)
                    .padding(2.dp),
                color = Colors.textGrey3,
                fontSize = 14.sp,
                fontStyle = FontStyle.Italic,
            )
        }

        almostSoldOutLabel != null -> {
            Text(
                text = almostSoldOutLabel,
                modifier = Modifier
                    .padding(end = Dimens.defaultPadding)
                    .background(Colors.black1)
                    .padding(2.dp),
                color = Colors.white,
                fontSize = 12.sp,
                fontStyle = FontStyle.Italic,
            )
        }
    }
}
