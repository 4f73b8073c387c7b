/*
 * Binds view_cart_category_header, a LinearLayout holding four TextViews: tv_category_title,
 * tv_min_order, tv_min_order_add_more and tv_warning_message. inflate creates the header and
 * passes its root to bind. bind finds the views below the root with ViewBindings.findChildViewById
 * in that order and throws a NullPointerException naming the first id that is absent.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

/**
 * Holds the views of view_cart_category_header (written by hand in the form view binding generates).
 */
public final class ViewCartCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvMinOrder;

  @NonNull
  public final TextView tvMinOrderAddMore;

  @NonNull
  public final TextView tvWarningMessage;

  private ViewCartCategoryHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCategoryTitle, @NonNull TextView tvMinOrder, @NonNull TextView tvMinOrderAddMore, @NonNull TextView tvWarningMessage) {
    this.rootView = rootView;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvMinOrder = tvMinOrder;
    this.tvMinOrderAddMore = tvMinOrderAddMore;
    this.tvWarningMessage = tvWarningMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached header with no layout params from a container.
   */
  @NonNull
  public static ViewCartCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCartCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the header's own LinearLayout, which bind
    // casts; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_cart_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCartCategoryHeaderBinding bind(@NonNull View rootView) {
    // For a header with tv_category_title and tv_min_order but no tv_min_order_add_more, id is
    // R.id.tv_min_order_add_more when the block is left, and that name goes into the message.
    int id;
    missingId: {
      id = R.id.tv_category_title;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_min_order;
      TextView tvMinOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvMinOrder == null) {
        break missingId;
      }

      id = R.id.tv_min_order_add_more;
      TextView tvMinOrderAddMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMinOrderAddMore == null) {
        break missingId;
      }

      id = R.id.tv_warning_message;
      TextView tvWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningMessage == null) {
        break missingId;
      }

      // All four lookups succeeded by here; the cast throws ClassCastException if the root is not
      // a LinearLayout.
      return new ViewCartCategoryHeaderBinding((LinearLayout) rootView, tvCategoryTitle, tvMinOrder, tvMinOrderAddMore, tvWarningMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
