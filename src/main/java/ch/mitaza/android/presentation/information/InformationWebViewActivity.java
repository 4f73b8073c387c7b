/*
 * Hosts one InformationWebViewFragment under the toolbar, for a URL that buildIntent stores in the
 * intent under "url".
 */
package ch.mitaza.android.presentation.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.BaseToolbarActivity;

import java.util.Objects;

public class InformationWebViewActivity extends BaseToolbarActivity {

    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(context, InformationWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        initToolbar(getString(R.string.app_name));

        // With no extras at all, requireNonNull throws NullPointerException; extras without a url
        // reach the explicit check below.
        String url = Objects.requireNonNull(this.getIntent().getExtras()).getString("url", null);
        if (url == null) {
            throw new IllegalArgumentException("InformationWebViewActivity requires an URL");
        }

        // A fragment is added on the first onCreate call only, into fragment_container.
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the earlier fragment itself, so adding
            // again would put a second copy in the container.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, InformationWebViewFragment.newInstance(url))
                    .commit();
        }
    }
}
