/*
 * Supplies the decoration for the order field, showing the chosen order's label with a rotating
 * arrow and no background indicator or padding. It reads the order in value and the label that
 * SelectOrderAction writes, and passes rotationState on to DropdownArrowIcon.
 */
package ch.mitaza.android.presentation.contact.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.ui.common.Colors

/**
 * Returns a decoration-box lambda, and the opt-in covers TextFieldDefaults.TextFieldDecorationBox
 * from the experimental material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun DropdownTextField(
    value: MutableState<OrderNM>,
    interactionSource: MutableInteractionSource,
    selectedOrderToDisplay: MutableState<String>,
    rotationState: State<Float>
): @Composable (innerTextField: @Composable () -> Unit) -> Unit =
    { innerTextField ->
        val name = value.value.name
        if (name != null) {
            // When the order's name is null, nothing is emitted, not even innerTextField. A name
            // of exactly "---" is passed as it is, and any other name is replaced by the full
            // label in selectedOrderToDisplay. The box uses value only to judge whether the field
            // is empty, while innerTextField draws the text.
            TextFieldDefaults.TextFieldDecorationBox(
                value = if (name == "---") name else selectedOrderToDisplay.value,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                trailingIcon = { DropdownArrowIcon(rotationState) },
                colors = TextFieldDefaults.textFieldColors(
                    textColor = Colors.textGrey3,
                    disabledTextColor = Color.Transparent,
                    backgroundColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                ),
                contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                    start = 0.dp,
                    end = 0.dp,
                    top = 0.dp,
                    bottom = 0.dp,
                )
            )
        }
    }
