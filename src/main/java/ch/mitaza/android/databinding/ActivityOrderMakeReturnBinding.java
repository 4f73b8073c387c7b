/*
 * Wraps the activity_order_make_return view tree: the cancel and confirm buttons, their
 * LinearLayout container, the list RecyclerView and an included error-retry layout. inflate builds
 * the tree and calls bind. bind resolves the views in order and throws on the first absent id. It
 * hands the included layout to LayoutErrorRetryBinding.bind, so this binding nests that one.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.mitaza.android.R;

/** View binding for layout activity_order_make_return: its views with ids; the root is the layout's LinearLayout. */
public final class ActivityOrderMakeReturnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * A nested binding rather than a view; its root is the included layout found under error_layout.
   */
  @NonNull
  public final LayoutErrorRetryBinding errorLayout;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityOrderMakeReturnBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull LayoutErrorRetryBinding errorLayout, @NonNull LinearLayout llButtons, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.errorLayout = errorLayout;
    this.llButtons = llButtons;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderMakeReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderMakeReturnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. The explicit addView below attaches when asked,
    // so bind gets the inflated root.
    View root = inflater.inflate(R.layout.activity_order_make_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderMakeReturnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.error_layout;
      // Looked up as plain View because it is passed straight to LayoutErrorRetryBinding.bind.
      View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutView == null) {
        break missingId;
      }
      // Runs only once the include has been found; any exception from the nested bind propagates
      // out of this bind unchanged.
      LayoutErrorRetryBinding errorLayout = LayoutErrorRetryBinding.bind(errorLayoutView);

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityOrderMakeReturnBinding((LinearLayout) rootView, btnCancel, btnConfirm, errorLayout, llButtons, recyclerView);
    }
    // id holds the failed lookup. For example, the name ends in id/ll_buttons when the buttons row
    // is missing but cancel, confirm and error_layout were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
