/*
 * Shows a full-screen product image gallery. The public composable draws a white column with an
 * app bar and hands off to a private overload when there are images. That overload keeps one pager
 * state shared by a swipeable, zoomable image pager and a row of thumbnail tabs. Swiping moves the
 * tab highlight, tapping a thumbnail animates the pager, and each change of the current page is
 * reported through onImageSelectionUpdate.
 */
package ch.mitaza.android.presentation.dealproduct.view.gallery

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.util.debugPlaceholder
import ch.mitaza.android.util.scrollToMinimal

import coil.compose.AsyncImage

import kotlinx.coroutines.launch

import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable

@Composable
fun GalleryScreen(referenceDataInteractor: ReferenceDataInteractor, notificationCenterInteractor: NotificationCenterInteractor, title: String, images: List<String>?, position: Int, onBackIconClick: () -> Unit, onImageSelectionUpdate: (Int) -> Unit) {
    AppTheme(false) {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)) {
            DefaultAppBar(
                referenceDataInteractor = referenceDataInteractor,
                notificationCenterInteractor = notificationCenterInteractor,
                displayDataTitle = title, numberOfItems = null, onShareIconClick = null,
                onBackIconClick = onBackIconClick
            )
            // A null or empty list shows only the app bar, so the pager is never built with zero
            // pages.
            if (!images.isNullOrEmpty()) {
                GalleryScreen(
                    modifier = Modifier
                        .fillMaxSize()
                        .clipToBounds(),
                    images = images,
                    position = position,
                    onImageSelectionUpdate = onImageSelectionUpdate,
                )
            }
        }

    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun GalleryScreen(modifier: Modifier, images: List<String>, position: Int, onImageSelectionUpdate: (Int) -> Unit) {
    // The remembered state uses position only on first composition, so a later change to position
    // does not move the pager. For example, position 2 with five images opens on the third image.
    // The page count is read from images.size.
    val pagerState = rememberPagerState(
        initialPage = position,
        initialPageOffsetFraction = 0f
    ) {
        images.size
    }
    val coroutineScope = rememberCoroutineScope()

    Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
        // weight(1f) gives the pager whatever height the tab row below leaves free.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1.0f)) {
            // Each page remembers its own zoom state, so zooming one image does not affect the
            // others.
            AsyncImage(
                model = images[it],
                contentDescription = "product image",
                modifier = Modifier
                    .zoomable(rememberZoomState())
                    .aspectRatio(1.5f)
                    .fillMaxWidth(),
                placeholder = debugPlaceholder(R.drawable.dummy_product_image),
            )
        }
        val listState = rememberLazyListState()

        // Keyed on the current page, this effect restarts on every page change and cancels any
        // scroll still running from the previous page.
        LaunchedEffect(key1 = pagerState.currentPage) {
            listState.scrollToMinimal(pagerState.currentPage)
        }

        // Keyed on the state object rather than the page, the collection keeps running across page
        // changes. snapshotFlow emits the starting page first and then only changed values, so the
        // caller also receives the initial position.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }
                .collect {
                    onImageSelectionUpdate(it)
                }
        }

        // Binding the selected tab to the current page moves the thumbnail highlight whenever the
        // user swipes.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.padding(bottom = 5.dp),
            backgroundColor = Color.White,
            edgePadding = 5.dp,
            divider = {}
        ) {
            images.forEach {
                AsyncImage(
                    model = it,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 5.dp)
                        .size(70.dp)
                        .clickable {
                            // The animation runs in the composition's scope, so it is cancelled if
                            // this screen leaves the composition.
                            coroutineScope.launch {
                                // indexOf returns the first match, so duplicate URLs all lead to
                                // their first page. With [a, b, a], tapping the third thumbnail
                                // goes to page 0.
                                pagerState.animateScrollToPage(images.indexOf(it))
                            }
                        },
                    placeholder = debugPlaceholder(R.drawable.dummy_product_image),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
