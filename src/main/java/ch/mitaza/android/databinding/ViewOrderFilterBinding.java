/*
 * Gathers eight child views of the order filter layout into final fields for direct access: two
 * checkable texts, two image buttons and four text views. bind looks them up under the root in a
 * fixed order and stops at the first one not found, throwing a NullPointerException that carries
 * that id's resource name. inflate adds the layout into a required parent and binds the parent, so
 * the parent acts as the root.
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

public final class ViewOrderFilterBinding {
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

  private ViewOrderFilterBinding(@NonNull View rootView, @NonNull CheckedTextView cbFirst,
      @NonNull CheckedTextView cbSecond, @NonNull ImageButton ibDeals,
      @NonNull ImageButton ibProducts, @NonNull TextView tvArchivedGoto,
      @NonNull TextView tvArchivedLabel, @NonNull TextView tvDeals, @NonNull TextView tvProducts) {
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
  public static ViewOrderFilterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the single error path below, and only
    // reaching the constructor call returns normally. Since id is set before each search, if
    // cb_first exists but cb_second does not, the block exits with id equal to R.id.cb_second and
    // the message names that entry.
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

      return new ViewOrderFilterBinding(rootView, cbFirst, cbSecond, ibDeals, ibProducts,
          tvArchivedGoto, tvArchivedLabel, tvDeals, tvProducts);
    }
    // getResourceName turns the numeric id back into its package:type/name string for the message;
    // it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewOrderFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this explicit test makes a null
    // parent fail here with a plain message instead of later inside inflation or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_order_filter, parent);
    return ViewOrderFilterBinding.bind(parent);
  }
}
