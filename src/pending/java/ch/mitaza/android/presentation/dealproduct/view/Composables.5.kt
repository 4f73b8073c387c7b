package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R
import ch.mitaza.android.search.presentation.results.NewPagerIndicator
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.util.debugPlaceholder
import coil.compose.AsyncImage

/**
 * Shows one image per page and reports the tapped page index. imageSelection moves the pager from
 * outside.
 */
@Composable
fun ImageCarousel(
    modifier: Modifier = Modifier,
    images: List<String>,
    imageSelection: Int,
    onClick: (Int) -> Unit
) {
    // pageCount is a lambda, so the pager reads images.size again whenever it needs the count and
    // follows changes to the list.
    val pagerState = rememberPagerState(
        pageCount = {
            images.size
        }
    )
    // Keyed on imageSelection, so the pager jumps without animation only when the selection
    // changes. A recomposition with the same value does not reset a page the user swiped to.
    LaunchedEffect(imageSelection) {
        pagerState.scrollToPage(imageSelection)
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalPager(
            state = pagerState
        ) {
            // "it" is the page index. The same index picks the URL and is passed to onClick.
            AsyncImage(
                model = images[it],
                contentDescription = "product image",
                modifier = Modifier
                    .aspectRatio(1.5f)
                    .fillMaxWidth()
                    .clickable { onClick(it) },
                placeholder = debugPlaceholder(drawable = R.drawable.dummy_product_image)
            )
        }
        // A single image needs no indicator. The 5.dp spacer matches indicatorSizeSmall.
        if (images.size > 1) {
            NewPagerIndicator(
                modifier = Modifier.padding(horizontal = Dimens.doublePadding, vertical = Dimens.defaultPadding),
                pagerState = pagerState,
                pageCount = images.size,
                indicatorSizeSmall = 5.dp,
                indicatorSpacingBetween = 4.dp,
                selectedIndicatorFillColor = Colors.red1,
                indicatorFillColor = Colors.grey6
            )
        } else {
            Spacer(modifier = Modifier.height(5.dp))
        }
    }
}

@Composable
fun NoStressGuarantee() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.defaultPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = R.drawable.smiley),
                contentDescription = "smiley",
                modifier = Modifier
                    .size(18.dp)
            )
            Spacer(modifier = Modifier.size(Dimens.smallPadding))
            // uppercase() uses the device's default locale.
            Text(
                text = stringResource(id = R.string.no_stress_title).uppercase(),
                color = Colors.textGrey3,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.size(Dimens.defaultPadding))
        Text(text = stringResource(id = R.string.no_stress_details),
            color = Colors.textGrey3
        )
    }
}
