/*
 * Builds the personal-data editing screen in Jetpack Compose. A route reads the view model's state
 * and callbacks and hands them as plain values and lambdas to a screen function that holds no
 * state of its own. The screen stacks an app bar, the editable form and an OK/Cancel button row
 * inside a white full-size box, and draws an error dialog on top whenever an error is present.
 * Field edits, gender choice and OK go straight to view model methods, and once the view model
 * reports success the route runs the back action.
 */
package ch.mitaza.android.presentation.myaccount.personaldata.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.myaccount.personaldata.viewmodel.PersonalDataViewModel
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.ui.composables.InfoDialog

@Composable
fun PersonalDataRoute(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    personalDataViewModel: PersonalDataViewModel,
    onBackClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    // The effect restarts each time isSuccess changes value, and the check inside stops a change
    // back to false from navigating, so onBackClick runs once per switch to true.
    LaunchedEffect(personalDataViewModel.isSuccess.value) {
        if (personalDataViewModel.isSuccess.value){
            onBackClick()
        }
    }
    // This call sits in the composable body rather than inside an effect, so it runs on every
    // recomposition of the route.
    personalDataViewModel.setSpinnerPrefixData()
    // Arguments are positional, so their order must match PersonalDataScreen's parameter list. For
    // example, updatePersonalData lands in onOkClick and the route's onBackClick in the back slot.
    // firstName and lastName are passed as MutableState objects, not snapshot values.
    PersonalDataScreen(
        referenceDataInteractor,
        notificationCenterInteractor,
        personalDataViewModel.showLoading.value,
        personalDataViewModel.prefixLabelValues.value,
        personalDataViewModel.firstName,
        personalDataViewModel.lastName,
        personalDataViewModel.genderToDisplay.value,
        personalDataViewModel.selectedSpinnerIndex.intValue,
        personalDataViewModel.error.value,
        personalDataViewModel::closeErrorDialog,
        personalDataViewModel::onFirstNameChanged,
        personalDataViewModel.firstNameError.value,
        personalDataViewModel::onLastNameChanged,
        personalDataViewModel.lastNameError.value,
        personalDataViewModel::updateGender,
        onBackClick,
        personalDataViewModel::updatePersonalData,
        onCancelClick
    )
}
/**
 * Every value and action arrives as a parameter, so previews or tests can drive the screen without
 * a view model.
 */
@Composable
fun PersonalDataScreen(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    showLoading: Boolean,
    prefix: List<String>,
    firstName: MutableState<TextFieldValue>,
    lastName: MutableState<TextFieldValue>,
    genderToDisplay: String,
    selectedSpinnerIndex: Int,
    error: UiText?,
    onErrorDismiss: () -> Unit,
    onFirstNameChanged: (TextFieldValue) -> Unit,
    firstNameError: UiText?,
    onLastNameChanged: (TextFieldValue) -> Unit,
    lastNameError: UiText?,
    onGenderChanged: (Int) -> Unit,
    onBackClick: () -> Unit,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    // AppTheme shows its progress bar while showLoading is true, and the form stays composed
    // beneath it.
    AppTheme(displayProgressBar = showLoading, content = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DefaultAppBar(
                    referenceDataInteractor = referenceDataInteractor,
                    notificationCenterInteractor = notificationCenterInteractor,
                    displayDataTitle = stringResource(R.string.my_personal_data_label),
                    numberOfItems = null,
                    onBackIconClick = onBackClick,
                    onShareIconClick = null
                )
                // weight(1f) gives the form all height left over in the Column, which keeps the
                // button row pinned beneath it at the bottom.
                PersonalDataView(
                    prefix = prefix,
                    firstName = firstName,
                    lastName = lastName,
                    genderToDisplay = genderToDisplay,
                    selectedSpinnerIndex = selectedSpinnerIndex,
                    modifier = Modifier.weight(1f),
                    onFirstNameChanged = onFirstNameChanged,
                    onLastNameChanged = onLastNameChanged,
                    onGenderChanged = onGenderChanged,
                    firstNameError = firstNameError,
                    lastNameError = lastNameError
                )
                ButtonSection(
                    modifier = Modifier
                    .padding(bottom = 5.dp),
                    onOkClick = onOkClick,
                    onCancelClick = onCancelClick
                )

            }
            // Declared after the Column inside the Box, so the dialog draws above the form. A null
            // error shows nothing, and dismissing it calls onErrorDismiss.
            error?.let {
                InfoDialog(
                    it.asString(), onErrorDismiss
                )
            }
        }
    })
}
