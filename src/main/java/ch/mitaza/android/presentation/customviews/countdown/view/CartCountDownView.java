/*
 * Countdown view that uses the details layout but swaps in a cart view model, which formats the
 * remaining time with the cart string resource.
 */
package ch.mitaza.android.presentation.customviews.countdown.view;

import android.content.Context;
import android.util.AttributeSet;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.customviews.countdown.viewmodel.CartCountDownViewModelImpl;
import ch.mitaza.android.presentation.customviews.countdown.viewmodel.CountDownViewModel;

public class CartCountDownView extends DetailsCountDownView {
    public CartCountDownView(Context context) {
        super(context);
    }

    public CartCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected CountDownViewModel getViewModel() {
        // A new view model is built on each call, and it formats with R.string.countdown_cart.
        return new CartCountDownViewModelImpl(getResources(), R.string.countdown_cart);
    }

}
