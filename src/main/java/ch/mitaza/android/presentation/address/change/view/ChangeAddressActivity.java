/*
 * Edits, creates or deletes one address of a given type. The three buildIntent variants fill the
 * extras that onCreate reads to pick the interactor for the address type, build the
 * ChangeAddressViewModel and set up the buttons, optionally opening the autocomplete screen at
 * once. Display data from the view model flows through subscribe into updateUi, which finishes on
 * a completed request, shows an error dialog, or refreshes the zip codes and address in the
 * AddressView. Places chosen in the autocomplete screen come back through onActivityResult into
 * the view model, and OK, delete and cancel each end the screen with their own result.
 */
package ch.mitaza.android.presentation.address.change.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import ch.mitaza.android.R;
import ch.mitaza.android.dagger.components.ApplicationComponent;
import ch.mitaza.android.dialogs.InfoDialog;
import ch.mitaza.android.domain.address.AddressInteractor;
import ch.mitaza.android.domain.address.SelectedPlace;
import ch.mitaza.android.networking.models.ErrorNM;
import ch.mitaza.android.networking.models.GenericResponseNM;
import ch.mitaza.android.networking.models.address.AddressNM;
import ch.mitaza.android.presentation.BaseToolbarActivity;
import ch.mitaza.android.presentation.address.AddressType;
import ch.mitaza.android.presentation.address.AutocompleteActivity;
import ch.mitaza.android.presentation.address.change.data.ChangeAddressDisplayData;
import ch.mitaza.android.presentation.address.change.data.NetworkEvent;
import ch.mitaza.android.presentation.address.change.viewmodel.ChangeAddressViewModel;
import ch.mitaza.android.presentation.customviews.address.AddressDisplayData;
import ch.mitaza.android.presentation.customviews.address.AddressView;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

import timber.log.Timber;

public class ChangeAddressActivity extends BaseToolbarActivity {

    /**
     * Identifies autocomplete results in onActivityResult; any other request code is ignored
     * there.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 8055;
    private ChangeAddressViewModel viewModel;
    private AddressView addressView;
    /**
     * Recomputed in onCreate from the address latitude before any use.
     */
    private boolean hasManualInputOption = true;
    private boolean isNewAddress;
    private boolean launchGeolocation;
    private boolean showIsDefault;

    /**
     * Opens an existing address for editing; show_is_default is not set, so onCreate falls back to
     * true.
     */
    public static Intent buildIntent(Context context, AddressNM addressModel, int addressType, boolean launchGeolocation) {
        final Intent intent = new Intent(context, ChangeAddressActivity.class);
        intent.putExtra("address_model", addressModel);
        intent.putExtra("address_type", addressType);
        intent.putExtra("launch_geolocation", launchGeolocation);
        return intent;
    }

    /**
     * Starts from a place already picked elsewhere; with no address_model the screen treats it as
     * a new address, and launch_geolocation falls back to false.
     */
    public static Intent buildIntent(Context context, SelectedPlace selectedPlace, int addressType, boolean showIsDefaultCheckbox) {
        final Intent intent = new Intent(context, ChangeAddressActivity.class);
        intent.putExtra("selected_address_model", selectedPlace);
        intent.putExtra("address_type", addressType);
        intent.putExtra("show_is_default", showIsDefaultCheckbox);
        return intent;
    }

    /**
     * Builds an {@link Intent} that will open {@link ChangeAddressActivity} to create a new Address
     *
     * @param context         The current context {@link Context}
     * @param addressType     the address type
     * @param showIsDefaultCb the flag specifying whether or not the user can set the check "set as default address" checkbox
     * @return the Intent
     */
    public static Intent buildIntent(Context context, int addressType, boolean showIsDefaultCb) {
        // Without address_model, onCreate marks the address as new and hides the delete button.
        final Intent intent = new Intent(context, ChangeAddressActivity.class);
        intent.putExtra("address_type", addressType);
        intent.putExtra("launch_geolocation", false);
        intent.putExtra("show_is_default", showIsDefaultCb);
        return intent;
    }

