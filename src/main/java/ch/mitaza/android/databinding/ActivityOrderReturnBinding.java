/*
 * Wraps the activity_order_return view tree: an included error-retry layout and a RecyclerView.
 * bind finds the include first, wraps it with LayoutErrorRetryBinding.bind, then finds the list.
 * It throws with the id of the first view not found. inflate builds the tree and defers to bind.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.mitaza.android.R;

/** View binding for layout activity_order_return: its views with ids; the root is the layout's LinearLayout. */
public final class ActivityOrderReturnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutErrorRetryBinding errorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityOrderReturnBinding(@NonNull LinearLayout rootView, @NonNull LayoutErrorRetryBinding errorLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderReturnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent contributes layout params only; attaching is explicit, so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_order_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderReturnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_layout;
      // The include is looked up by its own id in this layout; the whole included view is then
      // passed to the nested binding.
      View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutView == null) {
        break missingId;
      }
      LayoutErrorRetryBinding errorLayout = LayoutErrorRetryBinding.bind(errorLayoutView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityOrderReturnBinding((LinearLayout) rootView, errorLayout, recyclerView);
    }
    // If error_layout is missing, recycler_view is never checked, so the message names
    // error_layout even when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
