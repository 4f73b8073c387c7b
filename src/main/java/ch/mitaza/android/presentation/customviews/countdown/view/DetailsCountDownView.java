/*
 * Countdown view that inflates the details layout and hands its text view to
 * AbstractCountDownView. CartCountDownView extends it to reuse the same layout with a different
 * view model.
 */
package ch.mitaza.android.presentation.customviews.countdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import ch.mitaza.android.R;

public class DetailsCountDownView extends AbstractCountDownView {

    private TextView textView;

    public DetailsCountDownView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_details_countdown, this, true);
        // Stays null until init has run at the end of each constructor.
        textView = findViewById(R.id.text_view);
    }

    public DetailsCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    TextView getTextView() {
        return textView;
    }

}
