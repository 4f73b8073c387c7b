/*
 * Inflates or binds the checkout confirmation layout and exposes its root LinearLayout plus eleven
 * custom and standard views. Both inflate overloads end in bind. bind looks each view up by id in
 * a fixed order and stops at the first one not found, throwing a NullPointerException that names
 * it. The constructor is private, so a caller only ever gets an instance whose fields are all set.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import ch.mitaza.android.R;
import ch.mitaza.android.presentation.checkout.confirmation.view.CheckoutAddressesView;
import ch.mitaza.android.presentation.checkout.confirmation.view.DiscountCodeView;
import ch.mitaza.android.presentation.checkout.confirmation.view.HotlineView;
import ch.mitaza.android.presentation.checkout.confirmation.view.PaymentMethodView;
import ch.mitaza.android.presentation.customviews.CartCheckoutDetailsView;
import ch.mitaza.android.presentation.customviews.CartCheckoutSummaryView;
import ch.mitaza.android.presentation.customviews.GiftEarnedView;
import ch.mitaza.android.presentation.customviews.checkoutitems.view.CheckoutItemsView;
import ch.mitaza.android.presentation.customviews.countdown.view.CartCountDownView;

/**
 * Holds the views of activity_checkout_confirmation (written by hand in the form view binding generates).
 */
public final class ActivityCheckoutConfirmationBinding {
  /**
   * Kept private and reached only through getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and set once by the constructor; bind calls the constructor
   * only after all eleven lookups succeed, so none is null.
   */
  @NonNull
  public final CartCountDownView countDown;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final GiftEarnedView checkoutGiftEarned;

  @NonNull
  public final CheckoutItemsView checkoutItemsView;

  @NonNull
  public final CheckoutAddressesView deliveryAddressView;

  @NonNull
  public final DiscountCodeView discountCodeView;

  @NonNull
  public final PaymentMethodView paymentMethodView;

  @NonNull
  public final HotlineView hotlineView;

  @NonNull
  public final CartCheckoutDetailsView checkoutDetailsView;

  @NonNull
  public final CartCheckoutSummaryView checkoutSummaryView;

  @NonNull
  public final Button btnConfirm;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private ActivityCheckoutConfirmationBinding(@NonNull LinearLayout rootView, @NonNull CartCountDownView countDown, @NonNull NestedScrollView nestedScrollView, @NonNull GiftEarnedView checkoutGiftEarned, @NonNull CheckoutItemsView checkoutItemsView, @NonNull CheckoutAddressesView deliveryAddressView, @NonNull DiscountCodeView discountCodeView, @NonNull PaymentMethodView paymentMethodView, @NonNull HotlineView hotlineView, @NonNull CartCheckoutDetailsView checkoutDetailsView, @NonNull CartCheckoutSummaryView checkoutSummaryView, @NonNull Button btnConfirm) {
    this.rootView = rootView;
    this.countDown = countDown;
    this.nestedScrollView = nestedScrollView;
    this.checkoutGiftEarned = checkoutGiftEarned;
    this.checkoutItemsView = checkoutItemsView;
    this.deliveryAddressView = deliveryAddressView;
    this.discountCodeView = discountCodeView;
    this.paymentMethodView = paymentMethodView;
    this.hotlineView = hotlineView;
    this.checkoutDetailsView = checkoutDetailsView;
    this.checkoutSummaryView = checkoutSummaryView;
    this.btnConfirm = btnConfirm;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckoutConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and only then added when asked; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_checkout_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckoutConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out with id set to the view that was missing, so the
    // message below names that view; later ids are not checked.
    missingId: {
      // Lookups run in field order, so if both count_down and btn_confirm were missing, the error
      // would name count_down.
      id = R.id.count_down;
      CartCountDownView countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      // findViewById searches the whole tree under the root, so these views need not be direct
      // children of the LinearLayout.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.checkout_gift_earned;
      GiftEarnedView checkoutGiftEarned = rootView.findViewById(id);
      if (checkoutGiftEarned == null) {
        break missingId;
      }

      id = R.id.checkout_items_view;
      CheckoutItemsView checkoutItemsView = rootView.findViewById(id);
      if (checkoutItemsView == null) {
        break missingId;
      }

      id = R.id.delivery_address_view;
      CheckoutAddressesView deliveryAddressView = rootView.findViewById(id);
      if (deliveryAddressView == null) {
        break missingId;
      }

      id = R.id.discount_code_view;
      DiscountCodeView discountCodeView = rootView.findViewById(id);
      if (discountCodeView == null) {
        break missingId;
      }

      id = R.id.payment_method_view;
      PaymentMethodView paymentMethodView = rootView.findViewById(id);
      if (paymentMethodView == null) {
        break missingId;
      }

      id = R.id.hotline_view;
      HotlineView hotlineView = rootView.findViewById(id);
      if (hotlineView == null) {
        break missingId;
      }

      id = R.id.checkout_details_view;
      CartCheckoutDetailsView checkoutDetailsView = rootView.findViewById(id);
      if (checkoutDetailsView == null) {
        break missingId;
      }

      id = R.id.checkout_summary_view;
      CartCheckoutSummaryView checkoutSummaryView = rootView.findViewById(id);
      if (checkoutSummaryView == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor below means all eleven views were found.
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Casts the root, so a layout whose root is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityCheckoutConfirmationBinding((LinearLayout) rootView, countDown, nestedScrollView, checkoutGiftEarned, checkoutItemsView, deliveryAddressView, discountCodeView, paymentMethodView, hotlineView, checkoutDetailsView, checkoutSummaryView, btnConfirm);
    }
    // getResourceName gives the full name, e.g. "ch.mitaza.android:id/btn_confirm" for a missing
    // confirm button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
