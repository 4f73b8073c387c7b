package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.DropDownSelector

// Draws the product variant and quantity selectors; each is shown only when its value is present.
@Composable
fun ProductVariantAndQuantity(
    modifier: Modifier = Modifier,
    selectedVariant: String?,
    qty: Int?,
    onVariantClick: () -> Unit,
    onQuantityClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 14.dp,
                top = Dimens.defaultPadding,
                end = 14.dp,
                bottom = Dimens.doublePadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only null hides the variant row; an empty string still draws the selector.
        selectedVariant?.let {
            DropDownSelector(
                selectedValue = selectedVariant,
                placeholder = stringResource(id = R.string.available_sizes),
                isEnabled = true,
                onClick = { onVariantClick() }
            )
        }
        qty?.let {
            // The 10dp gap sits inside the quantity branch, so it also appears when no variant row
            // is shown, adding to the top padding.
            Spacer(modifier = Modifier.height(10.dp))
            // Any non-null quantity is shown as its decimal text, so 0 appears as "0" rather than
            // hiding the row.
            DropDownSelector(
                selectedValue = "$qty",
                placeholder = stringResource(id = R.string.quantity),
                isEnabled = true,
                onClick = { onQuantityClick() }
            )
        }
    }
}
