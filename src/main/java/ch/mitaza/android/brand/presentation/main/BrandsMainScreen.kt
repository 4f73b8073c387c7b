/*
 * Shows the brands list screen. BrandsMainRoute reads the view model's values through `.value`
 * while composing, wires navigation, sharing and analytics, and hosts an alphabet-letter picker in
 * a modal bottom sheet. BrandsMainScreen adds the theme, loading indicator and app bar.
 * BrandsMainScreenContent draws a two-column lazy grid with an optional description header, with a
 * scroll-to-top button and two floating filter buttons layered over it. Picking a letter goes to
 * viewModel.applyAlphabetFilter and closes the sheet, while the category filter and brand taps
 * navigate away by route string.
 */
package ch.mitaza.android.brand.presentation.main

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.brand.presentation.ExpandableText
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.ui.common.FloatingFilterButton
import ch.mitaza.android.ui.common.AlphabetFilterButton
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.ui.composables.EventDialog
import ch.mitaza.android.ui.composables.ScrollToTopButtonVisibility
import ch.mitaza.android.ui.composables.bottomSheetAnimationSpec
import ch.mitaza.android.ui.composables.fastAnimateScrollToTop
import ch.mitaza.android.ui.composables.maxScrollFlingBehavior
import ch.mitaza.android.ui.composables.simpleVerticalScrollbar
import ch.mitaza.android.util.RepeatOnLifecycleEffect
import kotlinx.coroutines.launch

private val DUMMY_BRANDS =
    listOf(
        BrandsMainItem("1", "", "", null),
        BrandsMainItem("2", "", "", null),
        BrandsMainItem("3", "", "", null),
        BrandsMainItem("4", "", "", "NOUVEAU"),
        BrandsMainItem("5", "", "", null),
        BrandsMainItem("6", "", "", null),
        BrandsMainItem("7", "", "", null),
        BrandsMainItem("8", "", "", null),
        BrandsMainItem("9", "", "", null),
        BrandsMainItem("10", "", "", null),
    )

/**
 * Stateful entry point that turns view-model values and injected interactors into plain parameters
 * and callbacks for the stateless BrandsMainScreen. The LaunchedEffect key is the constant Unit,
 * so onScreenShown runs once each time this route enters composition, not on every recomposition.
 */
