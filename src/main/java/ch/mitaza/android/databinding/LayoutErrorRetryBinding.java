/*
 * Binds layout_error_retry, a LinearLayout holding a retry button and a title text. It can be
 * inflated on its own or, through bind, wrapped around a copy already in a hierarchy, as
 * FragmentAccountListBinding does for its error section. bind checks btn_retry, then tv_title,
 * below the root and throws on the first absent one.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.mitaza.android.R;

/** View binding for layout layout_error_retry: its views with ids; the root is the layout's LinearLayout. */
public final class LayoutErrorRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final TextView tvTitle;

  private LayoutErrorRetryBinding(@NonNull LinearLayout rootView, @NonNull Button btnRetry, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without layout params from a parent.
   */
  @NonNull
  public static LayoutErrorRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorRetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, not parent; attaching is
    // done by addView below.
    View root = inflater.inflate(R.layout.layout_error_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorRetryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout, which also holds for an
      // included copy passed in by another binding.
      return new LayoutErrorRetryBinding((LinearLayout) rootView, btnRetry, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
