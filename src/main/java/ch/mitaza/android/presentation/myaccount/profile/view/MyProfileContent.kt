/*
 * Composable root of the profile screen, which reads the fragment's view model state and passes it
 * to MyProfileScreen. Display data is observed from LiveData, and the user email from an Rx stream
 * that starts as an empty string. The dialog, loading and error values are read straight from
 * their holders.
 */
package ch.mitaza.android.presentation.myaccount.profile.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rxjava2.subscribeAsState

internal class MyProfileContent(
    private val fragment: MyProfileFragment
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val profileState = fragment.viewModel.displayData.observeAsState()
        val showDeleteAccountDialog = fragment.viewModel.showDeleteAccountDialog.value
        val showSuccessDialog = fragment.viewModel.showSuccessDialog.value
        val isOkClicked = fragment.viewModel.isOkClicked.value
        val isLoadingDialogVisible = fragment.viewModel.isLoadingDialogVisible.value
        val errorMessage = fragment.viewModel.errorMessage.value
        val userEmail = fragment.viewModel.userEmail.subscribeAsState(initial = "")
        // Nothing is drawn until the display data has its first value.
        profileState.value?.let { displayData ->
            fragment.MyProfileScreen(
                userEmail.value, displayData,
                showDeleteAccountDialog,
                showSuccessDialog,
                isOkClicked,
                isLoadingDialogVisible,
                errorMessage
            )
        }
    }
}
