/*
 * Builds the personal-data editing screen in Compose: a card with a gender dropdown and first- and
 * last-name fields with per-field error lines, a row of cancel and OK buttons, and two button
 * content lambdas with uppercase labels and icons. State is hoisted: PersonalDataView reads the
 * names from MutableState holders the caller owns and reports edits and the chosen gender index
 * back through callbacks, so the text changes only when the caller writes the new value.
 * GenderSpinnerView keeps only its open flag and its shown label locally. Errors arrive as
 * nullable UiText, and null means the field is shown as valid.
 */
package ch.mitaza.android.presentation.myaccount.personaldata.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.util.Locale

import ch.mitaza.android.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens

/**
 * Content for a Button's RowScope slot. The Box with TopStart alignment stacks its children, so
 * the 17dp close icon is drawn over the top-left of the full-width centered label rather than
 * beside it. The label is uppercased with Locale.ROOT, so the case mapping does not follow the
 * device locale; in Turkish, for example, a locale-aware mapping would turn "i" into a dotted
 * capital.
 */
val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Text(
            text = stringResource(R.string.cancel_button_label).uppercase(Locale.ROOT),
            modifier = Modifier.fillMaxWidth(),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        Icon(
            modifier = Modifier
                .width(17.dp)
                .height(17.dp),
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            tint = Color.Black
        )
    }
}

/**
 * Counterpart of cancelButtonContent with the same stacked layout, but with the OK label and a
 * check icon, both tinted white for use on a dark button background.
 */
val okButtonContent: @Composable RowScope.() -> Unit = {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Text(
            text = stringResource(R.string.ok_button_label).uppercase(Locale.ROOT),
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        Icon(
            modifier = Modifier
                .width(17.dp)
                .height(17.dp),
            imageVector = Icons.Default.Check,
            contentDescription = "Check",
            tint = Color.White
        )
    }
}

/**
 * Lays out a Cancel and an OK button side by side. Each button only forwards its click to the
 * matching callback, so all the behaviour lives in the caller.
 */
@Composable
fun ButtonSection(
    modifier: Modifier,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons carry weight(1f), so they split the row's width equally after their 5dp
        // side paddings. Cancel comes first and so sits on the left. The first positional argument
        // of buttonColors is the background colour, here textGrey9.
        Button(
            onClick = { onCancelClick.invoke() },
            modifier = Modifier
                .padding(start = 5.dp, end = 5.dp)
                .weight(1f)
                .height(42.dp),
            enabled = true,
            shape = RectangleShape,
            border = BorderStroke(1.dp, Colors.textGrey7),
            colors = ButtonDefaults.buttonColors(
                ch.mitaza.android.ui.composables.Colors.textGrey9,
                disabledBackgroundColor = Colors.white,
                disabledContentColor = Colors.white
            )
        ) { Text(stringResource(id = R.string.cancel)) }

        // OK button with the same size and shape as Cancel. Its background is textGrey3 instead of
        // textGrey9, and its border colour is taken from the Colors object in ui.common rather
        // than from ui.composables.
        Button(
            onClick = { onOkClick.invoke() },
            modifier = Modifier
                .padding(start = 5.dp, end = 5.dp)
                .weight(1f)
                .height(42.dp),
            enabled = true,
            shape = RectangleShape,
            border = BorderStroke(1.dp, ch.mitaza.android.ui.common.Colors.textGrey7),
            colors = ButtonDefaults.buttonColors(
                ch.mitaza.android.ui.composables.Colors.textGrey3,
                disabledBackgroundColor = Colors.white,
                disabledContentColor = Colors.white
            )
        ) { Text(stringResource(id = R.string.ok)) }
    }
}

/**
 * Dropdown that shows the current gender label beside an arrow and lists every entry of prefix. A
 * pick closes the menu, shows the picked label at once and reports the picked index. The bold
 * highlight follows selectedSpinnerIndex from the caller, so it moves only after the caller passes
 * a new index. For example, with prefix ["A","B"] and selectedSpinnerIndex 1, "B" is bold. Tapping
 * "A" shows "A" at once, but "B" stays bold until the caller sends 0.
 */
