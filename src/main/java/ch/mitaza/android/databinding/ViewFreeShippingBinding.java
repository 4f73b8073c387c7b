/*
 * Inflates the view_free_shipping merge layout into a caller's container and binds its two texts,
 * the free-shipping line and its fine print. inflate attaches the children to parent and binds
 * parent, so getRoot is the container itself. bind throws a NullPointerException naming the first
 * missing ID.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

/**
 * Holds the views of view_free_shipping (a merge layout). Its root is the parent the layout was
 * inflated into, and every field is non-null once an instance exists.
 */
public final class ViewFreeShippingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvFreeShipping;

  @NonNull
  public final TextView tvFreeShippingFinePrint;

  private ViewFreeShippingBinding(@NonNull View rootView, @NonNull TextView tvFreeShipping, @NonNull TextView tvFreeShippingFinePrint) {
    this.rootView = rootView;
    this.tvFreeShipping = tvFreeShipping;
    this.tvFreeShippingFinePrint = tvFreeShippingFinePrint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFreeShippingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout needs a parent to receive its children, so null is refused here with the
    // message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Calling this again on the same parent adds a second copy of the children.
    inflater.inflate(R.layout.view_free_shipping, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFreeShippingBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing fine-print view is reported by its own name
    // even after the first lookup passed.
    int id;
    missingId: {
      id = R.id.tv_free_shipping;
      TextView tvFreeShipping = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeShipping == null) {
        break missingId;
      }

      id = R.id.tv_free_shipping_fine_print;
      TextView tvFreeShippingFinePrint = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeShippingFinePrint == null) {
        break missingId;
      }

      return new ViewFreeShippingBinding(rootView, tvFreeShipping, tvFreeShippingFinePrint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
