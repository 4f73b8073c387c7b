package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens

@Composable
fun BestPriceGuarantee() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.doublePadding)
    ) {
        // The background comes before the padding so the grey rounded pill also covers the inner
        // padding. The Row has no width fill, so the pill only wraps its content.
        Row(
            modifier = Modifier
                .background(Colors.grey4,
                    RoundedCornerShape(20.dp)
                )
                .padding(Dimens.smallPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified turns off tinting, so the checkmark keeps the colours of its own
            // drawable.
            Icon(
                painterResource(R.drawable.best_price_checkmark),
                "checkmark",
                Modifier.size(16.dp),
                Color.Unspecified
            )
            Spacer(Modifier.size(Dimens.smallPadding))
            // uppercase() without a locale ignores the device language. The first title part is
            // bold and the second regular.
            Text(
                text = stringResource(R.string.best_price_title_1).uppercase(),
                color = Colors.textGrey3,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.size(Dimens.smallPadding))
            Text(
                text = stringResource(R.string.best_price_title_2).uppercase(),
                color = Colors.textGrey3,
                fontSize = 12.sp
            )
        }
        // The details text sits under the pill, outside its background, with no extra gap.
        Text(
            text = stringResource(R.string.best_price_details),
            color = Colors.textGrey3,
            fontSize = 12.sp
        )
    }
}
