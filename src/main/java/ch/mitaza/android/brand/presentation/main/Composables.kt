/*
 * Compose building blocks for a brand screen: an alphabet filter panel and a single brand tile.
 * AlphabetFilters draws a header with a label and close button, a divider, then a wrapping row of
 * letter entries. Each entry reports its list position back through onFilterSelected. No state is
 * kept here: the caller owns the filter list and the selected index and must recompose with a new
 * index for the highlight to move. BrandItem stacks a brand image, an optional sticker label over
 * its bottom edge, and a logo, and hands the whole item to its click callback.
 */
package ch.mitaza.android.brand.presentation.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.util.debugPlaceholder

import coil.compose.AsyncImage

/**
 * Thirty sample entries: "All" first, A to Z, and "0 - 9" last, with two non-clickable "-"
 * separators before A and before "0 - 9".
 */
private val alphabetFiltersForPreview = listOf<AlphabetFilter>(
    AlphabetFilter(text = UiText.StringResource(R.string.all), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("-"), isAvailable = true, isClickable = false),
    AlphabetFilter(text = UiText.DynamicString("A"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("B"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("C"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("D"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("E"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("F"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("G"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("H"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("I"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("J"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("K"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("L"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("M"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("N"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("O"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("P"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("Q"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("R"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("S"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("T"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("U"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("V"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("W"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("X"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("Y"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("Z"), isAvailable = true, isClickable = true),
    AlphabetFilter(text = UiText.DynamicString("-"), isAvailable = true, isClickable = false),
    AlphabetFilter(text = UiText.DynamicString("0 - 9"), isAvailable = true, isClickable = true)
)

/**
 * selectedFilterIndex is matched by position in filters, so it must stay in step with the list the
 * caller passes.
 */
@Composable
fun AlphabetFilters(
    filters: List<AlphabetFilter>,
    selectedFilterIndex: Int,
    onFilterSelected: (Int) -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 3.dp)
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.filter_alphabet_label),
                modifier = Modifier.weight(1f),
                color = Colors.textGrey3,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                maxLines = 1
            )
            IconButton(onClick = onClose) {
                // Tint Unspecified draws the drawable in its own colours instead of the button's
                // content colour.
                Icon(
                    painter = painterResource(R.drawable.ic_clear),
                    contentDescription = "",
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .width(14.dp)
                        .height(14.dp)
                )
            }
        }
        Divider(color = Colors.grey, thickness = 1.dp)
        AlphabetFiltersFlowRow(filters, selectedFilterIndex, onFilterSelected)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AlphabetFiltersFlowRow(
    filters: List<AlphabetFilter>,
    selectedIndex: Int,
    onFilterSelected: (Int) -> Unit,
) {
    // The 340dp cap makes entries wrap onto several lines; the parent Column centres the block
    // horizontally on wider screens.
    FlowRow(
        modifier = Modifier
            .widthIn(max = 340.dp)
            .padding(bottom = 20.dp),
    ) {
        // Selection is by index, so the two "-" entries stay distinct; an index that matches no
        // entry, such as -1, leaves every entry unhighlighted.
        filters.forEachIndexed { index, filter ->
            AlphabetFilterItem(filter, selectedIndex == index) { onFilterSelected(index) }
        }
    }
}

@Composable
private fun AlphabetFilterItem(
    filter: AlphabetFilter,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // Click handling is attached only when the entry is both clickable and available, so
    // separators and unavailable letters give no ripple. Because it comes before padding, the
    // touch area includes the padding.
    Column(
        modifier = Modifier
            .then(
                if (filter.isClickable && filter.isAvailable)
                    Modifier.clickable(onClick = onClick)
                else
                    Modifier
            )
            .width(IntrinsicSize.Max)
            .padding(horizontal = 10.dp, vertical = 12.dp),
    ) {
        Text(
            text = filter.text.asString().uppercase(),
            color = if (filter.isAvailable) Colors.textGrey3 else Colors.textGrey1,
            fontSize = 15.sp,
            fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.Normal,
            maxLines = 1
        )
        // The 2dp underline is only composed for the selected entry, which makes that entry 2dp
        // taller than the others.
        if (isSelected) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Colors.black1)
            )
        }
    }
}

/**
 * onBrandsClick receives the same BrandsMainItem that was passed in, so the caller identifies the
 * tapped brand from the item itself.
 */
@Composable
fun BrandItem(
    brandsMainItem: BrandsMainItem,
    onBrandsClick: (BrandsMainItem) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 2.5.dp, top = 5.dp, end = 2.5.dp, bottom = 5.dp)
            .clickable { onBrandsClick.invoke(brandsMainItem) }
    ) {
        // BottomCenter alignment places the sticker label over the lower edge of the brand image
        // rather than below it.
        Box(
            contentAlignment = Alignment.BottomCenter,
        ) {
            // FillWidth scales the image to the tile width and lets its height follow the image's
            // aspect ratio, so tile heights vary between brands.
            AsyncImage(
                model = brandsMainItem.imageUrl,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(),
                placeholder = debugPlaceholder(R.drawable.dummy_brand_image),
                contentScale = ContentScale.FillWidth,
            )
            // The sticker is drawn only when stickerLabel is non-null; an empty string would still
            // draw a small yellow box from its padding.
            brandsMainItem.stickerLabel?.let {
                Text(
                    text = it.uppercase(),
                    color = Colors.textGrey3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .background(Colors.yellowLabelBackground)
                        .padding(horizontal = 6.dp)
                        .padding(top = 2.dp, bottom = 2.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }

        // A minimum height of 65dp keeps space for the logo while it loads or when the loaded
        // image is shorter.
        AsyncImage(
            model = brandsMainItem.logoUrl,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 65.dp),
            placeholder = debugPlaceholder(R.drawable.dummy_brand_logo),
        )
    }
}
