package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.common.FreeShippingCheckMessage
import ch.mitaza.android.ui.composables.Dimens

@Composable
fun ProductPrice(
    modifier: Modifier = Modifier,
    fullPrice: String?,
    discountedPrice: UiText,
    discount: Int,
    freeShippingMessage: String?
) {
    // animateContentSize smooths the height change when the free shipping message appears or
    // disappears.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(Dimens.doublePadding)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = modifier
                .height(60.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = discountedPrice.asString(),
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                AnimatedVisibility(
                    visible = fullPrice != null,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    val annotatedString = buildAnnotatedString {
                        append(stringResource(id = R.string.header_label_product_value) + " ")

                        // Only the price is struck through. The label before it and its trailing
                        // space stay plain.
                        withStyle(style = SpanStyle(textDecoration = TextDecoration.LineThrough)) {
                            // fullPrice can already be null here: AnimatedVisibility keeps
                            // composing this content while it fades out, so the empty fallback
                            // covers that exit frame.
                            append(fullPrice ?: "")
                        }
                    }
                    Text(
                        text = annotatedString,
                        color = Color.Black,
                        fontSize = 14.sp
                    )
                }
            }
            // A zero or negative discount hides the bubble.
            AnimatedVisibility(
                visible = discount > 0,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                DiscountBubble(discount)
            }
        }

        // The spacer is inside the check, so there is no gap when no message is shown.
        if (freeShippingMessage != null) {
            Spacer(modifier = Modifier.height(10.dp))

            FreeShippingCheckMessage(message = freeShippingMessage)
        }
    }
}

@Composable
fun DiscountBubble(discount: Int) {
    // A 50.dp corner radius is more than half the 45.dp height, so Compose clamps it and the ends
    // become full semicircles, making a pill shape.
    Column(
        modifier = Modifier
            .height(45.dp)
            .clip(RoundedCornerShape(50.dp))
            .background(orange)
            .padding(Dimens.halfPadding, 0.dp, Dimens.halfPadding, 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // For example, a discount of 25 shows as "-25%".
        Text(
            text = "-$discount%",
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun ImageShare(onClick: () -> Unit) {
    IconButton(
        onClick = onClick, modifier = Modifier.clip(RoundedCornerShape(50.dp))
    ) {
        // "Share" is the content description that accessibility services read out.
        Icon(Icons.Rounded.Share, "Share", tint = Color.Black)
    }
}
