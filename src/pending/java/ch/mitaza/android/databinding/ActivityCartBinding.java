/*
 * Holds typed references to the cart screen's views, inflated from R.layout.activity_cart with a
 * RelativeLayout root. Both inflate overloads inflate without attaching, optionally add the root
 * to the parent, and then call bind. bind looks up each required child by id and wraps the app bar
 * and empty-view includes in their own binding classes before building the instance. If any child
 * is absent it throws a NullPointerException naming that resource, so a partly filled binding is
 * never returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.customviews.CartCheckoutSummaryView;
import ch.mitaza.android.presentation.customviews.countdown.view.CartCountDownView;

public final class ActivityCartBinding {
  /**
   * Private and reached through getRoot; bind casts the given view to RelativeLayout, so a layout
   * with another root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding, built by ReusableAppBarLayoutNoTabsBinding.bind from the child with id
   * app_bar_layout, not a raw View.
   */
  @NonNull
  public final ReusableAppBarLayoutNoTabsBinding appBarLayout;

  @NonNull
  public final Button btnCheckout;

  @NonNull
  public final CartCheckoutSummaryView cartSummary;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final CartCountDownView countDown;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Also a nested binding, built by CartEmptyViewLayoutBinding.bind from the child with id
   * rl_empty_view.
   */
  @NonNull
  public final CartEmptyViewLayoutBinding rlEmptyView;

  private ActivityCartBinding(@NonNull RelativeLayout rootView,
      @NonNull ReusableAppBarLayoutNoTabsBinding appBarLayout, @NonNull Button btnCheckout,
      @NonNull CartCheckoutSummaryView cartSummary, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull CartCountDownView countDown, @NonNull RecyclerView recyclerView,
      @NonNull CartEmptyViewLayoutBinding rlEmptyView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnCheckout = btnCheckout;
    this.cartSummary = cartSummary;
    this.coordinatorLayout = coordinatorLayout;
    this.countDown = countDown;
    this.recyclerView = recyclerView;
    this.rlEmptyView = rlEmptyView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the returned root is detached and gets no layout params generated from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent; attaching is done by hand afterwards. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and reports its id.
    int id;
    // Each lookup stores its id before searching, so after a break id still holds the one that
    // failed: a missing count_down leaves id as R.id.count_down and the message names that
    // resource.
    missingId: {
      id = R.id.app_bar_layout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Wrapped as soon as the lookup succeeds, before the later children are checked.
      ReusableAppBarLayoutNoTabsBinding binding_appBarLayout = ReusableAppBarLayoutNoTabsBinding.bind(appBarLayout);

      id = R.id.btn_checkout;
      Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.cart_summary;
      CartCheckoutSummaryView cartSummary = ViewBindings.findChildViewById(rootView, id);
      if (cartSummary == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.count_down;
      CartCountDownView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_empty_view;
      View rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }
      // Last include; it is wrapped only after all six earlier lookups passed.
      CartEmptyViewLayoutBinding binding_rlEmptyView = CartEmptyViewLayoutBinding.bind(rlEmptyView);

      // Reached only when all seven children were found.
      return new ActivityCartBinding((RelativeLayout) rootView, binding_appBarLayout, btnCheckout,
          cartSummary, coordinatorLayout, countDown, recyclerView, binding_rlEmptyView);
    }
    // getResourceName turns the int id into its readable package:type/entry name for the message,
    // and runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
