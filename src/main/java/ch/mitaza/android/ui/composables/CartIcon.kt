/*
 * Draws the app bar's cart button, which shows an icon with the item count and, when a time-left
 * string exists, a small caption below it. The public entry point chooses the data source. With an
 * app instance, it builds a CartIconViewModel from the application's cart interactor, and a click
 * opens CartActivity. Without one, it shows a zero-count icon that does nothing on click. All
 * paths end in the same stateless layout overload.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import ch.mitaza.android.MyAppBase
import ch.mitaza.android.presentation.cart.view.CartActivity

@Composable
fun AppBarCartIcon() {

    // A null instance leaves no application component to provide the interactor, so the
    // placeholder branch avoids that call.
    if (MyAppBase.getInstance() != null) {

        AppBarCartIcon(
            viewModel(
                factory = CartIconViewModelFactory(
                    MyAppBase.getInstance().applicationComponent.provideCartInteractor()
                )
            )
        )
    } else {

        AppBarCartIcon(
            quantity = 0,
            timeLeft = null,
            onCartIconClick = {})
    }
}

@Composable
private fun TimeLeftToDisplay(modifier: Modifier, timeLeft: String) {

    Text(
        modifier = modifier,
        text = timeLeft,
        style = TextStyle.Default.copy(fontSize = 9.sp)
    )
}

@Composable
private fun AppBarCartIcon(model: CartIconViewModel) {

    // The context is read here during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current

    AppBarCartIcon(
        quantity = model.quantity,
        timeLeft = model.timeLeft,
        onCartIconClick = {
            context.startActivity(CartActivity.buildIntent(context))
        }
    )
}

@Composable
private fun AppBarCartIcon(quantity: Int, timeLeft: String?, onCartIconClick: () -> Unit) {

    IconButton(
        onClick = onCartIconClick
    ) {

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            CartIcon(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        bottom = if (timeLeft != null) {
                            1.dp
                        } else {
                            6.dp
                        },
                    ),
                iconWidth = 22.dp,
                iconHeight = 22.dp,
                fontSize = 10.sp,
                quantity = quantity,
                onCartIconClick = null,
            )

            // The caption is composed only for a non-null timeLeft.
            timeLeft?.let {

                TimeLeftToDisplay(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally),
                    timeLeft
                )
            }

        }
    }
}
