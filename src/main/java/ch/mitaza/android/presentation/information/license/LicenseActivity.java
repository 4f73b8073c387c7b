/*
 * Shows text supplied by a view model, which is built with the app's AssetManager, in one TextView
 * under the toolbar. In subscribe the text is fetched on the io scheduler and applied on the main
 * thread by updateUi, while errors go to onError. getScreenName gives this screen's analytics name
 * to the base class.
 */
package ch.mitaza.android.presentation.information.license;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ch.mitaza.android.R;
import ch.mitaza.android.analyticsTracker.AnalyticsConstants;
import ch.mitaza.android.presentation.BaseToolbarActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class LicenseActivity extends BaseToolbarActivity {

    private LicenseViewModel viewModel;

    private TextView textView;

    public static Intent buildIntent(Context context) {
        return new Intent(context, LicenseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        viewModel = new LicenseViewModel(getAssets());

        initToolbar(getString(R.string.legal_terms_button_label));

        // updateUi writes to this view, so it must be looked up before the subscription delivers a
        // value.
        textView = findViewById(R.id.text_view);
    }

    @Override
    protected AnalyticsConstants.ScreenName getScreenName() {
        return AnalyticsConstants.ScreenName.INFORMATION_LICENSE;
    }

    @Override
    protected void subscribe(CompositeDisposable subscriptionHandler) {
        subscriptionHandler.add(viewModel.getData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateUi, this::onError));
    }

    private void updateUi(String text) {
        textView.setText(text);
        // Runs only after text arrives, not on the error path.
        setOneSignalTriggers();
    }
}