@Composable
private fun GenderSpinnerView(
    prefix: List<String>,
    genderToDisplay: String,
    selectedSpinnerIndex: Int,
    onItemSelected: (Int) -> Unit
) {
    // Seeded again from genderToDisplay whenever the caller passes a new value, because remember is
    // keyed on it. In between, a pick from the menu changes the shown text.
    var genderValue by remember(genderToDisplay) { mutableStateOf(genderToDisplay) }
    // The open flag is remembered without a key, so it survives recompositions and changes of
    // genderToDisplay. Only a row tap, a dismiss or an item pick changes it.
    var expanded by remember { mutableStateOf(false) }
    val defaultMargin = dimensionResource(R.dimen.default_margin)
    // The whole 110dp-wide row toggles the menu, so tapping it while the menu is open closes the
    // menu again.
    Row(
        modifier = Modifier
            .padding(start = 7.dp, end = 2.dp, top = defaultMargin, bottom = defaultMargin)
            .clickable { expanded = !expanded }
            .width(110.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = genderValue,
            color = colorResource(id = R.color.almost_black),
            fontSize = 16.sp,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(
                    start = defaultMargin,
                    top = defaultMargin,
                    bottom = defaultMargin
                )
        )

        Box(contentAlignment = Alignment.TopStart) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .padding(defaultMargin)
            ) {
                // The menu is placed inside this Box and Row, so it anchors there rather than to
                // the outer row. It is 250dp wide, wider than the 110dp row that opens it. Tapping
                // outside the menu triggers onDismissRequest, which closes it without changing the
                // selection.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                        .width(250.dp)
                ) {

                    // The index passed to onItemSelected is the position in prefix, so the caller
                    // must read it against the same list it passed in. If prefix is empty, the
                    // menu still opens but contains no items.
                    prefix.forEachIndexed { index, gender ->
                        DropdownMenuItem(onClick = {
                            expanded = false
                            genderValue = gender
                            onItemSelected(index)
                        }) {
                            Text(
                                text = gender,
                                style = when {
                                    // Only the entry whose position equals selectedSpinnerIndex
                                    // gets black bold text; every other entry uses the theme's
                                    // onSurface colour. An index outside the list leaves every
                                    // entry in normal weight.
                                    selectedSpinnerIndex == index ->
                                        MaterialTheme.typography.body1.copy(
                                            color = Color.Black,
                                            fontWeight = FontWeight.Bold
                                        )
                                    else -> MaterialTheme.typography.body1.copy(
                                        color = MaterialTheme.colors.onSurface,
                                        fontWeight = FontWeight.Normal
                                    )
                                }
                            )
                        }
                    }
                }
                // The arrow has a null contentDescription, so accessibility services treat it as
                // decorative.
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                )
            }
        }
    }
}

/**
 * Edit card for gender, first name and last name. A non-null firstNameError or lastNameError turns
 * that field's divider red5 and shows the message under it. Either error also switches the shared
 * text field colours for both fields. Keystrokes are not written back to firstName or lastName
 * here; they go only to the change callbacks.
 */
