/*
 * Builds the app's top bars in Jetpack Compose. Several public wrappers (search, default, search
 * results, checkout success, cart) each call the private MyCustomAppBar with a different set of
 * arguments, and MyCustomAppBar draws a piece of the bar only when the argument for it is present.
 * When both the reference-data and notification-center interactors are given, it subscribes to an
 * Rx stream that pairs the notification center's enabled flag with its state, and draws a bell
 * icon whose red dot bounces while there are new notifications. The caller holds the search text
 * as a TextFieldValue and receives every change through callbacks.
 */
package ch.mitaza.android.ui.composables

import android.view.animation.AccelerateInterpolator
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterState
import ch.mitaza.android.util.toEasing
import io.reactivex.Observable

/**
 * Title style used when a caller passes no style of its own; it is the default for both
 * DefaultAppBar and MyCustomAppBar.
 */
private val defaultTextStyle = TextStyle(
  color = Colors.textGrey3,
  fontSize = 17.sp,
  fontWeight = FontWeight.Normal,
)

/**
 * Back arrow, editable search field and cart icon. The field shows only when focusRequester is
 * non-null, because MyCustomAppBar needs all four search arguments before it draws the field.
 */
@Composable
fun SearchAppBar(
  textFieldValue: TextFieldValue,
  onTextChange: (TextFieldValue) -> Unit,
  onSearch: (TextFieldValue) -> Unit,
  onBackClick: () -> Unit,
  focusRequester: FocusRequester?
) {
  MyCustomAppBar(
    textFieldValue = textFieldValue,
    onTextChange = { onTextChange(it) },
    onSearch = { onSearch(it) },
    onBackClick = onBackClick,
    focusRequester = focusRequester,
    shouldDisplayCart = true,
  )
}

/**
 * Title bar with an optional item count, a share icon when onShareIconClick is non-null, a
 * notification icon when both interactors are non-null, and the cart icon, which MyCustomAppBar
 * shows by default. numberOfItems must be a decimal integer string, since it is parsed with
 * Integer.parseInt.
 */
@Composable
fun DefaultAppBar(
  referenceDataInteractor: ReferenceDataInteractor?,
  notificationCenterInteractor: NotificationCenterInteractor?,
  displayDataTitle: String?,
  style: TextStyle? = defaultTextStyle,
  numberOfItems: String?,
  onBackIconClick: () -> Unit,
  onShareIconClick: (() -> Unit)?,
  shouldDisplayDebugIcon: Boolean = false,
  ) {  MyCustomAppBar(
    referenceDataInteractor = referenceDataInteractor,
    notificationCenterInteractor = notificationCenterInteractor,
    displayDataTitle = displayDataTitle,
    numberOfItems = numberOfItems,
    textStyle = style,
    onShareIconClick = onShareIconClick,
    onBackClick = onBackIconClick,
    shouldDisplayDebugIcon = shouldDisplayDebugIcon
  )
}

/**
 * The text and search callbacks are no-ops here. If isEditable is true and focusRequester is
 * non-null, the editable field is drawn, but typing never changes its value. Otherwise the
 * read-only view is shown whenever textFieldValue is non-null, and tapping it calls onSearchClick.
 */
@Composable
fun SearchResultsAppBar(
  textFieldValue: TextFieldValue?,
  onBackClick: (() -> Unit)?,
  isEditable: Boolean? = true,
  onSearchClick: (() -> Unit)? = null,
  focusRequester: FocusRequester?
) {
  MyCustomAppBar(
    textFieldValue = textFieldValue,
    onTextChange = {},
    onSearch = {},
    onBackClick = onBackClick,
    isEditable = isEditable,
    onSearchClick = onSearchClick,
    focusRequester = focusRequester,
    shouldDisplayCart = true
  )
}

/**
 * Title-only bar with no back arrow and no cart.
 */
@Composable
fun CheckoutSuccessAppBar() {
  MyCustomAppBar(
    displayDataTitle = stringResource(id = R.string.success),
    shouldDisplayCart = false,
    shouldDisplayDebugIcon = true
  )
}

