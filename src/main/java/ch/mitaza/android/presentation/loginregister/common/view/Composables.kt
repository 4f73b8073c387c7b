/*
 * Stateless Compose building blocks for the login and registration screens: a selection dropdown,
 * gender and newsletter choices, a password strength panel, a terms text with tappable links,
 * sign-in footer content, social sign-in buttons and a two-button action row. Each public
 * composable keeps no business state of its own. The current value comes in as a parameter and
 * every user action goes out through a callback, so the caller must feed the new value back before
 * the UI changes. The only local state is the dropdown's open flag and its arrow animation. The
 * private helpers exist only to be composed by the public functions.
 */
package ch.mitaza.android.presentation.loginregister.common.view

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.customviews.password.PolicyRulesAdapterData
import ch.mitaza.android.presentation.customviews.password.StrengthLevel
import ch.mitaza.android.presentation.information.AboutAndTermsActivity
import ch.mitaza.android.presentation.information.InformationWebViewActivity
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.common.CustomRadioButton
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.common.HollowButton
import ch.mitaza.android.ui.dropdown.DropdownMenuWithNoElevation

/**
 * Draws one centred footer column: an icon above a two-line caption whose first line is bold.
 */
@Composable
private fun BottomSectionItem(
    modifier: Modifier = Modifier,
    painter: Painter,
    boldText: String,
    text: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painter,
            contentDescription = "Return"
        )

        // The bold span ends with the newline, so boldText always sits on its own line above text,
        // even when text is empty.
        val description = buildAnnotatedString {
            withStyle(
                SpanStyle(fontWeight = FontWeight.SemiBold)
            ) {
                append("$boldText\n")
            }
            append(text)
        }

        Text(
            text = description,
            color = Colors.textGrey3,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Draws one row of the dropdown list. The whole row, at least 36dp tall, is the touch target, not
 * just the radio mark.
 */
@Composable
private fun DropdownItem(text: String, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .sizeIn(minHeight = 36.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CustomRadioButton(true, isSelected)

        Text(
            text = text,
            color = Colors.textGrey3,
            fontSize = 15.sp
        )
    }
}

/**
 * Shows a labelled box with the current choice and an arrow, and opens a list of all values when
 * tapped. selectedIndex must be a valid index into values, because values[selectedIndex] is read
 * directly; an empty list or an out-of-range index throws. Picking an item only reports its index
 * through onItemSelected. The displayed text and radio mark change only after the caller
 * recomposes this with the new selectedIndex.
 */
@Composable
fun DropdownSelector(
    values: List<String>,
    selectedIndex: Int,
    onItemSelected: (Int) -> Unit
) {
    // The open flag is remembered, so it survives recomposition; it is reset by the row toggle, a
    // dismiss request or an item pick.
    val expanded = remember { mutableStateOf(false) }

    // The arrow animates between 0 and 180 degrees as the flag flips, so it points up while the
    // list is open and down when it is closed.
    val rotation: Float by animateFloatAsState(
        targetValue = if (expanded.value) 180f else 0f,
        label = "Shipping disclaimer"
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.register_personalize),
            modifier = Modifier.padding(bottom = 5.dp),
            color = Colors.textGrey3,
            fontSize = 14.sp
        )

        // clickable comes first in the chain, so the touch area covers the border and the 20dp
        // inner padding as well as the text.
        Row(
            modifier = Modifier
                .clickable { expanded.value = !expanded.value }
                .heightIn(min = 48.dp)
                .border(1.dp, Colors.textGrey3)
                .padding(horizontal = 20.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = AnnotatedString(values[selectedIndex]),
                modifier = Modifier.padding(vertical = 8.dp),
                color = Colors.textGrey3,
                fontSize = 14.sp
            )

            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = "Dropdown",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterVertically)
                    .rotate(rotation),
                tint = Colors.red5
            )
        }

        // The menu is driven only by expanded.value. A tap outside the menu or a back press
        // arrives as onDismissRequest and closes it without changing the selection.
        DropdownMenuWithNoElevation(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 2.5.dp)
                .border(1.dp, Colors.textGrey3)
        ) {
            // The index passed back is the position in values, which is the same index the caller
            // must return as selectedIndex.
            values.forEachIndexed { index, s ->
                DropdownItem(
                    text = s,
                    isSelected = selectedIndex == index,
                    onClick = {
                        onItemSelected(index)
                        expanded.value = false
                    }
                )
            }
        }
    }
}

/**
 * Lays out a return button and an action button side by side. Only the action button honours
 * enabled, and it reports through onResetClick whatever validateTitle says.
 */
