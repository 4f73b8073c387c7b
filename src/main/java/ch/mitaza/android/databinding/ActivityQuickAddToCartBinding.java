/*
 * Wraps the activity_quick_add_to_cart view tree: the toolbar, product image, title, full and
 * discounted prices, variants label and list, a QuantityPickerView and an AddToCartButton. bind
 * resolves the nine views in declaration order and constructs the binding only if each one is
 * present. Otherwise it throws with the first missing id. inflate builds the tree and defers to
 * bind. The ids here are camelCase, so the field names match them directly.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.mitaza.android.R;
import ch.mitaza.android.presentation.customviews.AddToCartButton;
import ch.mitaza.android.presentation.myaccount.orders.returns.make.QuantityPickerView;

/** View binding for layout activity_quick_add_to_cart: its views with ids; the root is the layout's LinearLayout. */
public final class ActivityQuickAddToCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the AppCompat Toolbar type. If a view of another class has this id, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvPriceFull;

  @NonNull
  public final TextView tvPriceDiscounted;

  @NonNull
  public final TextView tvVariantsLabel;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Custom views are found by id like any other view; bind checks only that they are present and
   * of the right type.
   */
  @NonNull
  public final QuantityPickerView quantityPicker;

  @NonNull
  public final AddToCartButton btnAddToCart;

  /**
   * Private; bind passes each found view in the same order as the lookups.
   */
  private ActivityQuickAddToCartBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ImageView imageView, @NonNull TextView tvProductTitle, @NonNull TextView tvPriceFull, @NonNull TextView tvPriceDiscounted, @NonNull TextView tvVariantsLabel, @NonNull RecyclerView recyclerView, @NonNull QuantityPickerView quantityPicker, @NonNull AddToCartButton btnAddToCart) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.imageView = imageView;
    this.tvProductTitle = tvProductTitle;
    this.tvPriceFull = tvPriceFull;
    this.tvPriceDiscounted = tvPriceDiscounted;
    this.tvVariantsLabel = tvVariantsLabel;
    this.recyclerView = recyclerView;
    this.quantityPicker = quantityPicker;
    this.btnAddToCart = btnAddToCart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickAddToCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickAddToCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; addView below attaches when requested, so bind gets
    // the inflated root.
    View root = inflater.inflate(R.layout.activity_quick_add_to_cart, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickAddToCartBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that failed.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvProductTitle;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tvPriceFull;
      TextView tvPriceFull = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceFull == null) {
        break missingId;
      }

      id = R.id.tvPriceDiscounted;
      TextView tvPriceDiscounted = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDiscounted == null) {
        break missingId;
      }

      id = R.id.tvVariantsLabel;
      TextView tvVariantsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVariantsLabel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.quantityPicker;
      // The generic lookup returns whatever view has this id. If that view is not a
      // QuantityPickerView, the assignment throws ClassCastException rather than leaving the field
      // null.
      QuantityPickerView quantityPicker = ViewBindings.findChildViewById(rootView, id);
      if (quantityPicker == null) {
        break missingId;
      }

      id = R.id.btnAddToCart;
      AddToCartButton btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded; the cast requires a LinearLayout root.
      return new ActivityQuickAddToCartBinding((LinearLayout) rootView, toolbar, imageView, tvProductTitle, tvPriceFull, tvPriceDiscounted, tvVariantsLabel, recyclerView, quantityPicker, btnAddToCart);
    }
    // For example, a tree that lacks tvVariantsLabel but has the five earlier views yields a name
    // ending in id/tvVariantsLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