@Composable
fun BrandsMainRoute(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    analyticsTracker: AnalyticsTracker,
    userInteractor: UserInteractor,
    languageInteractor: LanguageInteractor,
    navController: NavController,
    viewModel: BrandsMainViewModel,
    onBackClick: () -> Unit,
) {
    LaunchedEffect(Unit) {
        viewModel.onScreenShown()
    }
    // The sheet starts hidden, and skipHalfExpanded makes show() open it fully instead of stopping
    // at half height.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        bottomSheetAnimationSpec,
        skipHalfExpanded = true,
    )
    // Suspending sheet calls such as show() and hide() cannot run directly in click lambdas, so
    // they are launched in this scope, which is cancelled when the route leaves composition.
    val scope = rememberCoroutineScope()
    // Captured during composition because the share click lambda runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    // The receiver lets onAlphabetFilterClick call show() unqualified; the hide calls in the sheet
    // name sheetState explicitly, so both refer to the same state.
    with(sheetState) {
        // In the sheet, selecting a letter applies the filter first and then hides the sheet,
        // while onClose only hides it. In the content, a null data value falls back to an empty
        // title, no description, an empty brand list and no category filter.
        ModalBottomSheetLayout(
            sheetContent = {
                AlphabetFilters(
                    filters = viewModel.alphabetFilters,
                    selectedFilterIndex = viewModel.selectedAlphabetFilterIndex.value,
                    onFilterSelected = {
                        viewModel.applyAlphabetFilter(it)
                        scope.launch { sheetState.hide() }
                    },
                    onClose = {
                        scope.launch { sheetState.hide() }
                    }
                )
            },
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
            content = {
                val data = viewModel.data.value
                val title = data?.title ?: ""
                BrandsMainScreen(
                    showLoading = viewModel.showLoading.value,
                    referenceDataInteractor = referenceDataInteractor,
                    notificationCenterInteractor = notificationCenterInteractor,
                    title = title,
                    description = data?.description,
                    brands = data?.brands ?: emptyList(),
                    isCategoryFilterApplied = data?.isCategoryFilterApplied ?: false,
                    appliedFirstLetterFilter = viewModel.alphabetFilterButtonLabel.value.asString(),
                    onBackClick = onBackClick,
                    onShareClick = {
                        val sendIntent = Intent(Intent.ACTION_SEND).apply {
                            // A plain-text send intent lets any app that accepts text receive the
                            // link, and createChooser with a null title always shows the system
                            // picker.
                            type = "text/plain"
                            // The same shareUrl is then passed to trackShare. Tracking runs right
                            // after the chooser is started, so it records the chooser opening, not
                            // whether a target was actually picked.
                            putExtra(Intent.EXTRA_TEXT, viewModel.shareUrl)
                        }
                        val shareIntent = Intent.createChooser(sendIntent, null)
                        context.startActivity(shareIntent)

                        val userId = userInteractor.userId
                        val loginType = AnalyticsConstants.getLoginType(userInteractor.loginType)
                        val language = languageInteractor.getAppLanguage().language
                        analyticsTracker.trackShare(
                            userId,
                            AnalyticsConstants.ShareContentType.BRAND,
                            viewModel.shareUrl,
                            loginType,
                            null,
                            AnalyticsConstants.mapLanguageCodeToEnum(language)
                        )
                    },
                    onBrandsClick = { navController.navigate("brand/${it.id}") },
                    onFilterClick = { navController.navigate("brandFilter") },
                    isAlphabetFilterApplied = viewModel.isAlphabetFilterApplied.value,
                    onAlphabetFilterClick = {
                        scope.launch { show() }
                    }
                )

                if (viewModel.showGenericError.value) {
                    // The dialog stays on screen for as long as showGenericError reads true, and
                    // both the OK button and an outside dismiss go through onErrorPopupDismissed.
                    EventDialog(
                        title = stringResource(R.string.form_error_title),
                        message = stringResource(R.string.generic_error_message),
                        positiveButtonTitle = stringResource(R.string.ok_button_label),
                        onPositiveButtonClick = {
                            viewModel.onErrorPopupDismissed()
                        },
                        onDismissRequest = { viewModel.onErrorPopupDismissed() },
                    )
                }
            }
        )
    }

    // Login type and language are looked up inside the block each time it runs, so every
    // screen-view event carries the values current at that moment rather than those from first
    // composition.
    RepeatOnLifecycleEffect {
        val loginType = AnalyticsConstants.getLoginType(userInteractor.loginType)
        val language = languageInteractor.getAppLanguage().language
        analyticsTracker.trackScreenView(
            AnalyticsConstants.ScreenName.BRANDS,
            userInteractor.userId,
            null,
            null,
            null,
            loginType,
            null,
            AnalyticsConstants.mapLanguageCodeToEnum(language),
        )
    }
}

/**
 * Stateless layout: every value arrives as a parameter and every action leaves through a callback,
 * so it holds no state of its own beyond what its children remember.
 */
@Composable
private fun BrandsMainScreen(
    showLoading: Boolean,
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    title: String,
    description: String?,
    brands: List<BrandsMainItem>,
    isCategoryFilterApplied: Boolean,
    appliedFirstLetterFilter: String,
    isAlphabetFilterApplied: Boolean,
    onBackClick: () -> Unit,
    onShareClick: () -> Unit,
    onBrandsClick: (BrandsMainItem) -> Unit,
    onFilterClick: () -> Unit,
    onAlphabetFilterClick: () -> Unit,
) {
    // showLoading is handed to the theme as displayProgressBar, so the loading indicator comes
    // from AppTheme and is not drawn here.
    AppTheme(
        displayProgressBar = showLoading,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.White),
        ) {
            // numberOfItems is null, so no count is passed to the bar; the title may be empty
            // while data is still null.
            DefaultAppBar(
                referenceDataInteractor = referenceDataInteractor,
                notificationCenterInteractor = notificationCenterInteractor,
                displayDataTitle = title,
                numberOfItems = null,
                onBackIconClick = onBackClick,
                onShareIconClick = onShareClick,
            )

            BrandsMainScreenContent(
                description = description,
                brands = brands,
                isCategoryFilterApplied = isCategoryFilterApplied,
                appliedFirstLetterFilter = appliedFirstLetterFilter,
                isAlphabetFilterApplied = isAlphabetFilterApplied,
                onBrandsClick = onBrandsClick,
                onFilterClick = onFilterClick,
                onAlphabetFilterClick = onAlphabetFilterClick,
            )
        }
    }
}