@Composable
fun DualButtonsSection(
    modifier: Modifier,
    validateTitle: String,
    enabled: Boolean,
    onResetClick: () -> Unit,
    onReturnClick: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The return button keeps at least 100dp; the 10dp end padding is the gap between the two
        // buttons.
        HollowButton(
            modifier = Modifier
                .padding(end = 10.dp)
                .defaultMinSize(minWidth = 100.dp)
                .height(42.dp),
            text = stringResource(R.string.recovery_password_return_btn_title),
            onClick = { onReturnClick() }
        )

        // As the last child without a weight, fillMaxWidth here takes whatever width the row has
        // left after the return button.
        FilledButton(
            modifier = Modifier
                .height(42.dp)
                .fillMaxWidth(),
            text = validateTitle,
            enabled = enabled,
            onClick = { onResetClick() }
        )
    }
}

/**
 * Shows one gender choice as a radio mark and a label. It does not store the choice; a tap reports
 * the inverse of isGenderSelected, so tapping a selected option reports false.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
private fun GenderCheckBox(
    modifier: Modifier = Modifier,
    isGenderSelected: Boolean,
    gender: String,
    onCheckChanged: (isSelected: Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .clickable { onCheckChanged(!isGenderSelected) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        CustomRadioButton(true, isGenderSelected)

        Text(
            text = gender,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 8.dp),
            color = Colors.textGrey3,
            fontSize = 14.sp
        )
    }
}

/**
 * Combines the two options into one single choice. Example: with gender MALE, tapping the male
 * option reports false and maps to NONE, which clears the choice. Tapping the female option
 * reports true and maps to FEMALE, so the two options can never both be selected.
 */
@Composable
fun GenderCheckboxes(
    gender: Gender,
    onGenderChanged: (gender: Gender) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        GenderCheckBox(
            isGenderSelected = gender == Gender.MALE,
            gender = stringResource(R.string.male_label),
            onCheckChanged = { onGenderChanged(if (it) Gender.MALE else Gender.NONE) }
        )
        Spacer(modifier = Modifier.width(20.dp))

        GenderCheckBox(
            isGenderSelected = gender == Gender.FEMALE,
            gender = stringResource(R.string.female_label),
            onCheckChanged = { onGenderChanged(if (it) Gender.FEMALE else Gender.NONE) }
        )
    }
}

/**
 * Shows the newsletter consent. The caller owns the checked state and receives the toggled value
 * on each tap of the row.
 */
@Composable
fun NewsLetterConsentCheckbox(
    isSelected: Boolean,
    onNewsLetterCheckBoxClick: (isSelected: Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .clickable { onNewsLetterCheckBoxClick(!isSelected) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null onCheckedChange makes the checkbox itself non-interactive. Taps on the box then
        // fall through to the row's clickable, so one tap yields exactly one callback.
        Checkbox(
            checked = isSelected,
            onCheckedChange = null,
            colors = CheckboxDefaults.colors(checkedColor = Colors.red5)
        )

        Text(
            text = stringResource(R.string.newsletter_consent_label, "ExampleStore"),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 10.dp),
            color = Colors.textGrey3,
            fontSize = 14.sp
        )
    }
}

/**
 * Draws one password rule with an icon and label that share a colour, so the icon and text always
 * agree.
 */
@Composable
private fun PasswordPolicyRule(data: PolicyRulesAdapterData) {
    // The branch order matters. An unmet required rule is red; any met rule is green, whether
    // required or not; an unmet optional rule stays grey. Example: isChecked false and isRequired
    // true gives red2.
    val ruleColor = when {
        !data.isChecked && data.isRequired -> Colors.red2
        data.isChecked -> Colors.green1
        else -> Colors.textGrey3
    }
    // The icon depends only on isChecked: a check mark when met and a cross otherwise, even for
    // optional rules.
    val iconVector = if (data.isChecked) Icons.Filled.Check else Icons.Filled.Close

    Row(
        modifier = Modifier.padding(top = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = iconVector, contentDescription = null, tint = ruleColor)
        Spacer(Modifier.width(10.dp))
        Text(text = data.label, color = ruleColor, fontSize = 14.sp)
    }
}

/**
 * Emits the gauge and its label as two separate children, so they stack only because the caller
 * places them in a Column.
 */
