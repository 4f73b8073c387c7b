/*
 * Builds single-line input fields with an outlined border for Compose screens. A private base
 * field wraps BasicTextField in the outlined decoration box, and the email and password fields
 * call it, adding icons and an optional message below. A non-null error string does two things: it
 * marks the border as an error and shows the message under the field. The password field keeps its
 * own show/hide flag and switches the visual transformation each time that flag flips. When
 * callers pass no keyboard actions, the base field clears focus on any IME action.
 */
package ch.mitaza.android.ui.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.R

/**
 * One interaction source is shared by the text field, the decoration box and the BorderBox, so
 * focus and press state set the border colour. The error flag reaches only the BorderBox; the
 * decoration box always gets false. The placeholder shows the label only while the text is empty.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BorderedTextField(
    modifier: Modifier = Modifier,
    textLabel: String,
    text: String,
    isError: Boolean = false,
    onTextChanged: (String) -> Unit,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // The focus manager is read here, during composition, so that the fallback keyboard action can
    // use it later to clear focus.
    val focusManager = LocalFocusManager.current
    // Without explicit actions, any IME action just clears the focus
    val actions = keyboardActions ?: KeyboardActions { focusManager.clearFocus() }
    // These colours are passed to both the decoration box and the BorderBox. The typed text takes
    // its colour from the textStyle given to BasicTextField below.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = Color.White,
        backgroundColor = Color.White,
        cursorColor = Colors.textGrey3,
        focusedIndicatorColor = Colors.textGrey3,
        unfocusedIndicatorColor = Colors.textGrey3,
        disabledIndicatorColor = Colors.textGrey7,
        trailingIconColor = Color.Gray,
    )
    // The caller's modifier comes first, and this code adds a 48dp minimum height and full width
    // after it.
    val borderedModifier = modifier
        .heightIn(min = 48.dp)
        .fillMaxWidth()
    // BasicTextField holds the value and handles editing. The trailing lambda places
    // innerTextField inside the outlined decoration.
    BasicTextField(
        value = text,
        onValueChange = onTextChanged,
        modifier = borderedModifier,
        textStyle = TextStyle(color = Colors.textGrey3, fontSize = 14.sp),
        keyboardOptions = keyboardOptions,
        keyboardActions = actions,
        singleLine = true,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource
    ) { innerTextField ->
        TextFieldDefaults.OutlinedTextFieldDecorationBox(
            value = text,
            innerTextField = innerTextField,
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            isError = false,
            label = null,
            placeholder = { Text(text = textLabel) },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            colors = colors,
            contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(top = 0.dp, bottom = 0.dp),
            border = {
                TextFieldDefaults.BorderBox(
                    enabled = true,
                    isError = isError,
                    interactionSource = interactionSource,
                    colors = colors
                )
            }
        )
    }
}

/**
 * The Column takes a plain Modifier, while the caller's modifier goes to the field itself. Sizing
 * and padding from the caller therefore apply to the bordered box and not to the error text.
 */
@Composable
fun EmailTextField(
    modifier: Modifier = Modifier,
    text: String,
    emailLabelHint: String,
    error: String? = null,
    onTextChanged: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Done
    ),
    keyboardActions: KeyboardActions? = null
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The field is marked as an error whenever a message is present, and it shows the email
        // label hint as its placeholder.
        BorderedTextField(
            modifier = modifier,
            textLabel = emailLabelHint,
            text = text,
            isError = error != null,
            onTextChanged = onTextChanged,
            leadingIcon = { Icon(icLockOpen, stringResource(R.string.email_hint)) },
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions
        )
        // The message is drawn 8dp below the field in the theme's error colour. When error is
        // null, nothing takes up space under the field.
        if (error != null) {
            Text(
                text = error,
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colors.error,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Works like EmailTextField but adds a toggle that shows or hides the password. The caller can
 * supply the interaction source to observe focus from outside.
 */
@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    text: String,
    error: String? = null,
    onTextChanged: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // The flag starts false, so the text is masked on first display. Remember keeps the flag
    // across recompositions of this call site.
    var showPassword by remember {
        mutableStateOf(false)
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The placeholder always comes from the password hint resource. The caller only supplies
        // the text and the error.
        BorderedTextField(
            modifier = modifier,
            textLabel = stringResource(R.string.password_hint),
            text = text,
            isError = error != null,
            onTextChanged = onTextChanged,
            leadingIcon = { Icon(icLockClosed, stringResource(R.string.password_hint)) },
            trailingIcon = {
                IconButton(onClick = { showPassword = !showPassword }) {
                    // The icon shows an open lock while the password is visible and a closed lock
                    // while it is masked. It has no content description.
                    Icon(if (showPassword) icLockOpen else icLockClosed, contentDescription = null)
                }
            },
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            visualTransformation = if (showPassword) {
                VisualTransformation.None
            } else {
                // While hidden, each character is drawn as a mask. The value passed to
                // onTextChanged is still the real text.
                PasswordVisualTransformation()
            },
            interactionSource = interactionSource
        )
        // This repeats the email field's error line: a 12sp message in the error colour, shown
        // only for a non-null error.
        if (error != null) {
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = error,
                color = MaterialTheme.colors.error,
                fontSize = 12.sp
            )
        }
    }
}
