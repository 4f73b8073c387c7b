/*
 * Binds the button and the items-in-cart badge that btn_quick_add_to_cart adds to an existing
 * parent. inflate merges the layout's children into the given parent and then binds that parent,
 * so the binding's root is the caller's container.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.mitaza.android.R;

/**
 * View binding for the merge layout btn_quick_add_to_cart: the add button and the items-in-cart
 * badge; the root is the parent the layout was inflated into.
 */
public final class BtnQuickAddToCartBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final TextView tvItemsInCart;

  private BtnQuickAddToCartBinding(@NonNull View rootView, @NonNull Button btn,
      @NonNull TextView tvItemsInCart) {
    this.rootView = rootView;
    this.btn = btn;
    this.tvItemsInCart = tvItemsInCart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BtnQuickAddToCartBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked despite @NonNull because the annotation is not enforced at run time. A merge layout
    // has no root of its own and cannot be inflated without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, which a merge layout needs.
    inflater.inflate(R.layout.btn_quick_add_to_cart, parent);
    return bind(parent);
  }

  @NonNull
  public static BtnQuickAddToCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.tvItemsInCart;
      TextView tvItemsInCart = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsInCart == null) {
        break missingId;
      }

      // No cast: the root stays a plain View because it is whatever parent was passed.
      return new BtnQuickAddToCartBinding(rootView, btn, tvItemsInCart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
