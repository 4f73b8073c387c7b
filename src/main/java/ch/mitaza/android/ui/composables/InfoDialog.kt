/*
 * Shows a bottom-aligned modal card with an optional title, a message and one button, and returns
 * every way of closing it through the single onOkClick callback. The message text is scanned for
 * e-mail addresses with the platform's email pattern. Each match gets a style and an "email"
 * annotation, so that a tap on it opens a mailto: URI through the composition's URI handler.
 */
package ch.mitaza.android.ui.composables

import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ch.mitaza.android.R
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.common.Colors

@Composable
fun InfoDialog(message: String, onOkClick: () -> Unit) {
    // Wraps the plain message as dynamic text, shows no title and uses the platform's standard OK
    // string as the button label.
    InfoDialog(null, UiText.DynamicString(message), UiText.StringResource(android.R.string.ok), onOkClick)
}

/**
 * Returns the matches in the order they appear in the text, keeping duplicates, so the caller can
 * map them back to positions one after another; text with no address gives an empty list.
 */
fun getEmailAddressesInString(text: String): List<String> {
    val emailAddresses = mutableListOf<String>()
    val matcher = Patterns.EMAIL_ADDRESS.matcher(text)
    while (matcher.find()) {
        emailAddresses.add(matcher.group())
    }
    return emailAddresses
}

@Composable
fun InfoDialog(title: UiText?, message: UiText, btnLabel: UiText, onOkClick: () -> Unit) {
    // Dismissal by back press or by an outside tap also runs onOkClick, so the caller handles
    // closing in only one place.
    Dialog(
        onDismissRequest = { onOkClick() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // With the platform default width turned off, this Box fills the whole dialog window apart
        // from its padding. A tap on the area around the card therefore reaches this clickable and
        // closes the dialog.
        Box(
            modifier = Modifier
                .padding(start = 15.dp, end = 15.dp, bottom = dimensionResource(id = R.dimen.dialog_bottom_padding))
                .fillMaxSize()
                .clickable(onClick = { onOkClick() }),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier.background(color = Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null title skips both the heading and its divider, so the message then sits at
                // the top of the card.
                val t = title?.asString()
                if (t != null) {
                    Text(
                        text = t,
                        modifier = Modifier
                            .padding(
                                start = 20.dp,
                                top = 16.dp,
                                end = 20.dp,
                                bottom = 16.dp
                            ),
                        color = ch.mitaza.android.ui.composables.Colors.textGrey3,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Normal
                    )

                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.grey4),
                        thickness = 1.dp
                    )
                }

                val m = message.asString()
                // Underline e-mail addresses and tag them so a tap opens a mailto: link
                val annotatedString = buildAnnotatedString {
                    append(m)
                    val emailStyle = SpanStyle(
                        color = colorResource(id = R.color.mitaza_red_new),
                        textDecoration = TextDecoration.Underline
                    )
                    var searchFrom = 0
                    for (emailAddress in getEmailAddressesInString(m)) {
                        val startIndex = m.indexOf(emailAddress, searchFrom)
                        val endIndex = startIndex + emailAddress.length
                        searchFrom = endIndex
                        addStyle(emailStyle, startIndex, endIndex)
                        addStringAnnotation(
                            tag = "email",
                            annotation = "mailto:$emailAddress",
                            start = startIndex,
                            end = endIndex
                        )
                    }
                }

                // The URI handler is read here, during composition, because a composition local
                // can't be read inside the onClick lambda.
                val uriHandler = LocalUriHandler.current

                // For the tapped character offset, the click handler asks for "email" annotations
                // covering only that offset. A tap outside any address finds none and does
                // nothing, while a tap on an address opens its mailto: string.
                ClickableText(
                    text = annotatedString,
                    modifier = Modifier.padding(20.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.almost_black),
                        fontSize = 15.sp
                    ),
                    onClick = { offset ->
                        annotatedString.getStringAnnotations(tag = "email", start = offset, end = offset)
                            .firstOrNull()?.let { annotation ->
                                uriHandler.openUri(annotation.item)
                            }
                    }
                )

                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.grey4),
                    thickness = 1.dp
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The label is uppercased for display, and only this text is clickable, not
                    // the whole row.
                    Text(
                        btnLabel.asString().uppercase(),
                        modifier = Modifier
                            .padding(
                                top = 12.4.dp,
                                end = 20.dp,
                                bottom = 12.5.dp
                            )
                            .clickable(onClick = { onOkClick() }),
                        color = Colors.textGrey3,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
        }
    }
}
