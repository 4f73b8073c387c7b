package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.util.debugPlaceholder
import coil.compose.AsyncImage

// Clickable card with a rounded deal image under a gradient overlay, the deal name and its prices.
@Composable
fun RelatedDealSuggestion(suggestion: CrossSellingSuggestion, onClick: () -> Unit) {
    // Padding comes before the size, so the card is 280×115 dp plus its padding. Because clickable
    // follows the size, only the card area responds to taps, not the padding.
    Box(
        modifier = Modifier
            .padding(
                vertical = Dimens.doublePadding,
                horizontal = Dimens.smallPadding
            )
            .height(115.dp)
            .width(280.dp)
            .clickable { onClick() }
    ) {
        AsyncImage(
            model = suggestion.imageUrl,
            contentDescription = "Related Deal",
            modifier = Modifier
                .fillMaxSize()
                .drawWithContent {
                    // The gradient is drawn after drawContent so it covers the loaded image;
                    // swapping these two calls would hide it underneath the image.
                    drawContent()
                    // Both points use x = +infinity, which the brush resolves to the draw width,
                    // so the gradient runs straight down from the top edge (y = 0) to the bottom.
                    // The 30 px corner radius matches the 30 px clip below, so the overlay corners
                    // line up with the image corners.
                    drawRoundRect(
                        brush = Brush.linearGradient(
                            colors = Colors.crossSellingGradient,
                            start = Offset(Float.POSITIVE_INFINITY, 0F),
                            end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY),
                        ),
                        cornerRadius = CornerRadius(30f, 30f)
                    )
                }
                .clip(RoundedCornerShape(30f)),
            placeholder = debugPlaceholder(R.drawable.dummy_deal_image),
        )
        // With fillMaxHeight and Arrangement.Bottom, the text sits at the bottom of the card, on
        // top of the image.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = Dimens.defaultPadding, vertical = 0.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // One line with an ellipsis, so a long name cannot push the price row out of the fixed
            // 115 dp height.
            Text(
                text = suggestion.name,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = Colors.white,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The start padding indents the prices by defaultPadding relative to the name.
            Row(
                modifier = Modifier.padding(start = Dimens.defaultPadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = suggestion.priceFull,
                    fontSize = 14.sp,
                    style = TextStyle(
                        textDecoration = TextDecoration.LineThrough
                    ),
                    color = Colors.white,
                )
                Spacer(modifier = Modifier.size(Dimens.smallPadding))
                Text(
                    text = suggestion.priceLabel,
                    fontSize = 10.sp,
                    color = Colors.white,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.size(Dimens.smallPadding))
                Text(
                    text = suggestion.priceValue,
                    fontSize = 18.sp,
                    color = Colors.white,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