@Composable
private fun PasswordStrength(level: StrengthLevel) {
    // The colours come as strings and go through Android's Color.parseColor, which throws
    // IllegalArgumentException for a string it cannot parse.
    val labelColor = Color(android.graphics.Color.parseColor(level.labelColor))
    val gaugeColor = Color(android.graphics.Color.parseColor(level.gaugeColor))

    // The gauge scale is fixed at 5. Example: level 3 fills 3 / 5 = 60% of the width.
    StrengthMeter(level.level, 5, gaugeColor)
    Text(
        text = level.label,
        modifier = Modifier.padding(top = 2.dp),
        color = labelColor,
        fontSize = 12.sp
    )
}

/**
 * Shows a bordered panel with the optional strength gauge followed by the policy rules. A null
 * level skips the gauge and a null list skips the rules. If both are null, only the 14dp spacer is
 * left inside the border.
 */
@Composable
fun PasswordStrengthSection(
    level: StrengthLevel?,
    list: List<PolicyRulesAdapterData>?,
    onClick: () -> Unit
) {
    // The modifier order sets the layers. Clickable and the white background cover the full size,
    // the 2.5dp vertical padding sits outside the border, and the 20dp padding sits inside it.
    Column(
        modifier = Modifier
            .clickable { onClick() }
            .background(Color.White)
            .fillMaxWidth()
            .padding(vertical = 2.5.dp)
            .border(1.dp, Colors.textGrey3)
            .padding(20.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        level?.let {
            PasswordStrength(it)
        }

        Spacer(Modifier.height(14.dp))

        list?.forEach { rule ->
            PasswordPolicyRule(rule)
        }
    }
}

/**
 * Renders the terms sentence with two tappable phrases that open the terms or the privacy screen.
 * Both the terms and privacy strings must appear inside the full terms_and_conditions string,
 * because their positions are found by searching it.
 */
@Composable
fun RegisterTermsText(modifier: Modifier = Modifier) {
    val fullText = stringResource(R.string.terms_and_conditions)
    val terms = stringResource(R.string.terms)
    val privacy = stringResource(R.string.privacy_policy)

    // indexOf returns the first occurrence only. If a phrase appears twice, only the first one is
    // styled and tappable.
    val startTermsIndex = fullText.indexOf(terms)
    val endTermsIndex = startTermsIndex + terms.length

    val startPrivacyIndex = fullText.indexOf(privacy)
    val endPrivacyIndex = startPrivacyIndex + privacy.length

    // Each phrase gets a colour span and a "click" annotation over the same range; the annotation,
    // not the colour, decides what a tap does.
    val annotatedText = buildAnnotatedString {
        append(fullText)
        addStyle(
            style = SpanStyle(color = Colors.blue1),
            start = startTermsIndex,
            end = endTermsIndex
        )
        addStringAnnotation(
            tag = "click", annotation = "terms",
            start = startTermsIndex, end = endTermsIndex
        )

        addStyle(
            style = SpanStyle(color = Colors.blue1),
            start = startPrivacyIndex,
            end = endPrivacyIndex
        )
        addStringAnnotation(
            tag = "click", annotation = "privacy",
            start = startPrivacyIndex, end = endPrivacyIndex
        )
    }

    val context = LocalContext.current

    ClickableText(
        text = annotatedText,
        modifier = modifier,
        style = TextStyle(
            color = Colors.textGrey7,
            fontSize = 12.sp,
        ),
        onClick = { offset ->
            annotatedText.getStringAnnotations(tag = "click", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    if (annotation.item == "terms") {
                        // Both links start activities with the composition's context, obtained
                        // above through LocalContext.
                        context.startActivity(AboutAndTermsActivity.buildIntentTerms(context))
                    } else if (annotation.item == "privacy") {
                        context.startActivity(AboutAndTermsActivity.buildIntentConfidentiality(context))
                    }
                }
        }
    )
}

/**
 * Emits the sign-in footer as several top-level children with no wrapper of its own, so their
 * vertical stacking comes from the caller's layout. The parts are three benefit columns, legal
 * links, a card logo strip and a disclaimer.
 */
@Composable
fun SignInBottomSection() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 30.dp, end = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Each of the three columns has weight 1, so they split the row width equally whatever
        // their caption lengths.
        BottomSectionItem(
            modifier = Modifier.weight(1F),
            painter = painterResource(id = R.drawable.ic_return),
            boldText = stringResource(id = R.string.sign_in_free_return),
            text = stringResource(id = R.string.sign_in_free_return_value)
        )

        // This caption's bold line is a fixed literal rather than a string resource, so it is the
        // same in every locale.
        BottomSectionItem(
            modifier = Modifier.weight(1F),
            painter = painterResource(id = R.drawable.ic_reviews),
            boldText = "4.7 / 5",
            text = stringResource(id = R.string.sign_in_customer_reviews)
        )

        BottomSectionItem(
            modifier = Modifier.weight(1F),
            painter = painterResource(id = R.drawable.ic_payment_secure),
            boldText = stringResource(id = R.string.sign_in_secure_payment),
            text = stringResource(id = R.string.sign_in_guaranteed_swiss)
        )
    }

    Spacer(modifier = Modifier.height(15.dp))

    val context = LocalContext.current

    // SpaceBetween places the first and last links at the padded edges and centres the middle one.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(id = R.string.gtc),
            modifier = Modifier.clickable {
                // This opens the same terms screen as the link in RegisterTermsText.
                context.startActivity(AboutAndTermsActivity.buildIntentTerms(context))
            },
            color = Colors.textGrey3,
            fontSize = 10.sp
        )

        Text(
            text = stringResource(id = R.string.data_privacy_policy),
            modifier = Modifier.clickable {
                context.startActivity(AboutAndTermsActivity.buildIntentConfidentiality(context))
            },
            color = Colors.textGrey3,
            fontSize = 10.sp
        )

        Text(
            text = stringResource(id = R.string.impressum),
            modifier = Modifier.clickable {
                // Unlike the other two links, this one opens a general web-view activity with a
                // path argument.
                context.startActivity(InformationWebViewActivity.buildIntent(context, "webview/impressum"))
            },
            color = Colors.textGrey3,
            fontSize = 10.sp
        )
    }

    Spacer(modifier = Modifier.height(15.dp))

    Image(
        painter = painterResource(id = R.drawable.ic_accepted_ccs),
        contentDescription = "Accepted credit cards",
        modifier = Modifier.height(20.dp)
    )

    Text(
        text = stringResource(id = R.string.sign_in_disclaimer),
        modifier = Modifier.padding(vertical = 30.dp),
        color = Colors.textGrey3,
        fontSize = 11.sp
    )
}

