/*
 * Asks the user to confirm logging out, in a window pinned near the bottom of the screen with yes
 * and no buttons. No finishes with RESULT_CANCELED. Yes reports the logout to analytics, shows a
 * wait dialog and runs the view model's logout on the io scheduler. A success event finishes with
 * RESULT_OK, any other event shows its message in an InfoDialog, and a stream error hides the wait
 * dialog and goes to onError. The same view model also serves as the handled-error view model,
 * whose stream is subscribed in subscribe.
 */
package ch.mitaza.android.presentation.logout.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ch.mitaza.android.R;
import ch.mitaza.android.dialogs.InfoDialog;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;
import ch.mitaza.android.presentation.logout.data.LogoutEvent;
import ch.mitaza.android.presentation.logout.viewmodel.LogoutViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class LogoutActivity extends MitaZaActivity {

    private LogoutViewModel viewModel;

    public static Intent buildIntent(Context context){
        return new Intent(context, LogoutActivity.class);
    }

    private void onCancel(@SuppressWarnings("unused") View view){
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onOk(@SuppressWarnings("unused") View view){
        // Both analytics calls happen before the request is sent, whatever its outcome.
        getApplicationComponent().provideAdjustAnalyticsHelper().trackLogout();
        getApplicationComponent().provideAnalyticsTracker().onUserLogout();
        showWaitDialog();
        // The wait dialog is hidden on both the result and the error path, so it does not stay on
        // screen.
        addSubscription(viewModel
            .logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onResponse, throwable -> {
                hideWaitDialog();
                onError(throwable);
            }));
    }

    private void onResponse(LogoutEvent event){
        hideWaitDialog();
        // Any other type shows the message, and dismissing the dialog finishes with
        // RESULT_CANCELED.
        if(event.getType() == LogoutEvent.TYPE_SUCCESS){
            setResult(RESULT_OK);
            finish();
        }else{
            // Passes no title, and only a cancel label for the button.
            InfoDialog dialog = InfoDialog.Companion.newInstance(null, event.getErrorMessage(), getString(R.string.cancel_button_label), null);
            dialog.show(getSupportFragmentManager(), null);
            dialog.setOnClickListener((dialogInterface, i) -> {
                setResult(RESULT_CANCELED);
                finish();
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bottom margin of 23dp
        int marginBottom = (int) (23 * getResources().getDisplayMetrics().density);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        // With BOTTOM gravity, y offsets the window upward from the bottom edge.
        params.y = marginBottom;
        getWindow().setAttributes(params);
        setContentView(R.layout.dialog_logout);
        // Touches outside the window do not finish the activity, so a result code comes from the
        // buttons or the logout response.
        setFinishOnTouchOutside(false);
        viewModel = new LogoutViewModel(getApplicationComponent());
        TextView button_ok = findViewById(R.id.btn_ok), btn_cancel = findViewById(R.id.btn_cancel);
        button_ok.setText(R.string.yes);
        btn_cancel.setText(R.string.no);
        button_ok.setOnClickListener(this::onOk);
        btn_cancel.setOnClickListener(this::onCancel);
    }

    @Override
    protected void subscribe(CompositeDisposable subscriptionHandler) {
        subscriptionHandler.add(viewModel.getHandledErrorsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHandledError, this::onError));
    }

    @Override
    public HandledErrorViewModel getHandleErrorViewModel() {
        // Lets handled errors go through the same view model whose stream is subscribed above.
        return viewModel;
    }
}
