/*
 * Shows a travel deal's detail page in Jetpack Compose and sends analytics events for it. The
 * public composable draws nothing until display data arrives. It then sends screen, category and
 * item tracking, and places an app bar above the private overload, all inside the app theme. The
 * private overload lays out a scrolling column of deal content, with the add-to-cart button fixed
 * below it and an error dialog on top. All screen state comes in as parameters, and every user
 * action goes back out through callbacks.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.toATItem
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.presentation.dealproduct.data.DealVariant
import ch.mitaza.android.presentation.dealproduct.data.PriceTierCell
import ch.mitaza.android.presentation.dealproduct.data.TravelCityScreenDD
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.InfoDialog
import ch.mitaza.android.util.RepeatOnLifecycleEffect

@Composable
fun TravelDealScreen(
  scrollState: ScrollState,
  referenceDataInteractor: ReferenceDataInteractor,
  notificationCenterInteractor: NotificationCenterInteractor,
  analyticsTracker: AnalyticsTracker,
  userInteractor: UserInteractor,
  languageInteractor: LanguageInteractor,
  channelId: String?,
  categoryId: String,
  showLoading: Boolean,
  displayData: TravelCityScreenDD?,
  quantity: Int,
  onImageClick: (position: Int) -> Unit,
  onVariantSelected: (DealVariant) -> Unit,
  onPriceTierClicked: (PriceTierCell) -> Unit,
  onSuggestionClick: (CrossSellingSuggestion, Int) -> Unit,
  onAddToCart: () -> Unit,
  onBackIconClick: () -> Unit,
  onShareIconClick: () -> Unit,
  receiverName: String?,
  onReceiverChanged: (String) -> Unit,
  errorMessage: String?,
  onErrorMessageDismissed: () -> Unit,
  imageSelection: Int,
) {
  // While displayData is null, the function emits nothing at all: no app bar, no progress bar from
  // AppTheme, and no tracking.
  if (displayData != null) {
    RepeatOnLifecycleEffect {
      // The user id is sent only for logged-in users. When no product is selected, the product
      // argument becomes the string "null", because Kotlin's toString on a null receiver returns
      // "null".
      analyticsTracker.trackScreenView(
        AnalyticsConstants.ScreenName.DEAL,
        if (userInteractor.isLoggedIn()) userInteractor.getUserId() else null,
        null,
        categoryId,
        displayData.selectedProductNM?.id.toString(),
        AnalyticsConstants.getLoginType(userInteractor.getLoginType()),
        null,
        AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language),
      )
    }

    // Track product in category view
    LaunchedEffect(displayData.title) {
      // This effect is keyed on the title, so it runs again only when the title changes. Unlike
      // the screen view, it sends getUserId() without checking login.
      analyticsTracker.trackViewCategory(
        userInteractor.getUserId(),
        null,
        categoryId,
        displayData.title,
        arrayOf(),
        null,
        null,
        AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language),
      )
    }

    // Track product view
    LaunchedEffect(displayData.selectedProductNM) {
      // Choosing another product restarts this effect and tracks a new item view. Quantity is read
      // when the effect launches but is not a key, so changing only the quantity does not send a
      // new event.
      val selectedProduct = displayData.selectedProductNM
      if (selectedProduct != null) {
        analyticsTracker.trackViewItem(
          selectedProduct.price.toDouble(),
          selectedProduct.toATItem(option = selectedProduct.option, quantity = quantity, position = null),
          userInteractor.getUserId(),
          channelId,
          AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language),
        )
      }
    }

    // showLoading only switches the theme's progress bar; the content below is composed either
    // way.
    AppTheme(displayProgressBar = showLoading) {
      Column(Modifier.fillMaxSize().background(Color.White)) {
        DefaultAppBar(
          referenceDataInteractor = referenceDataInteractor,
          notificationCenterInteractor = notificationCenterInteractor,
          displayDataTitle = displayData.title,
          numberOfItems = null,
          onBackIconClick = onBackIconClick,
          onShareIconClick = onShareIconClick,
        )
        // This resolves to the private overload, because the public one needs the interactor
        // arguments that are not passed here.
        TravelDealScreen(
          scrollState = scrollState,
          displayData = displayData,
          quantity = quantity,
          onImageClick = onImageClick,
          onVariantSelected = onVariantSelected,
          onSuggestionClick = onSuggestionClick,
          onAddToCart = onAddToCart,
          receiverName = receiverName,
          onReceiverChanged = onReceiverChanged,
          onPriceTierClicked = onPriceTierClicked,
          errorMessage = errorMessage,
          onErrorMessageDismissed = onErrorMessageDismissed,
          imageSelection = imageSelection,
        )
      }
    }
  }
}

@Composable
private fun TravelDealScreen(
  scrollState: ScrollState,
  displayData: TravelCityScreenDD,
  quantity: Int,
  onImageClick: (position: Int) -> Unit,
  onVariantSelected: (DealVariant) -> Unit,
  onSuggestionClick: (CrossSellingSuggestion, Int) -> Unit,
  onAddToCart: () -> Unit,
  receiverName: String?,
  onReceiverChanged: (String) -> Unit,
  onPriceTierClicked: (PriceTierCell) -> Unit,
  errorMessage: String?,
  onErrorMessageDismissed: () -> Unit,
  imageSelection: Int,
) {
  Column {
    // weight(1f) gives the scrolling part all height left after the button, which keeps
    // AddToCartButtonLarge fixed at the bottom instead of scrolling away.
    Column(
      modifier = Modifier
        .weight(1f)
        .verticalScroll(scrollState),
    ) {
      DetailsCountDown(displayData.availableUntil)
      ImageCarousel(images = displayData.images, imageSelection = imageSelection, onClick = { onImageClick(it) })
      TitleSection(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = Dimens.doublePadding),
        null,
        title = displayData.title,
        subTitle = displayData.subtitle,
      )
      ProductPrice(fullPrice = displayData.fullPrice, discountedPrice = displayData.price, discount = displayData.discount, freeShippingMessage = null)

      Spacer(Modifier.height(4.dp))

      SectionLabel(
        modifier = Modifier.padding(horizontal = Dimens.doublePadding),
        text = stringResource(R.string.deal_variants_section_label).uppercase(),
      )

      Spacer(Modifier.height(10.dp))

      Divider()

      DealVariants(variants = displayData.variants, onVariantSelected = onVariantSelected)

      // AnimatedVisibility keeps composing its content while it animates out, and by then the tier
      // cells may already be null. The ?: emptyList() fallback lets the picker still render during
      // that exit animation.
      AnimatedVisibility(visible = displayData.selectedProductPriceTierCells != null) {
        Spacer(Modifier.height(10.dp))
        TieredQuantityPicker(
          modifier = Modifier.padding(10.dp),
          displayData.selectedProductPriceTierCells ?: emptyList(),
          onPriceTierClicked = onPriceTierClicked,
        )
      }

      // The web description is left out entirely when no description is given.
      displayData.description?.let { description ->
        WebViewDescription(description)
      }

      if (displayData.showBestPriceGuarantee) {
        Divider()
        BestPriceGuarantee()
      }
      if (displayData.isNoStress) {
        NoStressGuarantee()
      }

      // Keyed on displayData, so the value is recomputed whenever new display data arrives. It
      // uses the first variant marked selected. Example: if no variant has isSelected, find
      // returns null, the value is false, and the gift section stays hidden.
      val showBuyAsGift by remember(displayData) { derivedStateOf { displayData.variants.find { it.isSelected }?.allowBuyAsGift ?: false } }
      if (showBuyAsGift) {
        Divider(thickness = 10.dp)
        BuyAsGift(
          recipientName = receiverName.orEmpty(),
          onRecipientChanged = onReceiverChanged,
        )
      }

      // The cross-selling header is shown only when there is at least one suggestion.
      if (displayData.suggestions.isNotEmpty()) {
        CrossSellingDeals(
          header = stringResource(R.string.related_products_title),
          suggestions = displayData.suggestions,
          onClick = onSuggestionClick,
        )
      }
    }
    // This sits outside the scrolling column, so it stays visible whatever the scroll position.
    AddToCartButtonLarge(
      state = displayData.addToCartButtonState,
      addToCartOutOfStockLabel = displayData.addToCartOutOfStockLabel,
      label = displayData.addToCartLabel,
      disclaimer = if (displayData.hasDepositPrices) stringResource(R.string.deposit_disclaimer) else null,
      qty = quantity,
      onClick = { onAddToCart() },
    )
  }

  // The dialog stays composed for as long as errorMessage is non-null. Closing it therefore
  // depends on the caller passing null after onErrorMessageDismissed is called.
  errorMessage?.let {
    InfoDialog(
      message = it,
      { onErrorMessageDismissed() },
    )
  }
}
