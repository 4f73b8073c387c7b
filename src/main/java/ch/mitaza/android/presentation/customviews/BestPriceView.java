/*
 * Vertical LinearLayout whose whole content comes from the best_price layout. All three
 * constructors run init.
 */
package ch.mitaza.android.presentation.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ch.mitaza.android.R;

public class BestPriceView extends LinearLayout {

    public BestPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BestPriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BestPriceView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing true attaches the inflated content to this view, so the view needs no children
        // of its own.
        LayoutInflater.from(getContext()).inflate(R.layout.best_price, this, true);
        setOrientation(VERTICAL);
    }
}
