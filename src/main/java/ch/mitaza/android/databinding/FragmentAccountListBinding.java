/*
 * Binds fragment_account_list: an empty-state ViewStub, an included error section, a RecyclerView
 * and a SwipeRefreshLayout under a LinearLayout root. inflate hands the inflated root to bind,
 * which checks the ids in a fixed order with ViewBindings.findChildViewById, searching below the
 * root, and throws at the first one missing. The included error section is itself bound by
 * LayoutErrorRetryBinding.bind, so its retry button and title are checked here too.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.mitaza.android.R;

/** View binding for layout fragment_account_list: its views with ids; the root is the layout's LinearLayout. */
public final class FragmentAccountListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub emptyViewStub;

  /**
   * Wraps the included error section; its getRoot is the view found under error_layout.
   */
  @NonNull
  public final LayoutErrorRetryBinding errorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentAccountListBinding(@NonNull LinearLayout rootView, @NonNull ViewStub emptyViewStub, @NonNull LayoutErrorRetryBinding errorLayout, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyViewStub = emptyViewStub;
    this.errorLayout = errorLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent, which the
    // LinearLayout cast in bind relies on; attaching with a null parent would throw.
    View root = inflater.inflate(R.layout.fragment_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view_stub;
      ViewStub emptyViewStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewStub == null) {
        break missingId;
      }

      id = R.id.error_layout;
      View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutView == null) {
        break missingId;
      }
      // Throws its own NullPointerException naming btn_retry or tv_title if the included layout
      // lacks them, before recycler_view is looked up; it also needs that layout's root to be a
      // LinearLayout.
      LayoutErrorRetryBinding errorLayout = LayoutErrorRetryBinding.bind(errorLayoutView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentAccountListBinding((LinearLayout) rootView, emptyViewStub, errorLayout, recyclerView, swipeRefreshLayout);
    }
    // id still holds the failed lookup's id, e.g. swipe_refresh_layout when the first three were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