/**
 * Cart screen bar with a back arrow, a title and the notification icon, but no cart icon.
 */
@Composable
fun CartAppBar(
  referenceDataInteractor: ReferenceDataInteractor?,
  notificationCenterInteractor: NotificationCenterInteractor?,
  onBackIconClick: () -> Unit,
) {
  MyCustomAppBar(
    referenceDataInteractor = referenceDataInteractor,
    notificationCenterInteractor = notificationCenterInteractor,
    displayDataTitle = stringResource(id = R.string.cart_activity_title),
    onBackClick = onBackIconClick,
    shouldDisplayCart = false
  )
}

/**
 * Items are laid out from left to right: back arrow, search field, menu, notification icon and
 * title column, then a trailing row with share, search and cart. Each item is included only when
 * its argument is non-null, or true in the case of the flags, so the wrappers choose the layout by
 * what they pass.
 */
@Composable
private fun MyCustomAppBar(
  referenceDataInteractor: ReferenceDataInteractor? = null,
  notificationCenterInteractor: NotificationCenterInteractor? = null,
  displayDataTitle: String? = null,
  numberOfItems: String? = null,
  textStyle: TextStyle? = defaultTextStyle,
  onShareIconClick: (() -> Unit)? = null,
  onNavIconClick: (() -> Unit)? = null,
  onSearchIconClick: (() -> Unit)? = null,
  textFieldValue: TextFieldValue? = null,
  onTextChange: ((TextFieldValue) -> Unit)? = null,
  onSearch: ((TextFieldValue) -> Unit)? = null,
  onBackClick: (() -> Unit)? = null,
  isEditable: Boolean? = true,
  onSearchClick: (() -> Unit)? = null,
  focusRequester: FocusRequester? = null,
  shouldDisplayCart: Boolean = true,
  shouldDisplayDebugIcon: Boolean = false,
) {
  // Read here, during composition, because the notification click lambda runs outside composition,
  // where LocalContext cannot be read.
  val context = LocalContext.current
  // Pairs the notification center's enabled flag with its latest state.
  val notificationCenterState = if (referenceDataInteractor != null && notificationCenterInteractor != null) {
    // Each reference-data emission starts its own combined stream through flatMap, and the pairs
    // from all of these streams are merged into the single state below.
    referenceDataInteractor.referenceData
      .filter { true }
      .flatMap {
        // combineLatest emits only after both sources have produced a value. Seeding the enabled
        // flag with isEnabled() and the state with a default NotificationCenterState makes the
        // first pair arrive as soon as the stream is subscribed. Until that first pair arrives,
        // subscribeAsState holds null.
        Observable.combineLatest(
          (notificationCenterInteractor.enabledState.startWith(notificationCenterInteractor.isEnabled())),
          (notificationCenterInteractor.notificationCenterState.startWith(
            NotificationCenterState(
              false,
              null
            )
          )),
          { enabled, state -> Pair(enabled, state) }
        )
      }.subscribeAsState(initial = null)
  } else {
    // Without both interactors there is no stream, and the notification icon is skipped.
    null
  }

  Surface(
    color = Color.White
  ) {
    Column {
      // Bar content row with a fixed height of 56dp.
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(AppBarDefaults.ContentPadding)
          .height(56.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        if (onBackClick != null) {
          IconButton(onClick = onBackClick) {
            Icon(
              Icons.Default.ArrowBack,
              contentDescription = null,
            )
          }
        }
        // isEditable is a nullable Boolean. Only true picks the editable branch, so both false and
        // null fall through to the read-only view.
        if (isEditable == true) {
          // If any of the four search arguments is null, nothing is drawn in this slot.
          if (textFieldValue != null && onTextChange != null && onSearch != null && focusRequester != null) {
            EditableSearchView(
              modifier = Modifier
                .height(30.dp)
                .weight(1f),
              textFieldValue = textFieldValue,
              onTextChange = onTextChange,
              onSearch = onSearch,
              focusRequester = focusRequester
            )
          }
        } else {
          // Read-only view of the current text. A missing onSearchClick becomes a no-op, so taps
          // are simply ignored.
          textFieldValue?.let {
            NonEditableSearchView(
              modifier = Modifier
                .height(30.dp)
                .weight(1f),
              text = textFieldValue.text,
              onSearchClick = onSearchClick ?: {}
            )
          }
        }
        if (onNavIconClick != null) {
          IconButton(onClick = onNavIconClick) {
            Icon(
              Icons.Default.Menu,
              contentDescription = null,
            )
          }
        }
        // Destructures the latest (enabled, state) pair. The icon appears only when the flag is
        // true and the state is non-null, and a tap builds an OpenNotificationWebView from the
        // state and the captured context, then invokes it.
        notificationCenterState?.value?.let { (enabled, state) ->
          if (enabled && state != null) {
            NotificationCenterIcon(state.hasNewNotifications) {
              OpenNotificationWebView(state, context).invoke()
            }
          }
        }
        // Title column takes the remaining width through weight(1f), which pushes the trailing row
        // to the right edge.
        if (displayDataTitle != null || numberOfItems != null) {
          Column(
            modifier = Modifier
              .fillMaxHeight()
              .padding(start = 8.dp)
              .weight(1f),
            verticalArrangement = Arrangement.Center
          ) {
            if (displayDataTitle != null) {
              // A null textStyle hides the title completely rather than falling back to a default
              // style.
              if (textStyle != null) {
                Text(
                  text = displayDataTitle,
                  overflow = TextOverflow.Ellipsis,
                  maxLines = 1,
                  style = textStyle
                )
              }
              // The count line is nested under the title check, so a count without a title is
              // never shown.
              if (numberOfItems != null) {
                // For example, "3" is parsed to 3 and selects the plural form for 3, with 3 as its
                // format argument, while "0" shows nothing. A non-numeric string makes parseInt
                // throw.
                if (Integer.parseInt(numberOfItems) > 0) {
                  Text(
                    text = pluralStringResource(
                      id = R.plurals.products_title_text,
                      count = Integer.parseInt(numberOfItems),
                      numberOfItems.toInt()
                    ),
                    color = Colors.textGrey8,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                  )
                }
              }
            }
          }
        }
        // Trailing actions row: share, search and cart, in that order.
        Row(
          modifier = Modifier.fillMaxHeight(),
          horizontalArrangement = Arrangement.End,
          verticalAlignment = Alignment.CenterVertically
        ) {

          if (onShareIconClick != null) {
            IconButton(onClick = onShareIconClick, modifier = Modifier.size(32.dp)) {
              Icon(
                Icons.Default.Share,
                contentDescription = null
              )
            }
          }

          if (onSearchIconClick != null) {
            IconButton(onClick = onSearchIconClick) {
              Icon(
                Icons.Default.Search,
                contentDescription = null
              )
            }
          }

          if (shouldDisplayCart) {
            AppBarCartIcon()
          }
        }
      }
      // One-pixel-style 1dp grey line under the whole bar.
      Divider(
        color = Colors.grey,
        thickness = 1.dp
      )
    }
  }
}

