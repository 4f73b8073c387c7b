/*
 * Settings screen that inflates its layout and toolbar, then places a
 * NotificationsSettingsFragment into the main placeholder, and last calls setOneSignalTriggers.
 */
package ch.mitaza.android.presentation.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.BaseToolbarActivity;

public class SettingsActivity extends BaseToolbarActivity {

    /**
     * Builds an explicit Intent that targets this activity, so callers can start it without naming
     * its class.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        initToolbar(getString(R.string.overflow_settings));

        NotificationsSettingsFragment settingsFragment = NotificationsSettingsFragment.Companion.newInstance();
        // Uses replace rather than add, so when onCreate runs again after recreation a fresh
        // fragment swaps in instead of stacking a second one; commit applies the change
        // asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_placeholder, settingsFragment, settingsFragment.getTAG_SETTINGS_FRAGMENT()).commit();

        setOneSignalTriggers();
    }
}
