/*
 * Wraps the activity_payment_method view tree, whose one bound child is an included footer bound
 * through CheckoutFooterButtonsBinding. Like ActivityMapsBinding, it does not implement
 * ViewBinding and searches with the root's own findViewById.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ch.mitaza.android.R;

/**
 * Holds the views of activity_payment_method (written by hand in the form view binding generates).
 */
public final class ActivityPaymentMethodBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckoutFooterButtonsBinding llFooter;

  private ActivityPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull CheckoutFooterButtonsBinding llFooter) {
    this.rootView = rootView;
    this.llFooter = llFooter;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_footer;
      // findViewById on the root also matches the root itself, unlike the ViewBindings lookup used
      // by the other bindings here.
      View llFooterView = rootView.findViewById(id);
      if (llFooterView == null) {
        break missingId;
      }
      CheckoutFooterButtonsBinding llFooter = CheckoutFooterButtonsBinding.bind(llFooterView);

      // Requires a LinearLayout root; any other type throws ClassCastException.
      return new ActivityPaymentMethodBinding((LinearLayout) rootView, llFooter);
    }
    // ll_footer is the only lookup, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
