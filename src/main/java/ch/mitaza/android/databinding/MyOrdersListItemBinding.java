/*
 * Binds my_orders_list_item, a merge layout whose views become direct children of the parent they
 * are inflated into. inflate requires that parent, attaches the layout's views to it and binds the
 * parent itself, so getRoot returns the caller's container rather than a view from the layout.
 * bind looks up two image views, nine text views and one plain view in a fixed order below the
 * root with ViewBindings.findChildViewById. It throws a NullPointerException naming the first id
 * not found.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.mitaza.android.R;

/** View binding for layout my_orders_list_item: its views with ids; the root is the parent it was inflated into (the layout is a merge). */
public final class MyOrdersListItemBinding implements ViewBinding {
  /**
   * Whatever view bind received; after inflate it is the caller's parent, since a merge layout has
   * no root element of its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivOrderType;

  @NonNull
  public final TextView tvCouponStatus;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDeliveryDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumItems;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStatus;

  /**
   * Looked up as a plain View, so any view type under vertical_line is accepted.
   */
  @NonNull
  public final View verticalLine;

  private MyOrdersListItemBinding(@NonNull View rootView, @NonNull ImageView ivCalendar, @NonNull ImageView ivOrderType, @NonNull TextView tvCouponStatus, @NonNull TextView tvCurrency, @NonNull TextView tvDate, @NonNull TextView tvDeliveryDate, @NonNull TextView tvName, @NonNull TextView tvNumItems, @NonNull TextView tvOrderNumber, @NonNull TextView tvPrice, @NonNull TextView tvStatus, @NonNull View verticalLine) {
    this.rootView = rootView;
    this.ivCalendar = ivCalendar;
    this.ivOrderType = ivOrderType;
    this.tvCouponStatus = tvCouponStatus;
    this.tvCurrency = tvCurrency;
    this.tvDate = tvDate;
    this.tvDeliveryDate = tvDeliveryDate;
    this.tvName = tvName;
    this.tvNumItems = tvNumItems;
    this.tvOrderNumber = tvOrderNumber;
    this.tvPrice = tvPrice;
    this.tvStatus = tvStatus;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Merge layouts cannot be inflated without a parent, so there is no overload without one and no
   * attachToParent flag.
   */
  @NonNull
  public static MyOrdersListItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time; this check fails fast with the message parent
    // before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, adding the merge children directly to it; the
    // returned view is parent, so it is not kept.
    inflater.inflate(R.layout.my_orders_list_item, parent);
    // Binding parent means the lookups search everything under it, so a view with a matching id
    // that was already in parent, earlier in child order, would be found instead of the newly
    // added one.
    return bind(parent);
  }

  @NonNull
  public static MyOrdersListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_calendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.iv_order_type;
      ImageView ivOrderType = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderType == null) {
        break missingId;
      }

      id = R.id.tv_coupon_status;
      TextView tvCouponStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponStatus == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_delivery_date;
      TextView tvDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num_items;
      TextView tvNumItems = ViewBindings.findChildViewById(rootView, id);
      if (tvNumItems == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new MyOrdersListItemBinding(rootView, ivCalendar, ivOrderType, tvCouponStatus, tvCurrency, tvDate, tvDeliveryDate, tvName, tvNumItems, tvOrderNumber, tvPrice, tvStatus, verticalLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
