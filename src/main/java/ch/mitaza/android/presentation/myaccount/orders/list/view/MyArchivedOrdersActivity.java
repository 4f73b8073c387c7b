/*
 * Screen that shows the archived-orders layout under a toolbar titled with the archived-orders
 * string.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.view;

import android.os.Bundle;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.BaseToolbarActivity;

public final class MyArchivedOrdersActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first because Android requires super.onCreate before the activity sets its content.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archived_orders);
        initToolbar(getString(R.string.order_archived_orders));
    }
}
