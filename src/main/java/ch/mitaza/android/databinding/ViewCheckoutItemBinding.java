/*
 * Inflates view_checkout_item, whose root is a CardView, and holds its gift-name editor, image,
 * delivery date, description, both prices, quantity, title and divider as final fields. Either
 * inflate overload inflates detached, adds the root to the parent when asked, and passes it to
 * bind. bind looks up the nine children one after another through ViewBindings.findChildViewById
 * and returns an instance only when every one was found. getRoot returns the card itself, which is
 * what a caller adds to a container when it inflated without attaching.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.customviews.EditGiftNameView;

/**
 * Holds the views of view_checkout_item (written by hand in the form view binding generates).
 */
public final class ViewCheckoutItemBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the inflated root to it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EditGiftNameView editGiftNameView;

  @NonNull
  public final ImageView ivCheckoutItem;

  @NonNull
  public final TextView tvDeliveryDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDiscountedPrice;

  @NonNull
  public final TextView tvFullPrice;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View verticalDivider;

  private ViewCheckoutItemBinding(@NonNull CardView rootView, @NonNull EditGiftNameView editGiftNameView, @NonNull ImageView ivCheckoutItem, @NonNull TextView tvDeliveryDate, @NonNull TextView tvDescription, @NonNull TextView tvDiscountedPrice, @NonNull TextView tvFullPrice, @NonNull TextView tvQuantity, @NonNull TextView tvTitle, @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.editGiftNameView = editGiftNameView;
    this.ivCheckoutItem = ivCheckoutItem;
    this.tvDeliveryDate = tvDeliveryDate;
    this.tvDescription = tvDescription;
    this.tvDiscountedPrice = tvDiscountedPrice;
    this.tvFullPrice = tvFullPrice;
    this.tvQuantity = tvQuantity;
    this.tvTitle = tvTitle;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the inflater never adds the view itself; the parent only
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.view_checkout_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckoutItemBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still identifies the first view that
    // was not found. For example, if tv_quantity is absent, the six lookups before it succeed, id
    // stays at R.id.tv_quantity and the exception message ends with that ID's resource name.
    int id;
    missingId: {
      id = R.id.edit_gift_name_view;
      EditGiftNameView editGiftNameView = ViewBindings.findChildViewById(rootView, id);
      if (editGiftNameView == null) {
        break missingId;
      }

      id = R.id.iv_checkout_item;
      ImageView ivCheckoutItem = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckoutItem == null) {
        break missingId;
      }

      id = R.id.tv_delivery_date;
      TextView tvDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryDate == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_discounted_price;
      TextView tvDiscountedPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountedPrice == null) {
        break missingId;
      }

      id = R.id.tv_full_price;
      TextView tvFullPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFullPrice == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vertical_divider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a CardView, even when all
      // children were found.
      return new ViewCheckoutItemBinding((CardView) rootView, editGiftNameView, ivCheckoutItem, tvDeliveryDate, tvDescription, tvDiscountedPrice, tvFullPrice, tvQuantity, tvTitle, verticalDivider);
    }
    // getResourceName yields the full package:type/entry form, and throws
    // Resources.NotFoundException instead if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