@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
@Composable
fun PersonalDataView(
    prefix: List<String>,
    firstName: MutableState<TextFieldValue>,
    lastName: MutableState<TextFieldValue>,
    genderToDisplay: String,
    selectedSpinnerIndex: Int,
    modifier: Modifier,
    onFirstNameChanged: (TextFieldValue) -> Unit,
    onLastNameChanged: (TextFieldValue) -> Unit,
    onGenderChanged: (Int) -> Unit,
    firstNameError: UiText? = null,
    lastNameError: UiText? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            modifier = Modifier
                .padding(horizontal = 6.dp, vertical = Dimens.smallPadding)
                .shadow(
                    elevation = Dimens.cardElevation,
                    spotColor = Colors.grey3
                )
        ) {
            // Read once per composition of the card and used by both fields' Done actions to take
            // focus away from the field being edited.
            val focusManager = LocalFocusManager.current
            // This single remembered source is handed to both text fields and to both decoration
            // boxes, so all four observe the same focus and press interactions.
            val interactionSource = remember { MutableInteractionSource() }

            // Picks red5 as the unfocused indicator colour when either name has an error, and
            // textGrey3 otherwise. The same set goes to both decoration boxes, so an error on the
            // last name also changes the colours given to the first name field.
            val textFieldColors = if (firstNameError == null && lastNameError == null)
                TextFieldDefaults.textFieldColors(
                    textColor = Colors.textGrey3,
                    backgroundColor = Color.Transparent,
                    cursorColor = Colors.textGrey3,
                    focusedIndicatorColor = Colors.textGrey3,
                    unfocusedIndicatorColor = Colors.textGrey3,
                    disabledIndicatorColor = Colors.textGrey3
                )
            else TextFieldDefaults.textFieldColors(
                textColor = Colors.textGrey3,
                backgroundColor = Color.Transparent,
                cursorColor = Colors.textGrey3,
                focusedIndicatorColor = Colors.textGrey3,
                unfocusedIndicatorColor = Colors.red5,
                disabledIndicatorColor = Colors.textGrey3
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The gender callback is passed straight through, so the index the caller receives
                // is a position in the same prefix list.
                GenderSpinnerView(
                    prefix,
                    genderToDisplay,
                    selectedSpinnerIndex,
                    onGenderChanged
                )

                Text(
                    text = stringResource(R.string.change_address_first_name),
                    color = Colors.textGrey5,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(start = 13.dp, top = 10.dp)
                )

                // The value comes from the caller's state and onValueChange only notifies the
                // caller. If the caller does not write the new value into firstName, the typed
                // character does not appear. The decoration box gets the same text, so its state
                // matches what the field shows. Its content padding is zero on all sides, so the
                // text starts at the field's 13dp inset, in line with the label above it.
                BasicTextField(
                    value = firstName.value,
                    onValueChange = onFirstNameChanged,
                    textStyle = TextStyle(
                        color = Colors.textGrey3,
                        fontSize = 17.sp,
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions { focusManager.clearFocus() },
                    modifier = Modifier
                        .heightIn(min = 40.dp)
                        .padding(start = 13.dp, end = 8.dp)
                        .fillMaxWidth(),
                    singleLine = true,
                    interactionSource = interactionSource,
                    decorationBox = { innerTextField: @Composable () -> Unit ->
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = firstName.value.text,
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = true,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = interactionSource,
                            colors = textFieldColors,
                            contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                                start = 0.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                        )
                    }
                )

                // A 1dp line under the first name field with the same 13dp and 8dp insets as the
                // field. It turns red5 only when firstNameError is present, independent of the
                // last name error.
                Divider(
                    modifier = Modifier
                        .padding(start = 13.dp, end = 8.dp)
                        .fillMaxWidth()
                        .height(1.dp),
                    color = if (firstNameError == null) Colors.textGrey3
                    else Colors.red5
                )

                // The error text is added only when an error exists, so the card grows by one line
                // while the first name is invalid and shrinks again when the caller clears the
                // error.
                if (firstNameError != null) {
                    Text(
                        text = firstNameError.asString(),
                        color = Colors.red5,
                        fontSize = 12.sp,
                        modifier = Modifier
                            .padding(start = 13.dp, top = 5.dp)
                    )
                }

                Text(
                    text = stringResource(R.string.change_address_last_name),
                    color = Colors.textGrey5,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(start = 13.dp, top = 10.dp)
                )

                // Mirrors the first name field, reading lastName and reporting through
                // onLastNameChanged. It shares the same colour set and interaction source as the
                // first name field.
                BasicTextField(
                    value = lastName.value,
                    onValueChange = onLastNameChanged,
                    textStyle = TextStyle(
                        color = Colors.textGrey3,
                        fontSize = 17.sp,
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions { focusManager.clearFocus() },
                    modifier = Modifier
                        .heightIn(min = 40.dp)
                        .padding(start = 13.dp, end = 8.dp)
                        .fillMaxWidth(),
                    singleLine = true,
                    interactionSource = interactionSource,
                    decorationBox = { innerTextField: @Composable () -> Unit ->
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = lastName.value.text,
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = true,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = interactionSource,
                            colors = textFieldColors,
                            contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                                start = 0.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                        )
                    }
                )

                // Turns red5 only for lastNameError, so each name's divider reflects its own error
                // even though the field colours depend on both.
                Divider(
                    modifier = Modifier
                        .padding(start = 13.dp, end = 8.dp)
                        .fillMaxWidth()
                        .height(1.dp),
                    color = if (lastNameError == null) Colors.textGrey3 else Colors.red5
                )

                // Like the first name error, this text takes space only while lastNameError is
                // non-null. It is the last row before the column's 30dp bottom padding.
                if (lastNameError != null) {
                    Text(
                        text = lastNameError.asString(),
                        color = Colors.red5,
                        fontSize = 12.sp,
                        modifier = Modifier
                            .padding(start = 13.dp, top = 5.dp)
                    )
                }
            }
        }
    }
}
