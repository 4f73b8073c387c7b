/*
 * Holds typed references to the filter container and horizontal scroll view of one layout, found
 * under a given root view. Callers either pass an existing root to bind, or let inflate add the
 * layout's views into a parent and bind that parent. Both paths fail with a NullPointerException
 * naming the first required id that is not found.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

public final class ViewItemFiltersBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final HorizontalScrollView horizontalScroll;

  private ViewItemFiltersBinding(@NonNull View rootView, @NonNull LinearLayout filterContainer,
      @NonNull HorizontalScrollView horizontalScroll) {
    this.rootView = rootView;
    this.filterContainer = filterContainer;
    this.horizontalScroll = horizontalScroll;
  }

  @NonNull
  public static ViewItemFiltersBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so after a break id still holds the id that failed,
    // and the message below names it.
    missingId: {
      id = R.id.filter_container;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll;
      HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      return new ViewItemFiltersBinding(rootView, filterContainer, horizontalScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewItemFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate adds the layout's views straight into
    // parent, so parent itself becomes the root handed to bind.
    inflater.inflate(R.layout.view_item_filters, parent);
    return ViewItemFiltersBinding.bind(parent);
  }
}
