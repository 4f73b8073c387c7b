/*
 * Dialog-style screen for subscribing an email address to a city newsletter. onCreate wires the
 * views and builds the view model, which starts loading cities at once. subscribe routes each
 * NewsletterDisplayData from the view model to updateUi on the main thread. Status 0 fills the
 * city spinner, status 1 shows a success toast and finishes, and anything else finishes. Pressing
 * OK or the keyboard's done action validates the email and, if a city is selected, shows a wait
 * dialog and asks the view model to subscribe.
 */
package ch.mitaza.android.presentation.newsletter.view;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.newsletter.data.NewsletterDisplayData;
import ch.mitaza.android.presentation.newsletter.viewmodel.NewsletterSubscribeViewModel;
import ch.mitaza.android.util.ActivityUtils;
import ch.mitaza.android.util.FormUtils;
import ch.mitaza.android.ui.UiText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class NewsletterSubscribeActivity extends MitaZaActivity {

    /**
     * The done action reuses onOk with a null view, since onOk ignores its argument. Returning
     * true consumes the event, while other actions fall through to default handling.
     */
    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onOk(null);
            return true;
        }
        return false;
    };
    private AutoCompleteTextView etEmail;
    private Spinner spinnerCity;
    private NewsletterSubscribeViewModel viewModel;

    /**
     * checkEmail gives null for a valid address, which also clears any earlier error on the field.
     * On failure the message is shown and focus moves to the field.
     */
    private boolean isEmailValid() {
        UiText failure = FormUtils.checkEmail(etEmail.getText().toString());
        String failureLabel = failure == null ? null : failure.asString(this);
        etEmail.setError(failureLabel);
        if (failureLabel != null) {
            etEmail.requestFocus();
        }
        return failureLabel == null;
    }

    private void onCancel(View v) {
        ActivityUtils.finish(this);
    }

    private void onOk(View v) {
        // Before the city list has loaded the spinner has no selection, so OK does nothing.
        if (isEmailValid() && spinnerCity.getSelectedItem() != null) {
            showWaitDialog();
            String email = etEmail.getText().toString();
            // The city goes to the view model as its display label, not an id, and is matched back
            // to a channel by label there.
            String city = spinnerCity.getSelectedItem().toString();
            viewModel.subscribe(email, city);
        }
    }

    @Override
    protected void refreshData() {
        viewModel.refreshData();
    }

    private void updateUi(NewsletterDisplayData data) {
        // The dialog is hidden for every status, including the first load, when no dialog was
        // shown.
        hideWaitDialog();
        if (data.getRequestStatus() == 0) {
            ArrayAdapter<String> adapter = new BoldSelectedTextAdapter(this,
                    android.R.layout.simple_spinner_item, data.getCityLabels(), spinnerCity);
            adapter.setDropDownViewResource(R.layout.drawer_layout_spinner_item);
            spinnerCity.setAdapter(adapter);
            // Preselects the view model's default label, which is the first city in the list.
            spinnerCity.setSelection(adapter.getPosition(data.getDefaultCity()));
        } else if (data.getRequestStatus() == 1) {
            Toast.makeText(this, R.string.dialog_success_title, Toast.LENGTH_SHORT).show();
            ActivityUtils.finish(this);
        } else { // error
            ActivityUtils.finish(this);
        }
    }

    @Override
    protected void subscribe(CompositeDisposable compositeDisposable) {
        compositeDisposable.add(
                viewModel.getData()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::updateUi,
                                this::onError));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_dialog_layout);
        // Outside taps do not close the dialog, so it ends only through the buttons, a status
        // result or back.
        setFinishOnTouchOutside(false);

        // The view model's constructor already calls refreshData, so city loading begins here.
        viewModel = new NewsletterSubscribeViewModel(getApplicationComponent());

        findViewById(R.id.btn_ok).setOnClickListener(this::onOk);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancel);
        etEmail = findViewById(R.id.subscribe_dialog_email);
        // The city spinner is looked up under the platform's generic list id.
        spinnerCity = findViewById(android.R.id.list);
        etEmail.setOnEditorActionListener(editorActionListener);
    }
}
