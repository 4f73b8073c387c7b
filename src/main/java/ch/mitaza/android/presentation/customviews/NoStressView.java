/*
 * Inflates a fixed layout into a vertical, centred linear layout and adds no behaviour of its own.
 * Every constructor runs the same init, so the view looks the same whether built in code or from
 * XML.
 */
package ch.mitaza.android.presentation.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import ch.mitaza.android.R;

public class NoStressView extends LinearLayout {

    public NoStressView(Context context) {
        super(context);
        init();
    }

    public NoStressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoStressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.no_stress, this, true);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
    }
}
