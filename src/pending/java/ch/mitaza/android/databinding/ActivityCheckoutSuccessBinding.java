/*
 * Gives the checkout success screen typed access to its views, inflated from
 * R.layout.activity_checkout_success with a RelativeLayout root. inflate produces the root
 * detached, adds it to the parent only on request, and hands it to bind. bind resolves seven
 * children in a fixed order: the app bar include, the continue-shopping button, the items view,
 * the details view, the coordinator, the gift view and the nested scroll view. The first one
 * missing stops the search and raises a NullPointerException with its resource name; otherwise the
 * filled binding is returned.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.customviews.CheckoutSuccessDetailsView;
import ch.mitaza.android.presentation.customviews.GiftEarnedView;
import ch.mitaza.android.presentation.customviews.checkoutitems.view.CheckoutItemsView;

public final class ActivityCheckoutSuccessBinding {
  /**
   * Private; exposed via getRoot. It is the view passed to bind, cast to RelativeLayout, so
   * another root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding made by ReusableAppBarLayoutNoTabsBinding.bind from the app_bar_layout child,
   * the same include type the cart and collection screens use.
   */
  @NonNull
  public final ReusableAppBarLayoutNoTabsBinding appBarLayout;

  @NonNull
  public final Button btnContinueShopping;

  @NonNull
  public final CheckoutItemsView checkoutItemsView;

  @NonNull
  public final CheckoutSuccessDetailsView checkoutSuccessDetailsView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final GiftEarnedView giftEarnedView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  private ActivityCheckoutSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ReusableAppBarLayoutNoTabsBinding appBarLayout,
      @NonNull Button btnContinueShopping, @NonNull CheckoutItemsView checkoutItemsView,
      @NonNull CheckoutSuccessDetailsView checkoutSuccessDetailsView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull GiftEarnedView giftEarnedView,
      @NonNull NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnContinueShopping = btnContinueShopping;
    this.checkoutItemsView = checkoutItemsView;
    this.checkoutSuccessDetailsView = checkoutSuccessDetailsView;
    this.coordinatorLayout = coordinatorLayout;
    this.giftEarnedView = giftEarnedView;
    this.nestedScrollView = nestedScrollView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckoutSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the layout root; with true it would return the
    // parent, and bind would then search from the wrong view. Attaching by hand needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.activity_checkout_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckoutSuccessBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and reports its id.
    int id;
    // Every step writes id before its lookup, so a break leaves the failing id behind; a missing
    // gift_earned_view, for example, leaves id as R.id.gift_earned_view for the message below.
    missingId: {
      id = R.id.app_bar_layout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The include is wrapped immediately, so its binding exists before the remaining six
      // children are checked.
      ReusableAppBarLayoutNoTabsBinding binding_appBarLayout = ReusableAppBarLayoutNoTabsBinding.bind(appBarLayout);

      id = R.id.btn_continue_shopping;
      Button btnContinueShopping = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueShopping == null) {
        break missingId;
      }

      id = R.id.checkout_items_view;
      CheckoutItemsView checkoutItemsView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemsView == null) {
        break missingId;
      }

      id = R.id.checkout_success_details_view;
      CheckoutSuccessDetailsView checkoutSuccessDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessDetailsView == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.gift_earned_view;
      GiftEarnedView giftEarnedView = ViewBindings.findChildViewById(rootView, id);
      if (giftEarnedView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Only reached when none of the seven lookups broke out of the block.
      return new ActivityCheckoutSuccessBinding((RelativeLayout) rootView, binding_appBarLayout,
          btnContinueShopping, checkoutItemsView, checkoutSuccessDetailsView, coordinatorLayout,
          giftEarnedView, nestedScrollView);
    }
    // Converts the numeric id to its resource name for the message; this runs only after a failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
