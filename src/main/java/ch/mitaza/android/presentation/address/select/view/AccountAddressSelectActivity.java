/*
 * Account variant of the address list. It fixes the address type to ACCOUNT and logs analytics
 * screen views when the user adds or edits an address. It closes itself whenever it resumes with
 * no logged-in user. A row tap and the row button both open the same edit flow.
 */
package ch.mitaza.android.presentation.address.select.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ch.mitaza.android.analyticsTracker.AnalyticsConstants;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.presentation.address.AddressType;
import ch.mitaza.android.presentation.address.select.data.AddressDisplayData;

public class AccountAddressSelectActivity extends AddressSelectActivity {

    private LanguageInteractor languageInteractor;

    /**
     * The address_type extra is what AddressSelectActivity.onCreate reads; without it, that screen
     * falls back to BILLING.
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, AccountAddressSelectActivity.class);
        intent.putExtra("address_type", AddressType.ACCOUNT);
        return intent;
    }

    @Override
    protected AnalyticsConstants.ScreenName getScreenName() {
        return AnalyticsConstants.ScreenName.PROFILE_ADDRESS_LIST;
    }

    @Override
    protected void onAddAddress(View view) {
        // super starts the add flow first, and the screen view is logged afterwards.
        super.onAddAddress(view);
        getAnalyticsTracker().trackScreenView(
                AnalyticsConstants.ScreenName.PROFILE_ADD_ADDRESS,
                getUserInteractor().getUserId(),
                null, null, null,
                AnalyticsConstants.INSTANCE.getLoginType(getUserInteractor().getLoginType()),
                null,
                AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage()));
    }

    @Override
    protected void onAddressSelected(AddressDisplayData addressDisplayData) {
        getAnalyticsTracker().trackScreenView(
                AnalyticsConstants.ScreenName.PROFILE_EDIT_ADDRESS,
                getUserInteractor().getUserId(),
                null, null, null,
                AnalyticsConstants.INSTANCE.getLoginType(getUserInteractor().getLoginType()),
                null,
                AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage()));
        // Opened after the event is logged, with the type fixed to ACCOUNT.
        viewModel.editAddress(this, addressDisplayData, AddressType.ACCOUNT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, and all three tracking handlers read it, so they depend on
        // onCreate having run.
        languageInteractor = getApplicationComponent().provideLanguageInteractor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back to this screen after logging out elsewhere
        // closes it.
        if (!getApplicationComponent().provideUserInteractor().isLoggedIn()) {
            finish();
        }
    }

    @Override
    protected void onRightButtonClick(AddressDisplayData addressDisplayData) {
        getAnalyticsTracker().trackScreenView(
                AnalyticsConstants.ScreenName.PROFILE_EDIT_ADDRESS,
                getUserInteractor().getUserId(),
                null, null, null,
                AnalyticsConstants.INSTANCE.getLoginType(getUserInteractor().getLoginType()),
                null,
                AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage()));
        // Same behavior as a row tap.
        viewModel.editAddress(this, addressDisplayData, AddressType.ACCOUNT);
    }
}
