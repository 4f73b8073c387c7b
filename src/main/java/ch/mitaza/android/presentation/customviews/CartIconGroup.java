/*
 * Cart icon with an item-count badge and a countdown. init inflates the layout and takes the
 * CartInteractor from the application component, so the application context must be MyApp. While
 * the view is attached, it subscribes to the cart. Each result updates the badge count and the
 * countdown; an error resets both to zero. The subscription is cleared on detach.
 */
package ch.mitaza.android.presentation.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.transition.TransitionManager;

import ch.mitaza.android.MyApp;
import ch.mitaza.android.R;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.presentation.customviews.countdown.view.CartIconCountDownView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CartIconGroup extends FrameLayout {

    private TextView label;
    private FrameLayout frameLayout;
    private CartIconCountDownView cartCountDownView;

    private boolean isTablet;
    private CartInteractor cartInteractor;
    private int cartItemsNumber;

    /**
     * Holds the subscription made on attach. It is cleared, not disposed, on detach, so the same
     * container can be reused if the view is attached again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public CartIconGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public CartIconGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CartIconGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartIconGroup(Context context) {
        super(context);
        init();
    }

    private void init() {
        isTablet = getResources().getBoolean(R.bool.IS_TABLET);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cart_icon_layout, this, true);
        label = view.findViewById(R.id.tv_cart_item_count);
        frameLayout = view.findViewById(R.id.frame_layout);
        if (isTablet) {
            // These paddings are raw pixel values, not dp.
            label.setPadding(8, 0, 8, 0);
            frameLayout.setPadding(8, 8, 3, 0);
        }
        cartCountDownView = view.findViewById(R.id.cart_count_down_view);

        this.cartInteractor = ((MyApp) getContext().getApplicationContext()).getApplicationComponent().provideCartInteractor();
    }

    /**
     * beginDelayedTransition animates the badge changing visibility or text. A count of zero or
     * less hides the badge.
     */
    private void showCartItemsCount() {
        TransitionManager.beginDelayedTransition(CartIconGroup.this);
        if (cartItemsNumber > 0) {
            label.setVisibility(VISIBLE);
            label.setText(String.valueOf(cartItemsNumber));
        } else {
            label.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        compositeDisposable.add(
                cartInteractor.getCart()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                cart -> {
                                    cartItemsNumber = cart.getTotalItems();
                                    // Results already arrive on the main thread. post defers the
                                    // badge update to a later pass of the message loop.
                                    post(this::showCartItemsCount);
                                    // Remaining seconds are converted to milliseconds, for example
                                    // 90 s becomes 90000 ms.
                                    cartCountDownView.setRemainingTimeInMillis(TimeUnit.SECONDS.toMillis(cart.getRemainingSeconds()), null);
                                },
                                throwable -> {
                                    // On error the badge is hidden and the countdown is set to
                                    // zero, as if the cart were empty.
                                    cartItemsNumber = 0;
                                    post(this::showCartItemsCount);
                                    cartCountDownView.setRemainingTimeInMillis(0L, null);
                                }));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops cart updates once the view leaves the window, so a detached view no longer reacts
        // to cart results.
        compositeDisposable.clear();
        super.onDetachedFromWindow();
    }
}
