package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors

@Composable
fun SoldOutMessage() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Background and the top line come before the padding, so both cover the 20 dp by 10 dp
        // inner spacing as well as the text.
        Text(
            text = stringResource(R.string.out_of_stock_message),
            modifier = Modifier
                .background(Colors.grey1)
                .drawBehind {
                    // The stroke is centered on the top edge at y = 0 and spans the full width, so
                    // it reads as a 1 dp rule along the top of the grey label.
                    drawLine(
                        color = Colors.textGrey3,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 1.dp.toPx()
                    )
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            color = Colors.textGrey3,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun TitleSection(
    modifier: Modifier = Modifier,
    brand: String? = null,
    title: String? = null,
    subTitle: String? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Null, empty and whitespace-only values are skipped, so each row appears only when it has
        // visible text.
        if (!brand.isNullOrBlank()) {
            // The offset shifts only where the brand is drawn, not its layout slot, so it sits 5
            // dp lower and overlaps the title's space.
            Text(
                text = brand,
                modifier = Modifier.offset(y = 5.dp),
                color = Colors.textGrey3,
                fontSize = 15.sp
            )
        }
        if (!title.isNullOrBlank()) {
            // Only the title can be selected and copied.
            SelectionContainer {
                Text(
                    text = title,
                    color = Colors.textGrey3,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        if (!subTitle.isNullOrBlank()) {
            Text(
                text = subTitle,
                color = Colors.textGrey3,
                fontSize = 16.sp
            )
        }
    }
}
