/*
 * Shows one FAQ entry, with the question in a TextView and the answer passed to
 * WebViewDescriptionView. Both values arrive as intent extras. Callers should build the intent
 * with buildIntent so the extra keys match the ones onCreate reads.
 */
package ch.mitaza.android.presentation.faq.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.BaseToolbarActivity;
import ch.mitaza.android.presentation.dealproduct.view.WebViewDescriptionView;

public class FaqDetailsActivity extends BaseToolbarActivity {

    /**
     * Shared by buildIntent and onCreate so that writer and reader use the same extra names.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_DESCRIPTION = "key_description";

    public static Intent buildIntent(Context context, String title,
                                     String description) {
        Intent intent = new Intent(context, FaqDetailsActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_DESCRIPTION, description);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_details);
        initToolbar(getString(R.string.help));

        TextView questionTv = findViewById(R.id.tv_question);
        WebViewDescriptionView descriptionView = findViewById(R.id.web_view_description_view);

        // getStringExtra returns null for a missing extra, and that null is passed straight to
        // both views.
        questionTv.setText(getIntent().getStringExtra(KEY_TITLE));
        descriptionView.setData(getIntent().getStringExtra(KEY_DESCRIPTION));
    }
}
