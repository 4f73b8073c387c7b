/*
 * Builds the profile tab as a Compose view inside a fragment. Screen actions go to
 * MyProfileViewModel, and sub-screens open as activities. onCreate must run first: it creates the
 * fragment-scoped view model and registers the PIN result launcher that later steps rely on.
 * onViewCreated then observes the PIN challenge and asks the view model to fetch data.
 * MyProfileScreen receives plain state values and calls back into the view model for city changes,
 * logout and deletion, or starts a sub-screen through open.
 */
package ch.mitaza.android.presentation.myaccount.profile.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ch.mitaza.android.MyApp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.myaccount.changepassword.view.ChangePasswordActivity
import ch.mitaza.android.presentation.myaccount.emailupdate.view.UpdateEmailActivity
import ch.mitaza.android.presentation.myaccount.mycc.MyCCActivity
import ch.mitaza.android.presentation.myaccount.mydevices.MyDevicesActivity
import ch.mitaza.android.presentation.myaccount.newsletter.view.NewsLetterActivity
import ch.mitaza.android.presentation.myaccount.personaldata.view.PersonalDataActivity
import ch.mitaza.android.presentation.myaccount.profile.data.MyProfileDisplayData
import ch.mitaza.android.presentation.myaccount.profile.viewmodel.MyProfileViewModel
import ch.mitaza.android.presentation.myaccount.profile.viewmodel.MyProfileViewModelFactory
import ch.mitaza.android.ui.composables.DeleteAccountDialog
import ch.mitaza.android.ui.composables.DisplayLoadingDialog
import ch.mitaza.android.ui.composables.InfoDialog
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Profile tab: e-mail and contact phone, favourite city, the entries to the profile's sub-screens,
 * logout and account deletion. A city change the server challenges goes through the PIN screen.
 */
class MyProfileFragment : Fragment() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     * Being scoped to this fragment, the same instance survives configuration changes.
     */
    lateinit var viewModel: MyProfileViewModel
        private set

    /** Started for the PIN screen; its code and new OTP context retry the city change. */
    lateinit var pinVerificationResultLauncher: ActivityResultLauncher<Intent>
        private set

    /**
     * Both assignments happen here because registerForActivityResult must be called before the
     * fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory takes the application's component from MyApp, so the host activity's
        // application must be that class.
        viewModel = ViewModelProvider(
            this, MyProfileViewModelFactory((requireActivity().application as MyApp).applicationComponent)
        ).get(MyProfileViewModel::class.java)
        pinVerificationResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val data = result.data
                // A cancelled PIN screen, or one returning no data, leaves the city change
                // untouched.
                if (result.resultCode == Activity.RESULT_OK && data != null) {
                    // The OTP context arrives as a JSON string and is parsed to a JsonObject; a
                    // missing extra gives null, and the code extra may be null too, both passed on
                    // as is.
                    val otpContext = data.getStringExtra("new_otp_context")
                        ?.let { Gson().fromJson(it, JsonObject::class.java) }
                    viewModel.retryChangeCity(data.getStringExtra("code"), otpContext)
                }
            }
    }

    /**
     * The whole UI is a ComposeView; no layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle, so it ends with the
            // fragment's view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The content is built around this fragment instance and invoked as the composable
            // body.
            setContent { MyProfileContent(this@MyProfileFragment).invoke() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not stack observers.
        viewModel.pinChallenge.observe(viewLifecycleOwner, AtoResponseHandler(this))
        // Runs every time the view is created, so returning to the tab from the back stack loads
        // the data again.
        viewModel.fetchData()
    }

    /**
     * Lets the screen composable, an extension on this fragment, start sub-screen activities.
     */
    internal fun open(intent: Intent) = startActivity(intent)

    companion object {
        fun newInstance() = MyProfileFragment()
    }
}

