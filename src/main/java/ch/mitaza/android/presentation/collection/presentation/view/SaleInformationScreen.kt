/*
 * Renders a sale-information panel in Compose: a header row with a title and a close button, a
 * divider, then, only when data is non-null, a cover image followed by shipping, delivery, return,
 * end-of-sale and free-shipping rows chosen from flags on SaleInformationData. Most detail rows go
 * through LabelDetailsView, which joins label and value as "label: value" and passes the result to
 * buildTextWithStyle, so the text up to the first colon is drawn semi-bold. CountDownTimerView
 * keeps its own state and a coroutine that refreshes the remaining time once per second until
 * getTimeLeftInMillis returns null. Closing is only forwarded to the caller through
 * onSaleInformationCloseClick.
 */
package ch.mitaza.android.presentation.collection.presentation.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.collection.presentation.data.SaleInformationData
import ch.mitaza.android.search.presentation.results.getTimeLeftInMillis
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.FreeShippingLabel
import ch.mitaza.android.util.TimeUtils
import ch.mitaza.android.util.debugPlaceholder
import coil.compose.AsyncImage
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun CountDownTimerView(availableUntil: Date) {
    // State is remembered with availableUntil as key, so a different availableUntil resets the
    // stored value.
    val timeLeftMillis = remember(availableUntil) {
        mutableStateOf(getTimeLeftInMillis(availableUntil))
    }
    // Keyed on availableUntil, so the loop restarts whenever the end date changes.
    // It stops when the composition leaves or the time left becomes null.
    LaunchedEffect(availableUntil) {
        // The condition reads the value written in the previous pass, so once getTimeLeftInMillis
        // returns null the loop ends on its next check and the state stays null.
        while (isActive && timeLeftMillis.value != null) {
            timeLeftMillis.value = getTimeLeftInMillis(availableUntil)
            delay(1000)
        }
    }
    val millis = timeLeftMillis.value
    // formattedTime is null when millis is null or when formatRemainingTimeDays yields null, and
    // in both cases no end-of-sale row is emitted.
    val formattedTime = millis?.let { TimeUtils.formatRemainingTimeDays(it) }

    if (formattedTime != null) {
        LabelDetailsView(
            modifier = Modifier.padding(bottom = 15.dp),
            label = stringResource(R.string.end_of_sale_title),
            value = formattedTime
        )
    }
}

/**
 * Only the first colon in the joined string splits the styling, so a colon inside label would end
 * the semi-bold part early, while colons in value stay plain.
 */
@Composable
fun LabelDetailsView(modifier: Modifier = Modifier, label: String, value: String) {
    Text(
        modifier = modifier,
        text = "$label: $value".buildTextWithStyle(),
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        color = Colors.textGrey3
    )
}

/**
 * With null data only the header and divider are shown. maxDaysForReturn is passed both as the
 * plural quantity and as the format argument of the return texts.
 */