/**
 * Grid plus overlays stacked in one Box. The grid is declared first, so the scroll-to-top button
 * and the filter row are drawn above it.
 */
@Composable
private fun BrandsMainScreenContent(
    description: String?,
    brands: List<BrandsMainItem>,
    isCategoryFilterApplied: Boolean,
    appliedFirstLetterFilter: String,
    isAlphabetFilterApplied: Boolean,
    onBrandsClick: (BrandsMainItem) -> Unit,
    onFilterClick: () -> Unit,
    onAlphabetFilterClick: () -> Unit,
) {
    // One grid state is shared by the grid, its scrollbar, the scroll-to-top derived flag and
    // FloatingFilterButton, so all of them follow the same scroll position.
    val gridState = rememberLazyGridState()
    val scope = rememberCoroutineScope()

    Box(
        modifier =
            Modifier
                .fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // The scrollbar gets the same column count, 2, plus size estimates for the header and
        // footer; the 60dp footer estimate matches the spacer added at the end of the grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier =
                Modifier
                    .background(Color.White)
                    .fillMaxSize()
                    .simpleVerticalScrollbar(gridState, 2, estimatedHeaderHeight = 210.dp, estimatedFooterHeight = 60.dp),
            state = gridState,
            flingBehavior = maxScrollFlingBehavior(),
        ) {
            // The header spans maxLineSpan, which is both columns, so it takes a row of its own.
            // When description is null it is left out and the first brand becomes item index 0.
            if (description != null) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Column {
                        ExpandableText(modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp), description)
                        Spacer(Modifier.height(height = 20.dp))
                    }
                }
            }

            // Brands fill the grid two per row in list order; for example, five brands give rows
            // of 2, 2 and 1, with the last row holding one item on the left.
            items(brands.size) {
                BrandItem(brands[it], onBrandsClick)
            }

            // A full-width 60dp footer adds empty space below the last row, so at the end of the
            // list that row can scroll up clear of the filter buttons anchored at the bottom edge.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Spacer(modifier = Modifier.height(height = 60.dp))
            }
        }

        // Two columns: true once four rows have been scrolled past
        val isScrolling by remember {
            // derivedStateOf makes readers recompose only when the boolean flips, not on every
            // change of firstVisibleItemIndex during scrolling.
            derivedStateOf {
                gridState.firstVisibleItemIndex >= 8
            }
        }

        // A bare Modifier leaves placement to the Box, whose contentAlignment puts this button at
        // the top center.
        ScrollToTopButtonVisibility(
            Modifier,
            onScrollToTopClick = { scope.launch { fastAnimateScrollToTop(gridState) } },
            isScrolling = isScrolling,
        )

        // Anchored to the bottom-end corner of the Box, 17.5dp from the right edge and 15dp from
        // the bottom, above the grid.
        Row(
            modifier =
                Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 17.5.dp, bottom = 15.dp)
                    .align(Alignment.BottomEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The count can only be 0 or 1, because the category filter is passed in as a single
            // flag.
            FloatingFilterButton(
                selectedFiltersCount = if (isCategoryFilterApplied) 1 else 0,
                lazyGridState = gridState,
                onClick = onFilterClick,
            )
            Spacer(modifier = Modifier.width(width = 8.dp))
            // The label is the resolved alphabetFilterButtonLabel string, and isSelected comes
            // from isAlphabetFilterApplied, so the button's text and its highlight are controlled
            // separately.
            AlphabetFilterButton(
                text = appliedFirstLetterFilter,
                isSelected = isAlphabetFilterApplied,
                onClick = onAlphabetFilterClick
            )
        }
    }
}
