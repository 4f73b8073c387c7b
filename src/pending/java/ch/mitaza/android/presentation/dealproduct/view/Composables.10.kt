package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import ch.mitaza.android.R
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.ui.composables.Colors
import java.util.Date

@Composable
fun VariantPicker(
    variants: List<ProductVariant>,
    onVariantSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 3.dp)
                .height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width left over, which keeps the close button
            // pinned to the end.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.select_variant_button_label),
                fontWeight = FontWeight.W500,
                fontSize = 17.0.sp,
                color = Colors.textGrey3,
                maxLines = 1
            )

            IconButton(
                onClick = onDismiss,
                content = {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null
                    )
                }
            )
        }

        Divider(
            color = Colors.grey,
            thickness = 1.dp
        )

        LazyColumn {
            // The callback gets the item's position in variants, not any id from the variant, so
            // the caller must look it up in this same list. The label is the item's toString().
            itemsIndexed(variants) { index, item ->
                Text(
                    text = item.toString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onVariantSelected(index) }
                        .padding(20.dp)
                )
            }
        }
    }
}

@Composable
fun WebViewDescription(descriptionHtml: String) {
    // The view is created once by factory. update runs again whenever descriptionHtml changes, so
    // the HTML is reloaded into the same view.
    AndroidView(
        factory = {
            WebViewDescriptionView(it)
        },
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        update = { view ->
            view.setData(descriptionHtml)
        }
    )
}

/**
 * dealEnd must be in epoch milliseconds, the same unit as Date().time. A null end means the time
 * left is unknown, so the result is null too.
 */
private fun getTimeLeftInMillis(dealEnd: Long?): Long? {
    if (dealEnd == null) {
        return null
    }
    val timeLeft = dealEnd - Date().time
    // Returns null when the deal has already ended, but keeps zero. For example, an end 5000 ms
    // from now gives 5000, and an end 1 ms ago gives null.
    return if (timeLeft < 0) null else timeLeft
}
