/*
 * Compact cart countdown that inflates its own layout, drops all padding and formats time with the
 * cart-icon string. Both constructors run init after the superclass constructor, so the text view
 * is only available from then on.
 */
package ch.mitaza.android.presentation.customviews.countdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.customviews.countdown.viewmodel.CartCountDownViewModelImpl;
import ch.mitaza.android.presentation.customviews.countdown.viewmodel.CountDownViewModel;

public class CartIconCountDownView extends AbstractCountDownView {

    private TextView textView;

    public CartIconCountDownView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Attaches the inflated layout directly to this view, so text_view can be found right
        // after.
        LayoutInflater.from(getContext()).inflate(R.layout.view_cart_countdown, this, true);
        textView = findViewById(R.id.text_view);
        setPadding(0, 0, 0, 0);
    }

    public CartIconCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    TextView getTextView() {
        return textView;
    }

    @Override
    protected CountDownViewModel getViewModel() {
        // The cart-icon string differs from CartCountDownView's string, and it is the only
        // difference between the two view models.
        return new CartCountDownViewModelImpl(getResources(), R.string.countdown_cart_icon);
    }

}