/**
 * A controlled BasicTextField. Its value comes from the caller and each edit goes back through
 * onTextChange, so the text changes only when the caller stores and passes back the new value. The
 * Material decoration box supplies the placeholder and horizontal padding, and its indicator
 * colours are transparent, so no underline is drawn.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun EditableSearchView(
  modifier: Modifier,
  textFieldValue: TextFieldValue,
  onTextChange: (TextFieldValue) -> Unit,
  onSearch: (TextFieldValue) -> Unit,
  focusRequester: FocusRequester
) {
  val colors = TextFieldDefaults.textFieldColors(
    textColor = Color.Black,
    backgroundColor = Color.Transparent,
    cursorColor = Color.Black,
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,
    disabledIndicatorColor = Color.Transparent
  )
  Row(modifier = modifier.background(color = Colors.grey1), verticalAlignment = Alignment.CenterVertically) {
    // The IME Search action sends the textFieldValue from this composition, which is the latest
    // value the caller passed in, not the raw edit that came in through onValueChange.
    BasicTextField(
      value = textFieldValue,
      onValueChange = { onTextChange(it) },
      modifier = modifier.focusRequester(focusRequester = focusRequester),
      textStyle = TextStyle(
        color = Color.Black,
        fontSize = 17.sp
      ),
      keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
      keyboardActions = KeyboardActions(onSearch = { onSearch(textFieldValue) }),
      singleLine = true, decorationBox = { innerTextField ->
        TextFieldDefaults.TextFieldDecorationBox(
          value = textFieldValue.text,
          innerTextField = innerTextField,
          enabled = true,
          singleLine = true,
          visualTransformation = VisualTransformation.None,
          interactionSource = remember { MutableInteractionSource() },
          colors = colors,
          contentPadding = PaddingValues(horizontal = 10.dp),
          placeholder = {
            Text(
              stringResource(id = R.string.search_text_placeholder),
              color = Color.Gray,
            )
          }
        )
      }
    )
    // The clear icon shows only when there is text. Tapping it sends an empty TextFieldValue
    // through onTextChange, and the caller must apply that value for the field to clear.
    if (textFieldValue.text.isNotEmpty()) {
      Icon(
        painter = painterResource(id = R.drawable.ic_clear),
        contentDescription = "Close Icon",
        modifier = Modifier
          .padding(end = 12.dp)
          .size(12.dp)
          .clickable { onTextChange(TextFieldValue("")) },
        tint = Color.Black
      )
    }
  }
}

/**
 * The whole row is clickable and calls onSearchClick. The clear icon has no click handler of its
 * own, so tapping it also triggers onSearchClick through the row.
 */
