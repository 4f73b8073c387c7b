/*
 * Renders the email-change screen as a stateless composable: a title, the current address, an
 * input for the new address, and a validate/return button pair. All state comes in as parameters,
 * and every user action goes out through the three callbacks. The caller therefore owns the typed
 * value, the error and the enabled flag, and must recompose with an updated emailValue after
 * onEmailChanged for the typed text to appear.
 */
package ch.mitaza.android.presentation.myaccount.emailupdate.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.presentation.loginregister.common.view.DualButtonsSection
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.common.EmailTextField

@Composable
fun UpdateEmailScreenContent(
  email: String,
  emailValue: String,
  emailError: UiText?,
  enabled: Boolean,
  onEmailChanged: (String) -> Unit,
  onValidateClick: () -> Unit,
  onReturnClick: () -> Unit
) {
  // Vertical scrolling lets content taller than the available height, for example with the
  // keyboard open, still be reached.
  Column(
    modifier = Modifier
      .verticalScroll(rememberScrollState())
      .padding(horizontal = 20.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      modifier = Modifier
        .padding(top = 20.dp, bottom = 10.dp),
      text = stringResource(R.string.change_your_address_title),
      color = Colors.textGrey3,
      fontSize = 30.sp,
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center,
      lineHeight = 40.sp
    )

    // email is the current address, shown read-only; emailValue below is the editable new one.
    Text(
      modifier = Modifier,
      text = email,
      color = Colors.textGrey1,
      fontSize = 14.sp
    )

    Spacer(Modifier.height(50.dp))

    // A null emailError passes null as the error text; otherwise the UiText is resolved to a
    // string during composition. The keyboard's Done action calls the same onValidateClick as the
    // button.
    EmailTextField(
      Modifier,
      emailValue,
      stringResource(R.string.new_email_label_hint),
      emailError?.asString(),
      { onEmailChanged(it) },
      keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
      keyboardActions = KeyboardActions(onDone = { onValidateClick() })
    )

    // enabled is forwarded unchanged to the button pair, together with the validate label and both
    // click callbacks.
    DualButtonsSection(
      Modifier
        .fillMaxWidth()
        .padding(top = 15.dp, bottom = 10.dp),
      stringResource(R.string.btn_validate),
      enabled,
      onValidateClick,
      onReturnClick
    )
  }
}
