/*
 * Renders one product variant as a 44dp row with a radio indicator, the title and a right-aligned
 * availability label. Availability drives the row: an unavailable variant gets grey text and no
 * press feedback, and its clicks never reach onClick. Selection only changes the text weight to
 * semibold.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.ui.common.CustomRadioButton

@Composable
fun VariantPickerRow(modifier: Modifier = Modifier, variant: ProductVariant, onClick: () -> Unit) {
  // Remembered so the same interaction source is kept across recompositions of this row.
  val interactionSource = remember { MutableInteractionSource() }
  // A null indication removes the press feedback for unavailable variants, even though the row
  // still takes clicks.
  val indication = if (variant.isAvailable) LocalIndication.current else null

  Row(
      modifier =
          modifier
              .height(44.dp)
              .clickable(interactionSource, indication) { if (variant.isAvailable) onClick() },
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start,
  ) {
    CustomRadioButton(variant.isAvailable, variant.isSelected)

    Spacer(Modifier.width(6.dp))

    Text(
        text = variant.title,
        color = if (variant.isAvailable) Colors.textGrey3 else Colors.textGrey7,
        fontSize = 15.sp,
        fontWeight = if (variant.isSelected) FontWeight.SemiBold else FontWeight.Normal,
    )

    Spacer(Modifier.width(Dimens.defaultPadding))

    VariantAvailability(variant)
  }
}

@Composable
private fun VariantAvailability(variant: ProductVariant) {
  // Filling the remaining width with end alignment pushes the label to the row's right edge, after
  // the spacer.
  Text(
      modifier = Modifier.fillMaxWidth(),
      text = variant.availabilityLabel(),
      color = if (variant.isAvailable) Colors.textGrey3 else Colors.textGrey7,
      fontSize = 15.sp,
      fontWeight = if (variant.isSelected) FontWeight.SemiBold else FontWeight.Normal,
      textAlign = TextAlign.End,
  )
}

@Composable
private fun ProductVariant.availabilityLabel(): String {
  return if (isAvailable) {
    // An available variant shows its own availabilityLabel when that is non-null, and otherwise
    // the generic available string.
    availabilityLabel ?: stringResource(R.string.product_available_label)
  } else {
    // A sold-out variant always shows the sold-out string and ignores its own availabilityLabel.
    stringResource(R.string.product_sold_out_label)
  }
}
