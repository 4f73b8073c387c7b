/*
 * Binds the same eight ids as the order filter binding (two checkable texts, two image buttons,
 * four text views), but they come from the separate view_order_filter_large_font layout resource.
 * bind searches under the root in a fixed order and throws a NullPointerException with the
 * resource name of the first id missing. inflate merges that layout into a required parent and
 * binds the parent as root.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

public final class ViewOrderFilterLargeFontBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckedTextView cbFirst;

  @NonNull
  public final CheckedTextView cbSecond;

  @NonNull
  public final ImageButton ibDeals;

  @NonNull
  public final ImageButton ibProducts;

  @NonNull
  public final TextView tvArchivedGoto;

  @NonNull
  public final TextView tvArchivedLabel;

  @NonNull
  public final TextView tvDeals;

  @NonNull
  public final TextView tvProducts;

  private ViewOrderFilterLargeFontBinding(@NonNull View rootView,
      @NonNull CheckedTextView cbFirst, @NonNull CheckedTextView cbSecond,
      @NonNull ImageButton ibDeals, @NonNull ImageButton ibProducts,
      @NonNull TextView tvArchivedGoto, @NonNull TextView tvArchivedLabel,
      @NonNull TextView tvDeals, @NonNull TextView tvProducts) {
    this.rootView = rootView;
    this.cbFirst = cbFirst;
    this.cbSecond = cbSecond;
    this.ibDeals = ibDeals;
    this.ibProducts = ibProducts;
    this.tvArchivedGoto = tvArchivedGoto;
    this.tvArchivedLabel = tvArchivedLabel;
    this.tvDeals = tvDeals;
    this.tvProducts = tvProducts;
  }

  @NonNull
  public static ViewOrderFilterLargeFontBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, checkable texts first and text views last. When several
    // views are absent, only the earliest in this order is reported.
    missingId: {
      id = R.id.cb_first;
      CheckedTextView cbFirst = ViewBindings.findChildViewById(rootView, id);
      if (cbFirst == null) {
        break missingId;
      }

      id = R.id.cb_second;
      CheckedTextView cbSecond = ViewBindings.findChildViewById(rootView, id);
      if (cbSecond == null) {
        break missingId;
      }

      id = R.id.ib_deals;
      ImageButton ibDeals = ViewBindings.findChildViewById(rootView, id);
      if (ibDeals == null) {
        break missingId;
      }

      id = R.id.ib_products;
      ImageButton ibProducts = ViewBindings.findChildViewById(rootView, id);
      if (ibProducts == null) {
        break missingId;
      }

      id = R.id.tv_archived_goto;
      TextView tvArchivedGoto = ViewBindings.findChildViewById(rootView, id);
      if (tvArchivedGoto == null) {
        break missingId;
      }

      id = R.id.tv_archived_label;
      TextView tvArchivedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvArchivedLabel == null) {
        break missingId;
      }

      id = R.id.tv_deals;
      TextView tvDeals = ViewBindings.findChildViewById(rootView, id);
      if (tvDeals == null) {
        break missingId;
      }

      id = R.id.tv_products;
      TextView tvProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvProducts == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, which is what lets every public
      // field carry @NonNull.
      return new ViewOrderFilterLargeFontBinding(rootView, cbFirst, cbSecond, ibDeals, ibProducts,
          tvArchivedGoto, tvArchivedLabel, tvDeals, tvProducts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewOrderFilterLargeFontBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views become children of parent, so bind must search parent; binding the
    // returned view would give the same result, because the two-argument inflate returns parent
    // when attaching.
    inflater.inflate(R.layout.view_order_filter_large_font, parent);
    return ViewOrderFilterLargeFontBinding.bind(parent);
  }
}
