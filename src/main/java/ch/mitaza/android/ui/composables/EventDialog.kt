/*
 * Shows a modal message card pinned to the bottom of the screen, with an optional title, a message
 * and one or two uppercase actions. The card is a white column inside a full-screen box, so a tap
 * anywhere the buttons do not consume runs the same positive callback as the positive action. The
 * caller owns visibility: every callback only reports the user's choice, and the dialog stays
 * shown until the caller stops composing it.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ch.mitaza.android.R

@Composable
fun EventDialog(
        title: String?,
        message: String,
        positiveButtonTitle: String,
        onPositiveButtonClick: () -> Unit,
        negativeButtonTitle: String? = null,
        onNegativeButtonClick: (() -> Unit)? = null,
        onDismissRequest: (() -> Unit)? = null
) {
    // Turning off the platform default width lets the box below span the whole window instead of a
    // narrow centred dialog. Dismiss requests such as back presses are forwarded only when a
    // callback is given; with null nothing happens.
    Dialog(
            onDismissRequest = { onDismissRequest?.invoke() },
            properties = DialogProperties(
                    usePlatformDefaultWidth = false,
            )
    ) {
        // Filling the window and aligning to the bottom centre keeps the card at the bottom edge,
        // above the resource-defined bottom padding. Because the whole box is clickable, taps on
        // the empty area above the card, or on the title and message, also trigger the positive
        // action.
        Box(
                modifier = Modifier
                        .padding(start = 15.dp, end = 15.dp, bottom = dimensionResource(id = R.dimen.dialog_bottom_padding))
                        .fillMaxSize()
                        .clickable { onPositiveButtonClick() },
                contentAlignment = Alignment.BottomCenter,
        ) {
            Column(
                    modifier = Modifier
                            .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
            ) {
                // A null title drops both the header text and its divider, so the message becomes
                // the first row of the card.
                if (title != null) {
                    Text(
                            text = title,
                            modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 16.dp),
                            color = Colors.textGrey3,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Normal
                    )

                    Divider(
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(id = R.color.grey4),
                            thickness = 1.dp
                    )
                }

                Text(
                        text = message,
                        modifier = Modifier.padding(20.dp),
                        color = Colors.textGrey3,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal
                )

                Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(id = R.color.grey4),
                        thickness = 1.dp
                )
                // End arrangement right-aligns the actions, so when both are present the negative
                // action sits to the left of the positive one.
                Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                ) {
                    // The negative action appears only when it has a title; tapping it does
                    // nothing if no negative callback was supplied.
                    if (negativeButtonTitle != null) {
                        TextButton(
                                onClick = { onNegativeButtonClick?.invoke() }
                        ) {
                            Text(
                                    text = negativeButtonTitle.uppercase(),
                                    modifier = Modifier.padding(end = 20.dp, bottom = 20.dp),
                                    color = colorResource(id = R.color.deindealtheme_color),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal
                            )
                        }
                    }

                    // The positive action is plain clickable text rather than a button, so its
                    // touch area is just the padded text.
                    Text(
                            text = positiveButtonTitle.uppercase(),
                            modifier = Modifier
                                    .padding(start = 0.dp, top = 12.4.dp, end = 20.dp, bottom = 12.5.dp)
                                    .clickable { onPositiveButtonClick() },
                            color = ch.mitaza.android.ui.common.Colors.textGrey3,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }
}