@Composable
fun NonEditableSearchView(modifier: Modifier, text: String, onSearchClick: () -> Unit) {
  Row(
    modifier = modifier
      .background(color = Colors.grey1)
      .clickable { onSearchClick() },
    verticalAlignment = Alignment.CenterVertically
  ) {
    Text(
      text = text,
      modifier = Modifier
        .weight(1f)
        .padding(start = 10.dp),
      color = Color.Black,
      fontSize = MaterialTheme.typography.subtitle1.fontSize,
      maxLines = 1
    )
    Icon(
      painter = painterResource(id = R.drawable.ic_clear),
      contentDescription = "Close Icon",
      modifier = Modifier.size(12.dp),
      tint = Color.Black
    )
    // Keeps the icon 12dp away from the right edge.
    Spacer(modifier = Modifier.width(12.dp))
  }
}

/**
 * Bell icon that runs onClick when tapped. A red dot is drawn on top of it only while
 * hasNewNotifications is true.
 */
@Composable
private fun NotificationCenterIcon(hasNewNotifications: Boolean, onClick: () -> Unit) {
  Box(contentAlignment = Alignment.TopStart) {
    Image(painter = painterResource(id = R.drawable.ic_notification_center),
      contentDescription = "Open Notification Center",
      modifier = Modifier
        .size(20.dp)
        .clickable(onClick = onClick),
      colorFilter = ColorFilter.tint(Color.Black))
    if (hasNewNotifications) {
      // The transition is created only inside this branch, so when the flag turns false the dot
      // and its animation both leave composition.
      val notificationTransition = rememberInfiniteTransition()
      // Each iteration waits 500ms and then moves over 200ms, and Reverse alternates the
      // direction. The cycle is therefore: wait 500ms, rise from 0 to -5 over 200ms, wait 500ms,
      // fall back to 0 over 200ms.
      val offsetNormalState by notificationTransition.animateFloat(
        initialValue = 0f,
        targetValue = -5f,
        animationSpec = infiniteRepeatable(
          animation = tween(
            durationMillis = 200,
            delayMillis = 500,
            easing = AccelerateInterpolator().toEasing()
          ),
          repeatMode = RepeatMode.Reverse
        ),
        label = "notification center"
      )
      // A 9dp red circle pinned to the top end of the bell. The animated value is used as a y
      // offset in dp, so negative values lift the dot by up to 5dp.
      Canvas(modifier = Modifier
        .align(Alignment.TopEnd)
        .padding(end = 1.dp)
        .size(9.dp)
        .offset(y = offsetNormalState.dp), onDraw = { drawCircle(color = Color.Red) })
    }
  }
}
