/*
 * Shows a full-screen maintenance or error page and reports the user's choice back to the
 * launching activity through result codes. The title, subtitle and button label come from intent
 * extras written by buildIntent. The result is set as soon as the screen opens, so leaving with
 * back returns either exit or stay. The retry button becomes enabled after one second and replaces
 * that result with RESULT_RETRY.
 */
package ch.mitaza.android.presentation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import ch.mitaza.android.R;

import com.zeugmasolutions.localehelper.LocaleAwareCompatActivity;

public class MaintenanceActivity extends LocaleAwareCompatActivity {

	/**
	 * Intent extra keys; buildIntent writes them and onCreate reads them, so both sides must use
	 * the same names.
	 */
	public static String KEY_BTN_LABEL = "btn_label";
	public static String KEY_NO_SCREEN_DATA = "no_screen_data";
	public static String KEY_SUBTITLE = "subtitle";
	public static String KEY_TITLE = "title";
	/**
	 * MitaZaActivity passes this code to startActivityForResult and checks it in onActivityResult
	 * to recognise results from this screen.
	 */
	public static int REQUEST_CODE = 503;
	/**
	 * Result codes read by MitaZaActivity.onActivityResult. They must stay distinct from
	 * RESULT_OK and RESULT_CANCELED.
	 */
	public static int RESULT_EXIT_SCREEN = 51;
	public static int RESULT_RETRY = 53;
	public static int RESULT_STAY_ON_SCREEN = 52;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_maintenance);

		Intent intent = getIntent();
        // The default is true, so an intent without this extra is treated as the no-screen-data
        // case and a back press makes the caller finish. The result is set up front so a back
        // press returns it without any click.
        if (intent.getBooleanExtra(KEY_NO_SCREEN_DATA, true)) {
			setResult(RESULT_EXIT_SCREEN);
		} else {
			setResult(RESULT_STAY_ON_SCREEN);
		}
		String title = intent.getStringExtra(KEY_TITLE);
		String subtitle = intent.getStringExtra(KEY_SUBTITLE);
		String btnLabel = intent.getStringExtra(KEY_BTN_LABEL);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		TextView tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
		Button btnRetry = (Button) findViewById(R.id.btn_retry);

		// A null or empty text keeps whatever the layout already shows.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		if(!TextUtils.isEmpty(subtitle)) {
			tvSubtitle.setText(subtitle);
		}

		if(!TextUtils.isEmpty(btnLabel)) {
			btnRetry.setText(btnLabel);
		}

		// Retry overrides the preset result, so the caller refreshes instead of exiting or
		// staying.
		btnRetry.setOnClickListener(view -> {
            setResult(RESULT_RETRY);
			finish();
        });
		btnRetry.setEnabled(false);
		// artificially disable the button for a second and prevent multiple clicks
		new Handler().postDelayed(() -> btnRetry.setEnabled(true), 1000);

	}

	/**
	 * noScreenData picks the result a back press returns: true gives RESULT_EXIT_SCREEN, false
	 * gives RESULT_STAY_ON_SCREEN.
	 */
	public static Intent buildIntent(Context context, String title, String subtitle, String btnLabel, boolean noScreenData) {
		Intent intent = new Intent(context, MaintenanceActivity.class);
        intent.putExtra(KEY_NO_SCREEN_DATA, noScreenData);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUBTITLE, subtitle);
        intent.putExtra(KEY_BTN_LABEL, btnLabel);
		return intent;
	}
}
