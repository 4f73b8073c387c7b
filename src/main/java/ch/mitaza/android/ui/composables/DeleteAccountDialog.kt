/*
 * Shows a bottom-anchored confirmation dialog for deleting an account, built from one formatted
 * string resource that contains the user's email. DeleteAccountDialog wraps DialogContent in a
 * Dialog, and DialogContent uses extractTitle to split that text into an optional first-line title
 * and a body. Email addresses found in the text are drawn red and underlined. Dismiss requests,
 * taps outside the card and the Cancel button all call cancelOnClick, while only the delete button
 * calls onDeleteClick.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ch.mitaza.android.R
import ch.mitaza.android.ui.common.Colors

@Composable
fun DeleteAccountDialog(
    userEmail: String,
    onDeleteClick: () -> Unit,
    cancelOnClick: () -> Unit
) {
    // Turning off the platform default width lets the content span the window, so the 15dp side
    // padding in DialogContent sets the card's margins.
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)
    // Back presses and other dismiss requests are handled exactly like the Cancel button.
    Dialog(
        onDismissRequest = { cancelOnClick() },
        properties = dialogProperties
    ) {
        DialogContent(userEmail, onDeleteClick, cancelOnClick)
    }
}

/**
 * Returns the text before the first newline: "Title\nBody" gives "Title", while text without a
 * newline gives null, so no title row is drawn. A leading newline yields an empty title rather
 * than null.
 */
fun extractTitle(text: String) = if ('\n' in text) text.substringBefore('\n') else null

/**
 * The outer Box fills the screen, cancels on any tap and aligns the card to the bottom. The card
 * has its own click handler with no indication, which consumes taps on the card so they do not
 * reach the Box and cancel the dialog. The card scrolls when its text is taller than the screen.
 */
@Composable
fun DialogContent(
    userEmail: String,
    onDeleteClick: () -> Unit,
    cancelOnClick: () -> Unit
) {
    // Full screen
    Box(
        modifier = Modifier
            .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 30.dp)
            .fillMaxSize().clickable { cancelOnClick() },
        contentAlignment = Alignment.BottomCenter
    ) {
        // Dialog
        Column(
            modifier = Modifier
                .fillMaxWidth().background(Color.White)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // Formatted with userEmail, so the address is part of the text. It is a var because
            // the title is cut from it below.
            var bodyText = stringResource(R.string.delete_account_warning, userEmail)
            val titleText = extractTitle(bodyText)
            // The title and its divider appear only when the text contains a newline.
            if (titleText != null) {
                // A fully qualified Colors is the one in this package. An unqualified Colors
                // further down is the imported ch.mitaza.android.ui.common.Colors.
                Text(
                    text = titleText,
                    modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 16.dp),
                    style = TextStyle(
                        color = ch.mitaza.android.ui.composables.Colors.textGrey3,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(id = R.color.grey2),
                    thickness = 1.dp
                )
            }
            // getEmailAddressesInString receives the full formatted text, title included.
            val emailAddresses = getEmailAddressesInString(bodyText)
            if (titleText != null) {
                // Drops everything up to the end of the title, which is the text's prefix, so the
                // body keeps its leading newline: "Title\nBody" becomes "\nBody".
                bodyText = bodyText.substringAfter(titleText)
            }
            val annotatedString = buildAnnotatedString {
                if (emailAddresses.isNotEmpty()) {
                    for (email in emailAddresses) {
                        val startIndex = bodyText.indexOf(email)
                        val endIndex = email.length + startIndex
                        withStyle(
                            style = SpanStyle(
                                color = ch.mitaza.android.ui.composables.Colors.textGrey3,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Normal
                            )
                        ) {
                            // The text before the address, in the normal grey body style.
                            append(bodyText.substring(0, startIndex))
                        }
                        // The address itself, red and underlined with no weight set.
                        withStyle(
                            style = SpanStyle(
                                colorResource(R.color.mitaza_red_new),
                                fontSize = 15.sp,
                                textDecoration = TextDecoration.Underline
                            )
                        ) {
                            append(email)
                        }
                        val normalText = bodyText.substring(endIndex)
                        // Trailing text is skipped when only whitespace remains, for example when
                        // the address ends the text.
                        if (normalText.isNotBlank()) {
                            withStyle(
                                style = SpanStyle(
                                    color = ch.mitaza.android.ui.composables.Colors.textGrey3,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Normal
                                )
                            ) {
                                append(normalText)
                            }
                        }
                    }
                } else {
                    // With no address found, the plain body is emitted as its own padded Text and
                    // the builder appends nothing, so the Text below shows an empty string.
                    Text(
                        text = bodyText,
                        modifier = Modifier.padding(20.dp),
                        style = TextStyle(
                            color = ch.mitaza.android.ui.composables.Colors.textGrey3,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }
            }
            // Top padding is 0dp because the title's own bottom padding and divider already space
            // it from above.
            Text(
                text = annotatedString,
                modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 20.dp)
            )
            // Separates the text from the button row at full card width.
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.grey2),
                thickness = 1.dp
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel has a fixed 110dp width and a grey outline on white, which keeps it
                // visually secondary to the filled delete button.
                Button(
                    onClick = { cancelOnClick() },
                    modifier = Modifier
                        .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                        .height(42.dp)
                        .width(110.dp),
                    elevation = null,
                    shape = RectangleShape,
                    border = BorderStroke(1.dp, Colors.textGrey7),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Colors.white,
                        disabledBackgroundColor = Colors.white,
                        disabledContentColor = Colors.white
                    )
                ) {
                    Text(
                        text = stringResource(id = R.string.cancel),
                        style = TextStyle(
                            color = Colors.textGrey7,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }

                // weight(1f) gives delete the rest of the row after Cancel. Its start padding is 0
                // because Cancel's 10dp end padding already separates the two buttons.
                Button(
                    onClick = { onDeleteClick() },
                    modifier = Modifier
                        .padding(start = 0.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                        .weight(1f)
                        .height(42.dp),
                    elevation = null,
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Colors.textGrey3
                    )
                ) {
                    // White label on the dark grey fill, sized to match the Cancel label at 14sp.
                    Text(
                        text = stringResource(id = R.string.delete_account_btn),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }
            }
        }
    }
}
