/*
 * Countdown view for channels that inflates its own layout onto a channel-label background with
 * horizontal orientation. It does not override getViewModel, so the superclass view model decides
 * the text.
 */
package ch.mitaza.android.presentation.customviews.countdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import ch.mitaza.android.R;

public class ChannelCountDownView extends AbstractCountDownView {

    private TextView textView;


    public ChannelCountDownView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_channel_countdown, this, true);
        textView = findViewById(R.id.text_view);
        // The background is set in code, so it replaces any background set from XML attributes.
        setBackgroundResource(R.drawable.bkg_channel_label_left);
        setOrientation(HORIZONTAL);
    }

    public ChannelCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    TextView getTextView() {
        return textView;
    }


}
