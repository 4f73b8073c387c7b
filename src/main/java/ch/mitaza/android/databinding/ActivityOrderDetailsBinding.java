/*
 * Wraps the activity_order_details view tree in typed fields: the download, return and tracking
 * buttons, the tracking-URL container, the scroll view, a progress bar, the items list and the
 * order summary labels. The inflate overloads create the tree and defer to bind. bind resolves
 * twenty-one views in a fixed order and builds the binding only when every one exists; otherwise
 * it throws with the first id it could not find. getRoot returns the LinearLayout root to
 * ViewBinding callers.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.mitaza.android.R;

/** View binding for layout activity_order_details: its views with ids; the root is the layout's LinearLayout. */
public final class ActivityOrderDetailsBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which satisfies the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnReturn;

  @NonNull
  public final Button btnTrackYourOrder;

  @NonNull
  public final LinearLayout llTrackingUrls;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDelivery;

  @NonNull
  public final TextView tvDeliveryLabel;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDiscountLabel;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvOrderSubtitle;

  @NonNull
  public final TextView tvOrderTitle;

  @NonNull
  public final TextView tvSubtotal;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvTaxLabel;

  @NonNull
  public final TextView tvTitleTrackingUrls;

  @NonNull
  public final TextView tvTotal;

  /**
   * Declared as plain View, so a view of any type with this id binds; callers must cast to use
   * subclass methods.
   */
  @NonNull
  public final View verticalProgressView;

  private ActivityOrderDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button btnDownload, @NonNull Button btnReturn, @NonNull Button btnTrackYourOrder, @NonNull LinearLayout llTrackingUrls, @NonNull NestedScrollView nsvContent, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvItems, @NonNull TextView tvCategory, @NonNull TextView tvDelivery, @NonNull TextView tvDeliveryLabel, @NonNull TextView tvDiscount, @NonNull TextView tvDiscountLabel, @NonNull TextView tvOrder, @NonNull TextView tvOrderSubtitle, @NonNull TextView tvOrderTitle, @NonNull TextView tvSubtotal, @NonNull TextView tvTax, @NonNull TextView tvTaxLabel, @NonNull TextView tvTitleTrackingUrls, @NonNull TextView tvTotal, @NonNull View verticalProgressView) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnReturn = btnReturn;
    this.btnTrackYourOrder = btnTrackYourOrder;
    this.llTrackingUrls = llTrackingUrls;
    this.nsvContent = nsvContent;
    this.progressBar = progressBar;
    this.rvItems = rvItems;
    this.tvCategory = tvCategory;
    this.tvDelivery = tvDelivery;
    this.tvDeliveryLabel = tvDeliveryLabel;
    this.tvDiscount = tvDiscount;
    this.tvDiscountLabel = tvDiscountLabel;
    this.tvOrder = tvOrder;
    this.tvOrderSubtitle = tvOrderSubtitle;
    this.tvOrderTitle = tvOrderTitle;
    this.tvSubtotal = tvSubtotal;
    this.tvTax = tvTax;
    this.tvTaxLabel = tvTaxLabel;
    this.tvTitleTrackingUrls = tvTitleTrackingUrls;
    this.tvTotal = tvTotal;
    this.verticalProgressView = verticalProgressView;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the LinearLayout type, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until one adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching is a separate step,
    // so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null one with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after the block can read which lookup failed.
    int id;
    missingId: {
      id = R.id.btn_download;
      // findChildViewById searches the root's descendants, not the root itself. It returns null
      // when nothing matches, and the check below turns that into a jump out of the block.
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_return;
      Button btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.btn_track_your_order;
      Button btnTrackYourOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnTrackYourOrder == null) {
        break missingId;
      }

      id = R.id.ll_tracking_urls;
      LinearLayout llTrackingUrls = ViewBindings.findChildViewById(rootView, id);
      if (llTrackingUrls == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      // R ids are shared across layouts: ActivityMapsBinding also looks up progress_bar, but each
      // bind searches only the tree it is given.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_delivery;
      TextView tvDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivery == null) {
        break missingId;
      }

      id = R.id.tv_delivery_label;
      TextView tvDeliveryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryLabel == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_discount_label;
      TextView tvDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountLabel == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_order_subtitle;
      TextView tvOrderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_order_title;
      TextView tvOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtotal;
      TextView tvSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotal == null) {
        break missingId;
      }

      id = R.id.tv_tax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.tv_tax_label;
      TextView tvTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxLabel == null) {
        break missingId;
      }

      id = R.id.tv_title_tracking_urls;
      TextView tvTitleTrackingUrls = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTrackingUrls == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Last of the twenty-one lookups; reaching the return below means every view was found.
      id = R.id.vertical_progress_view;
      View verticalProgressView = ViewBindings.findChildViewById(rootView, id);
      if (verticalProgressView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityOrderDetailsBinding((LinearLayout) rootView, btnDownload, btnReturn, btnTrackYourOrder, llTrackingUrls, nsvContent, progressBar, rvItems, tvCategory, tvDelivery, tvDeliveryLabel, tvDiscount, tvDiscountLabel, tvOrder, tvOrderSubtitle, tvOrderTitle, tvSubtotal, tvTax, tvTaxLabel, tvTitleTrackingUrls, tvTotal, verticalProgressView);
    }
    // Reached only by a break, with id naming the failed view. getResourceName yields a
    // package:id/entry string; for example, it ends in id/tv_tax when tv_tax is absent but every
    // earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException when bind runs, not as a null field at first
    // use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
