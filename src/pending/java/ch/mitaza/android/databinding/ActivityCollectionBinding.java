/*
 * Gives the collection screen typed access to its views, inflated from
 * R.layout.activity_collection with a RelativeLayout root. inflate yields a detached root, adds it
 * to the parent if asked, and calls bind. bind finds seven children by id, wrapping the app bar
 * and empty-view includes in their own bindings, and returns the binding only if all are present.
 * Otherwise it throws a NullPointerException naming the first missing id, so no field is left
 * null.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.customviews.FilterSortView;

public final class ActivityCollectionBinding {
  /**
   * Private; callers reach it through getRoot. bind casts the given view to RelativeLayout, so a
   * different root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ReusableAppBarLayoutNoTabsBinding appBarLayout;

  /**
   * Held as a plain View, so any widget type with id divider satisfies the lookup; footerShadow is
   * handled the same way.
   */
  @NonNull
  public final View divider;

  /**
   * A nested EmptySearchResultBinding built from the empty_view child, rather than the raw view.
   */
  @NonNull
  public final EmptySearchResultBinding emptyView;

  @NonNull
  public final FilterSortView filterSortSize;

  @NonNull
  public final View footerShadow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private ActivityCollectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ReusableAppBarLayoutNoTabsBinding appBarLayout, @NonNull View divider,
      @NonNull EmptySearchResultBinding emptyView, @NonNull FilterSortView filterSortSize,
      @NonNull View footerShadow, @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.divider = divider;
    this.emptyView = emptyView;
    this.filterSortSize = filterSortSize;
    this.footerShadow = footerShadow;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned detached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root for bind; attaching happens afterwards by
    // hand, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and reports its id.
    int id;
    // The id is set before each lookup, so after a break it names the failing child; if tv_title
    // is absent, id ends as R.id.tv_title.
    missingId: {
      id = R.id.app_bar_layout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      ReusableAppBarLayoutNoTabsBinding binding_appBarLayout = ReusableAppBarLayoutNoTabsBinding.bind(appBarLayout);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Wrapped right after its lookup succeeds, before filter_sort_size and the later children
      // are checked.
      EmptySearchResultBinding binding_emptyView = EmptySearchResultBinding.bind(emptyView);

      id = R.id.filter_sort_size;
      FilterSortView filterSortSize = ViewBindings.findChildViewById(rootView, id);
      if (filterSortSize == null) {
        break missingId;
      }

      id = R.id.footer_shadow;
      View footerShadow = ViewBindings.findChildViewById(rootView, id);
      if (footerShadow == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven children were found and both includes wrapped.
      return new ActivityCollectionBinding((RelativeLayout) rootView, binding_appBarLayout, divider,
          binding_emptyView, filterSortSize, footerShadow, recyclerView, tvTitle);
    }
    // getResourceName gives the readable name of the failing id for the exception text; it runs
    // only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
