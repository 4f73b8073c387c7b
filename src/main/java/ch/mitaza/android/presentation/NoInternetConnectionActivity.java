/*
 * Shows a fixed no-connection message and returns to MainActivity as soon as connectivity is
 * available. Each onResume checks the connection directly. If still offline, it registers a
 * connectivity broadcast receiver, which on a positive check performs the same return and
 * unregisters itself. onPause unregisters the receiver, and the registration flag keeps repeated
 * unregister calls from reaching the framework twice. The title and subtitle views are looked up
 * in onPostCreate, after the layout set in onCreate exists.
 */
package ch.mitaza.android.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Objects;

import ch.mitaza.android.R;
import ch.mitaza.android.logging.NewRelicEventDispatcher;
import ch.mitaza.android.presentation.main.view.MainActivity;
import ch.mitaza.android.util.ConnectionUtils;

/**
 * No Internet Connection Activity : displays a message regarding a connection error
 */
public class NoInternetConnectionActivity extends MitaZaActivity {

    /**
     * Matches the framework connectivity broadcast; the receiver also checks the action before
     * acting.
     */
    final IntentFilter mConnectionChangeFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

    private TextView mNoInternetConnectionTitleField;
    private TextView mNoInternetConnectionSubtitleField;
    private boolean mIsConnectionReceiverRegistered;


    //--- <private methods>

    private final BroadcastReceiver mConnectionChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the connectivity action and only when a fresh check reports a
            // connection; other broadcasts leave the screen and the registration unchanged.
            if (intent != null && Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (ConnectionUtils.getInternetConnection(getApplicationContext())) {
                    goBackToPreviousActivity();
                    unregisterBroadcastReceiver();
                }
            }
        }
    };

    /**
     * Carries this activity's extras over to MainActivity, so whatever was passed here is handed
     * on; CLEAR_TOP closes activities above an existing MainActivity in the task instead of
     * stacking a new one on top.
     */
    private void goBackToPreviousActivity() {
        final Intent intent = new Intent(this, MainActivity.class);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        finish();
        startActivity(intent);
    }

    private void unregisterBroadcastReceiver() {
        try {
            if (mIsConnectionReceiverRegistered) {
                // Cleared before unregistering, so a second call (receiver, then onPause) does
                // nothing even if the first unregister threw.
                mIsConnectionReceiverRegistered = false;
                unregisterReceiver(mConnectionChangedReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    //--- </private methods>


    //--- <override methods>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet_connection_layout);

        NewRelicEventDispatcher.INSTANCE.sendNoInternetEvent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        mNoInternetConnectionTitleField = null;
        mNoInternetConnectionSubtitleField = null;
    }


    @Override
    protected void onPause() {
        super.onPause();
        unregisterBroadcastReceiver();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mNoInternetConnectionTitleField = findViewById(R.id.tv_title);
        mNoInternetConnectionSubtitleField = findViewById(R.id.subtitle);

        mNoInternetConnectionTitleField.setText(getApplicationContext().getResources().getString(R.string.no_internet_connection_title));
        mNoInternetConnectionSubtitleField.setText(getApplicationContext().getResources().getString(R.string.no_internet_connection_subtitle));
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Starts from unregistered, because onPause has already removed any earlier registration.
        mIsConnectionReceiverRegistered = false;

        if (ConnectionUtils.getInternetConnection(getApplicationContext()))
            goBackToPreviousActivity();
        else {
            mIsConnectionReceiverRegistered = true;
            registerReceiver(mConnectionChangedReceiver, mConnectionChangeFilter);
        }
    }

    //--- </override methods>
}
