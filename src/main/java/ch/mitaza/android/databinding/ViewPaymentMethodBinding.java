/*
 * Holds typed references to a divider, an image and three text views of the payment method layout,
 * whose root must be a ConstraintLayout. inflate creates the layout detached, attaches it to
 * parent only when attachToParent is true, then binds the new root. bind checks the five ids in
 * turn and throws a NullPointerException naming the first one it cannot find.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

public final class ViewPaymentMethodBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvPaymentMethodHeader;

  @NonNull
  public final TextView tvPaymentMethodNumber;

  @NonNull
  public final TextView tvPaymentMethodType;

  private ViewPaymentMethodBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView iv, @NonNull TextView tvPaymentMethodHeader,
      @NonNull TextView tvPaymentMethodNumber, @NonNull TextView tvPaymentMethodType) {
    this.rootView = rootView;
    this.divider = divider;
    this.iv = iv;
    this.tvPaymentMethodHeader = tvPaymentMethodHeader;
    this.tvPaymentMethodNumber = tvPaymentMethodNumber;
    this.tvPaymentMethodType = tvPaymentMethodType;
  }

  @NonNull
  public static ViewPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      // divider is typed as plain View, so any view class under this id passes the lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_header;
      TextView tvPaymentMethodHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodHeader == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_number;
      TextView tvPaymentMethodNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodNumber == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_type;
      TextView tvPaymentMethodType = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodType == null) {
        break missingId;
      }

      // The root is cast only here, after all five children were found; a root of another class
      // throws ClassCastException.
      return new ViewPaymentMethodBinding((ConstraintLayout) rootView, divider, iv,
          tvPaymentMethodHeader, tvPaymentMethodNumber, tvPaymentMethodType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Even without attaching, passing parent lets the inflater build layout params for root from
    // parent's type, so the root's layout attributes are kept when addView attaches it.
    View root = inflater.inflate(R.layout.view_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