@Composable
fun SaleInformationScreen(
    data: SaleInformationData?,
    maxDaysForReturn: Int,
    onSaleInformationCloseClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 3.dp)
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the title all width left after the close button, which keeps the
            // button at the right edge; maxLines = 1 keeps the header height fixed at 56dp.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.information_about_sale_title),
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                color = Colors.textGrey3,
                maxLines = 1
            )
            IconButton(
                onClick = onSaleInformationCloseClick
            ) {
                Icon(
                    Icons.Default.Close,
                    contentDescription = stringResource(R.string.close_button_accessibility_label),
                    tint = Colors.violetDark
                )
            }

        }
        Divider(color = Colors.grey, thickness = 1.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
        ) {
            if (data != null) {
                // aspectRatio sets height to width divided by 2.22, so a 333dp wide column gives
                // an image about 150dp tall, and FillWidth scales the picture to that width.
                AsyncImage(
                    model = data.cover,
                    contentDescription = "Sale Image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(2.22f),
                    contentScale = ContentScale.FillWidth,
                    placeholder = debugPlaceholder(R.drawable.dummy_deal_image)
                )
                Spacer(modifier = Modifier.height(15.dp))
                // At most one shipping block is shown: both texts when free shipping is active and
                // both are present; the cost row when neither free-shipping flag is set and a cost
                // exists; otherwise none. If freeShippingActive is true but a text is missing, the
                // else-if also fails, so nothing appears.
                if (data.freeShippingActive && data.deliveryMessage != null && data.additionalInfo != null) {
                    Row(
                        modifier = Modifier
                            .padding(bottom = 15.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        Column() {
                            // Goes through buildTextWithStyle, so a message without a colon is
                            // drawn wholly in the plain style.
                            Text(
                                text = data.deliveryMessage!!.buildTextWithStyle(),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Normal,
                                color = Colors.textGrey3
                            )
                            Text(
                                text = data.additionalInfo!!,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Normal,
                                color = Colors.textGrey7
                            )
                        }
                    }
                } else if (!data.freeShippingActive && !data.isFreeShipping && data.shippingCosts != null) {
                    LabelDetailsView(
                        modifier = Modifier.padding(bottom = 15.dp),
                        label = stringResource(R.string.delivery_costs_title),
                        value = data.shippingCosts!!
                    )
                }
                // Shown only when both label and value exist and
                // isDeliveryInformationIdenticalAsItems is true; a missing label or value hides
                // the row.
                if (data.deliveryInformation?.label != null && data.deliveryInformation?.value != null && data.isDeliveryInformationIdenticalAsItems) {
                    LabelDetailsView(
                        modifier = Modifier.padding(bottom = 15.dp),
                        label = data.deliveryInformation!!.label!!,
                        value = data.deliveryInformation!!.value!!
                    )
                }

                // A return row is always shown once data is present, in one of three variants. For
                // maxDaysForReturn = 30 the plural resource picks the form for 30 and fills 30
                // into it.
                if (data.returnEnabled) {
                    if (data.freeReturn) {
                        LabelDetailsView(
                            modifier = Modifier.padding(bottom = 15.dp),
                            label = stringResource(R.string.return_title),
                            value = pluralStringResource(
                                R.plurals.returns_free_of_charge_title,
                                maxDaysForReturn, maxDaysForReturn
                            )
                        )
                    } else {
                        LabelDetailsView(
                            modifier = Modifier.padding(bottom = 15.dp),
                            label = stringResource(R.string.return_title),
                            value = pluralStringResource(
                                R.plurals.returns_allowed_title,
                                maxDaysForReturn, maxDaysForReturn
                            )
                        )
                    }
                } else {
                    LabelDetailsView(
                        modifier = Modifier.padding(bottom = 15.dp),
                        label = stringResource(R.string.return_title),
                        value = stringResource(R.string.returns_forbidden_title)
                    )
                }
                // Read once into a local so the null check and the call below use the same value.
                val availableUntil = data.availableUntil
                if (availableUntil != null) {
                    CountDownTimerView(availableUntil)
                }
                // Requires isFreeShipping, while the cost row above requires it to be false, so
                // shippingCosts appears in at most one of the two places.
                if (data.isFreeShipping && data.shippingCosts != null) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        FreeShippingLabel(data.shippingCosts!!)
                    }
                }


            }
        }
    }
}

/**
 * Splits at the first colon: the text up to and including it gets 15sp semi-bold, the rest is
 * appended unstyled. For "Return: 30 days", "Return:" is semi-bold and " 30 days" is plain. With
 * no colon, indexOf gives -1, the styled span is empty and the whole string is plain.
 */
private fun String.buildTextWithStyle(): AnnotatedString {
    val colonIndex = this.indexOf(':')

    return buildAnnotatedString {
        // Style the text before the colon
        withStyle(style = SpanStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold)) {
            append(this@buildTextWithStyle.substring(0, colonIndex + 1))
        }

        // Append the text after the colon as is
        append(this@buildTextWithStyle.substring(colonIndex + 1))
    }
}
