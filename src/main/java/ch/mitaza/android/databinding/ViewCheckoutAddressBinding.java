/*
 * Binds view_checkout_address, a RelativeLayout with four TextViews and a btn_change_address
 * button. The inflate overloads inflate the layout and call bind, which finds each view with
 * View.findViewById in a fixed order and throws a NullPointerException naming the first id not
 * found. The class does not implement ViewBinding, and its root is typed as RelativeLayout rather
 * than LinearLayout.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ch.mitaza.android.R;

/**
 * Holds the views of view_checkout_address (written by hand in the form view binding generates).
 */
public final class ViewCheckoutAddressBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAddressType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStreet;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final Button btnChangeAddress;

  private ViewCheckoutAddressBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvAddressType, @NonNull TextView tvName, @NonNull TextView tvStreet, @NonNull TextView tvCity, @NonNull Button btnChangeAddress) {
    this.rootView = rootView;
    this.tvAddressType = tvAddressType;
    this.tvName = tvName;
    this.tvStreet = tvStreet;
    this.tvCity = tvCity;
    this.btnChangeAddress = btnChangeAddress;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's RelativeLayout rather than parent,
    // which bind's cast needs; addView then attaches it when asked, requiring a non-null parent.
    View root = inflater.inflate(R.layout.view_checkout_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckoutAddressBinding bind(@NonNull View rootView) {
    // Order is tv_address_type, tv_name, tv_street, tv_city, btn_change_address; id holds the
    // current one, so a missing tv_city is reported even if btn_change_address is also missing.
    int id;
    missingId: {
      id = R.id.tv_address_type;
      TextView tvAddressType = rootView.findViewById(id);
      if (tvAddressType == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_street;
      TextView tvStreet = rootView.findViewById(id);
      if (tvStreet == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.btn_change_address;
      Button btnChangeAddress = rootView.findViewById(id);
      if (btnChangeAddress == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new ViewCheckoutAddressBinding((RelativeLayout) rootView, tvAddressType, tvName, tvStreet, tvCity, btnChangeAddress);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
