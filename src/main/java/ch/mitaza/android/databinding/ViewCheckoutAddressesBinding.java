/*
 * Inflates view_checkout_addresses and exposes its shipping address view, same-address switch,
 * billing address view and warning text as final fields. Both inflate overloads inflate detached,
 * add the root to the parent only on request, and then hand it to bind. bind looks up the children
 * in a fixed order and either builds the instance or throws naming the first ID it could not find.
 * The class does not implement ViewBinding, so getRoot is a plain method and instances cannot be
 * passed where that type is expected.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import ch.mitaza.android.R;
import ch.mitaza.android.presentation.checkout.confirmation.view.CheckoutAddressView;

/**
 * Holds the views of view_checkout_addresses (written by hand in the form view binding generates).
 */
public final class ViewCheckoutAddressesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckoutAddressView checkoutAddressShipping;

  @NonNull
  public final SwitchCompat switchSameShippingAddress;

  @NonNull
  public final CheckoutAddressView checkoutAddressBilling;

  @NonNull
  public final TextView tvWarning;

  private ViewCheckoutAddressesBinding(@NonNull LinearLayout rootView, @NonNull CheckoutAddressView checkoutAddressShipping, @NonNull SwitchCompat switchSameShippingAddress, @NonNull CheckoutAddressView checkoutAddressBilling, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.checkoutAddressShipping = checkoutAddressShipping;
    this.switchSameShippingAddress = switchSameShippingAddress;
    this.checkoutAddressBilling = checkoutAddressBilling;
    this.tvWarning = tvWarning;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutAddressesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attaching off lets the root's layout parameters be built for that
    // parent without adding it yet; the add happens below only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.view_checkout_addresses, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckoutAddressesBinding bind(@NonNull View rootView) {
    // id holds the ID of the lookup in progress, so when a lookup breaks out of the labelled block
    // it names the missing view.
    int id;
    missingId: {
      id = R.id.checkout_address_shipping;
      CheckoutAddressView checkoutAddressShipping = rootView.findViewById(id);
      if (checkoutAddressShipping == null) {
        break missingId;
      }

      id = R.id.switch_same_shipping_address;
      SwitchCompat switchSameShippingAddress = rootView.findViewById(id);
      if (switchSameShippingAddress == null) {
        break missingId;
      }

      id = R.id.checkout_address_billing;
      CheckoutAddressView checkoutAddressBilling = rootView.findViewById(id);
      if (checkoutAddressBilling == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = rootView.findViewById(id);
      if (tvWarning == null) {
        break missingId;
      }

      return new ViewCheckoutAddressesBinding((LinearLayout) rootView, checkoutAddressShipping, switchSameShippingAddress, checkoutAddressBilling, tvWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