@Composable
internal fun MyProfileFragment.MyProfileScreen(
    email: String,
    displayData: MyProfileDisplayData,
    showDeleteAccountDialog: Boolean,
    showSuccessDialog: Boolean,
    isOkClicked: Boolean,
    isLoadingDialogVisible: Boolean,
    errorMessage: String?
) {
    // Throws if the fragment is not attached; the context builds every sub-screen intent below.
    val context = requireContext()
    // Logged out (after deletion or the logout button): the account screen closes.
    LaunchedEffect(isOkClicked) {
        if (isOkClicked) activity?.finish()
    }
    // Dropdown open state, kept across recompositions but not across configuration changes.
    val expanded = remember { mutableStateOf(false) }
    // Keyed on displayData, so new data rebuilds the label. getOrNull turns an out-of-range index
    // into an empty label: with three cities and selectedIndex 3 or -1, the button shows "".
    val cityName = remember(displayData) {
        derivedStateOf { displayData.cityLabels.getOrNull(displayData.selectedIndex) ?: "" }
    }
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(text = email, style = MaterialTheme.typography.h6)
        Text(text = displayData.contactPhoneNumber)
        Box {
            // Tapping the button toggles the menu; a tap outside closes it through
            // onDismissRequest.
            OutlinedButton(onClick = { expanded.value = !expanded.value }, modifier = Modifier.fillMaxWidth()) {
                Text(text = cityName.value.uppercase())
            }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                // The index passed to changeCity is the label's position in cityLabels, the same
                // index space as selectedIndex.
                displayData.cityLabels.forEachIndexed { index, city ->
                    androidx.compose.material.DropdownMenuItem(onClick = {
                        expanded.value = false
                        viewModel.changeCity(index)
                    }) { Text(text = city.uppercase()) }
                }
            }
        }
        ProfileEntry(stringResource(R.string.my_personal_data_label)) { open(PersonalDataActivity.buildIntent(context)) }
        ProfileEntry(stringResource(R.string.change_your_address_title)) { open(UpdateEmailActivity.buildIntent(context)) }
        ProfileEntry(stringResource(R.string.change_password_fragment_title)) { open(ChangePasswordActivity.buildIntent(context)) }
        ProfileEntry(stringResource(R.string.my_cc_aliases)) { open(MyCCActivity.buildIntent(context)) }
        // The devices entry appears only when the display data allows it; the other entries always
        // show.
        if (displayData.showMyDevices) {
            ProfileEntry(stringResource(R.string.my_devices)) { open(MyDevicesActivity.buildIntent(context)) }
        }
        ProfileEntry(stringResource(R.string.newsletter)) { open(NewsLetterActivity.buildIntent(context)) }
        // Logout goes straight to the view model, with no confirmation dialog.
        ProfileEntry(stringResource(R.string.profile_logout)) { viewModel.logoutUser() }
        // Delete does not remove the account; onDeleteClick only leads to the confirmation dialog
        // below.
        Button(
            onClick = { viewModel.onDeleteClick() },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.dein_deal_red)),
            content = `ComposableSingletons$MyProfileFragmentKt`.`lambda-1`
        )
    }
    // Confirming calls deleteAccount, while cancelling calls onCancelClick so the flag can be
    // cleared.
    if (showDeleteAccountDialog) {
        DeleteAccountDialog(email, { viewModel.deleteAccount() }, { viewModel.onCancelClick() })
    }
    // Acknowledging the deletion success logs the user out, which in turn closes the screen
    // through isOkClicked.
    if (showSuccessDialog) {
        InfoDialog(stringResource(R.string.delete_account_success_message)) { viewModel.logoutUser() }
    }
    // Any non-null message shows an error dialog until closeErrorDialog runs.
    errorMessage?.let { InfoDialog(it) { viewModel.closeErrorDialog() } }
    if (isLoadingDialogVisible) {
        // The empty callback means the loading dialog's dismiss request does nothing; it goes away
        // only when the flag turns false.
        DisplayLoadingDialog {}
    }
}

/**
 * A full-width outlined button with black text used for each navigation row.
 */
@Composable
private fun ProfileEntry(label: String, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(text = label, color = Color.Black)
    }
}