/**
 * Shows a divider–label–divider heading above three image buttons, one for each sign-in provider
 * callback.
 */
@Composable
fun SocialLoginSection(
    label: String,
    onGoogleClick: () -> Unit,
    onFacebookClick: () -> Unit,
    onAppleClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both dividers have weight 1, so they share the width left after the label equally and
        // keep the label centred.
        Divider(
            modifier = Modifier.weight(1F),
            color = Colors.grey6,
            thickness = 1.dp,
            startIndent = 0.dp
        )
        Text(
            text = label,
            modifier = Modifier.padding(10.dp)
        )
        Divider(
            modifier = Modifier.weight(1F),
            color = Colors.grey6,
            thickness = 1.dp,
            startIndent = 0.dp
        )
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The three images share one remembered interaction source. With indication set to null,
        // none of them shows press feedback.
        val interactionSource = remember { MutableInteractionSource() }

        Image(
            painter = painterResource(id = R.drawable.btn_google_signin_light_normal_xxhdpi),
            contentDescription = "Login Google",
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onGoogleClick
                )
        )

        Image(
            painter = painterResource(id = R.drawable.btn_facebook_signin),
            contentDescription = "Login Google",
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onFacebookClick
                )
        )

        Image(
            painter = painterResource(id = R.drawable.btn_apple_signin),
            contentDescription = "Login Google",
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onAppleClick
                )
        )
    }
}

/**
 * Draws a horizontal gauge 4dp tall. It shows a grey track across the full width and a coloured
 * bar over the share strengthValue / maxValue of it.
 */
@Composable
fun StrengthMeter(strengthValue: Int, maxValue: Int, color: Color, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(4.dp),
        contentAlignment =
        Alignment.TopStart
    ) {

        // Both lines run along the vertical centre and use a 10px stroke. The coloured line is
        // drawn second so that it paints over the track. Example: a 300px width with value 2 of 5
        // gives 0.4, so the coloured bar ends at 120px.
        Canvas(modifier = Modifier.fillMaxWidth(),
            onDraw = {
                val currentProgress = strengthValue.toFloat() / maxValue
                val toProgress = size.width * currentProgress

                drawLine(
                    color = Colors.grey6,
                    start = Offset(0f, size.height / 2),
                    end = Offset(size.width, size.height / 2),
                    strokeWidth = 10f
                )

                drawLine(
                    color = color,
                    start = Offset(0f, size.height / 2),
                    end = Offset(toProgress, size.height / 2),
                    strokeWidth = 10f
                )
            }
        )
    }
}