    private void onCancel(View v) {
        finish();
    }

    private void onDelete(View v) {
        final InfoDialog dialog = InfoDialog.Companion.newInstance(null, getString(R.string.delete_address_confirmation),
                getString(R.string.yes), getString(R.string.no));
        dialog.show(getSupportFragmentManager(), null);
        // The delete request starts only from the dialog's click listener, and on success the
        // caller receives RESULT_OK.
        dialog.setOnClickListener((dialog1, which) -> {
            showWaitDialog();
            // The request runs on the IO scheduler and its callbacks on the main thread, where the
            // wait dialog and finish must be handled.
            addSubscription(viewModel.delete()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        hideWaitDialog();
                        //success
                        setResult(Activity.RESULT_OK);
                        finish();
                    }, e -> {
                        // A failed delete is logged and reported, and the screen stays open.
                        Timber.e(e);
                        hideWaitDialog();
                        // HTTP errors show the message parsed from the response via ErrorNM; any
                        // other failure shows the generic text.
                        showErrorDialog(e instanceof HttpException ? ErrorNM.fromHttpException((HttpException) e).getMessage() : getString(R.string.generic_error_message));
                    }));
        });
    }

    private void onOkClick(View v) {
        // Invalid input sends no request and leaves the screen as it is.
        final boolean validInput = addressView.isValidInput();
        if (validInput) {
            addSubscription(viewModel.updateAddress(addressView.getAddress())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        hideWaitDialog();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }, e -> {
                        hideWaitDialog();
                        final String errorMessage = getString(R.string.generic_error_message);
                        showErrorDialog(e instanceof HttpException ? ErrorNM.fromHttpException((HttpException) e).getMessage() : errorMessage);
                    })
            );
            // Shown after subscribing, yet still before the callbacks, because they are delivered
            // on the main thread only after this click handler returns.
            showWaitDialog();
        }
    }

    private void startAutocompleteActivity(String input, boolean hasManualInputOption) {
        final Intent intent = AutocompleteActivity.Companion.buildIntent(this, null, hasManualInputOption, input);
        startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
    }

    /**
     * Hides the wait dialog on every emission, then branches on the latest network event: DONE
     * finishes with RESULT_OK, the two error types show a dialog and keep the screen open, and any
     * other type refreshes the form.
     */
    private void updateUi(ChangeAddressDisplayData changeAddressDisplayData) {
        hideWaitDialog();

        if (changeAddressDisplayData.getLatestNetworkEvent().getType() == NetworkEvent.DONE) {
            Toast.makeText(this, getString(R.string.change_address_success_message), Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_OK);
            finish();
        } else if (changeAddressDisplayData.getLatestNetworkEvent().getType() == NetworkEvent.SERVICE_ERROR) {
            // Service errors carry the server's response object, whose message is shown as is.
            final GenericResponseNM e = changeAddressDisplayData.getLatestNetworkEvent().getError();
            InfoDialog dialog = InfoDialog.Companion.newInstance(null, e.getMessage(),
                    getString(R.string.ok_button_label), null);
            dialog.show(getSupportFragmentManager(), null);
        } else if (changeAddressDisplayData.getLatestNetworkEvent().getType() == NetworkEvent.NETWORK_FAILURE) {
            // Network failures have no server message, so a fixed default text is used.
            final String defaultErrorMessage = getString(R.string.default_service_request_error_message);
            InfoDialog dialog = InfoDialog.Companion.newInstance(null, defaultErrorMessage,
                    getString(R.string.ok_button_label), null);
            dialog.show(getSupportFragmentManager(), null);
        } else {
            // Null fields mean nothing new to show, so the current zip codes or address stay in
            // place.
            if (changeAddressDisplayData.getZipCodes() != null) {
                addressView.setZipCodes(changeAddressDisplayData.getZipCodes());
            }
            if (changeAddressDisplayData.getAddress() != null) {
                final AddressDisplayData address = changeAddressDisplayData.getAddress();
                // Autocomplete opened from the form never offers manual input; the callback
                // returns null because the form expects a value back.
                addressView.setAddress(address, viewModel.shouldForceAutoComplete(address), showIsDefault, input -> {
                    startAutocompleteActivity(input, false);
                    return null;
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or empty autocomplete results leave the view model unchanged; only a picked
        // place is passed on.
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE && resultCode == Activity.RESULT_OK && data != null) {
            SelectedPlace selectedPlace = data.getParcelableExtra("selected_place");
            viewModel.updateSelectedPlace(selectedPlace);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        initToolbar(getString(R.string.address_select_title));

        //Get arguments
        final AddressNM addressModel = getIntent().getParcelableExtra("address_model");

        final SelectedPlace selectedAddressModel = getIntent().getParcelableExtra("selected_address_model");

        launchGeolocation = getIntent().getBooleanExtra("launch_geolocation", false);

        showIsDefault = getIntent().getBooleanExtra("show_is_default", true);

        // Manual input is offered unless an existing address already has a non-blank latitude: a
        // lat of "47.3" turns it off, while null, "" or "  " (trimmed length 0) keep it on.
        hasManualInputOption = !(addressModel != null && addressModel.getLat() != null && addressModel.getLat().trim().length() > 0);

        isNewAddress = addressModel == null;

        // A default address cannot be deleted; this disables the delete button below.
        final boolean addressIsDefault = addressModel != null && addressModel.isDefault();

        // A missing type falls back to billing; the type selects which interactor reads and writes
        // the address.
        final int addressType = getIntent().getIntExtra("address_type", AddressType.BILLING);

        ApplicationComponent appComponent = getApplicationComponent();
        AddressInteractor interactor = AddressType.getInteractorForType(addressType, appComponent);

        // Receives both starting points; either may be null, and both are null for a new address
        // built from the third buildIntent.
        viewModel = new ChangeAddressViewModel(appComponent.provideZipCodesInteractor(), interactor, addressModel, selectedAddressModel, isNewAddress, showIsDefault);

        addressView = findViewById(R.id.address_view);

        final Button btnDelete = findViewById(R.id.btn_delete);
        btnDelete.setVisibility(isNewAddress ? View.GONE : View.VISIBLE);
        btnDelete.setEnabled(!addressIsDefault);
        btnDelete.setOnClickListener(this::onDelete);

        findViewById(R.id.btn_ok).setOnClickListener(this::onOkClick);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancel);

        if (launchGeolocation) {
            // Builds the search text from what the address already has: full address "Main 1" and
            // city "Bern" give "Main 1, Bern", only a city gives "Bern", and with neither, or no
            // address, the search starts empty (null).
            String input = null;
            if (addressModel != null) {
                if (!TextUtils.isEmpty(addressModel.getFullAddress()) && !TextUtils.isEmpty(addressModel.getCity())) {
                    input = addressModel.getFullAddress() + ", " + addressModel.getCity();
                } else if (!TextUtils.isEmpty(addressModel.getFullAddress())) {
                    input = addressModel.getFullAddress();
                } else if (!TextUtils.isEmpty(addressModel.getCity())) {
                    input = addressModel.getCity();
                }
            }
            startAutocompleteActivity(input, hasManualInputOption);
        }
    }

    /**
     * The view model also serves as the source of handled errors for the base activity.
     */
    @Override
    public HandledErrorViewModel getHandleErrorViewModel() {
        return viewModel;
    }

    @Override
    protected void subscribe(CompositeDisposable disposable) {
        // Display data drives updateUi and handled errors go to onHandledError; failures in either
        // stream go to onError.
        disposable.add(viewModel.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateUi, this::onError));
        disposable.add(viewModel.getHandledErrorsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHandledError, this::onError));
    }
}
