/*
 * Inflates the view_filter_sort merge layout into a given container and binds its brand, filter,
 * size and sort texts. The layout's children are attached to parent and bind then searches parent,
 * so the binding's root is that container. Any missing child makes bind throw a
 * NullPointerException carrying the resource name of the first ID not found.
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
 * Holds the views of view_filter_sort (a merge layout). Its root is the parent the layout was
 * inflated into, and every field is non-null once an instance exists.
 */
public final class ViewFilterSortBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSort;

  private ViewFilterSortBinding(@NonNull View rootView, @NonNull TextView tvBrand, @NonNull TextView tvFilter, @NonNull TextView tvSize, @NonNull TextView tvSort) {
    this.rootView = rootView;
    this.tvBrand = tvBrand;
    this.tvFilter = tvFilter;
    this.tvSize = tvSize;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the merge layout has nothing of its own to inflate
    // into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_filter_sort, parent);
    // The inflater returns parent when attaching, so binding parent directly gives the same root.
    return bind(parent);
  }

  @NonNull
  public static ViewFilterSortBinding bind(@NonNull View rootView) {
    // id follows each lookup in turn; a missing tv_size, for example, stops after tv_brand and
    // tv_filter pass and reports tv_size.
    int id;
    missingId: {
      id = R.id.tv_brand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      return new ViewFilterSortBinding(rootView, tvBrand, tvFilter, tvSize, tvSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
