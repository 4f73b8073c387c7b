package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.presentation.dealproduct.data.DealVariant
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.composables.BasicCountDown
import ch.mitaza.android.ui.composables.Colors

@Composable
fun DealVariantPrice(
    discountPercentage: UiText?,
    fullPrice: String,
    discountedPrice: String
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = discountedPrice,
            color = Colors.textGrey3,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.size(10.dp))

        // The full price follows the discounted one and is struck through.
        Text(
            text = fullPrice,
            style = TextStyle(
                textDecoration = TextDecoration.LineThrough
            ),
            color = Colors.textGrey8,
            fontSize = 14.sp
        )

        // The spacer sits inside the let so no trailing gap is left when there is no discount to
        // show.
        discountPercentage?.let {
            Spacer(modifier = Modifier.size(10.dp))
            Text(
                text = it.asString(),
                color = Colors.red1,
                fontSize = 16.sp
            )
        }
    }
}

@Composable
fun DealVariants(
    modifier: Modifier = Modifier,
    variants: List<DealVariant>,
    onVariantSelected: (DealVariant) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        variants.forEach { variant ->
            DealVariant(variant = variant) { onVariantSelected(variant) }
            // A divider follows every variant, including the last; an empty list leaves an empty
            // column.
            Divider()
        }
    }
}

@Composable
fun DetailsCountDown(availableUntil: Long) {
    // When getTimeLeftInMillis returns null, nothing is rendered; the second argument to
    // BasicCountDown is a no-op lambda.
    getTimeLeftInMillis(availableUntil)?.let { timeLeftInMillis ->
        BasicCountDown(timeLeftInMillis, { })
    }
}

@Composable
fun DiscountBubble(discount: Int) {
    // For a discount of 30 this gives "-30%".
    val discountText = "-$discount%"

    Box(
        modifier = Modifier
            .size(55.dp)
            .drawBehind { drawCircle(color = Colors.red1) },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = discountText,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
