/*
 * Wraps the change_password_fragment_layout view tree: the repeat-new-password field, the old and
 * repeat password TextInputLayouts, and an included top-actions bar bound through
 * LayoutTopActionsBinding. bind resolves them in that order and throws with the first missing id.
 * inflate creates the tree and defers to bind.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.mitaza.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View binding for layout change_password_fragment_layout: its views with ids; the root is the layout's LinearLayout. */
public final class ChangePasswordFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is an edit text, while the two til fields are TextInputLayout containers; no other edit
   * text is bound here.
   */
  @NonNull
  public final TextInputEditText etRepeatNewPassword;

  @NonNull
  public final TextInputLayout tilOldPassword;

  @NonNull
  public final TextInputLayout tilRepeatNewPassword;

  /**
   * A nested binding for the included layout under top_actions, not a view.
   */
  @NonNull
  public final LayoutTopActionsBinding topActions;

  private ChangePasswordFragmentLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText etRepeatNewPassword, @NonNull TextInputLayout tilOldPassword, @NonNull TextInputLayout tilRepeatNewPassword, @NonNull LayoutTopActionsBinding topActions) {
    this.rootView = rootView;
    this.etRepeatNewPassword = etRepeatNewPassword;
    this.tilOldPassword = tilOldPassword;
    this.tilRepeatNewPassword = tilRepeatNewPassword;
    this.topActions = topActions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.change_password_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_repeat_new_password;
      TextInputEditText etRepeatNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatNewPassword == null) {
        break missingId;
      }

      id = R.id.til_old_password;
      TextInputLayout tilOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilOldPassword == null) {
        break missingId;
      }

      id = R.id.til_repeat_new_password;
      TextInputLayout tilRepeatNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilRepeatNewPassword == null) {
        break missingId;
      }

      id = R.id.top_actions;
      // Found as plain View and passed whole to LayoutTopActionsBinding.bind.
      View topActionsView = ViewBindings.findChildViewById(rootView, id);
      if (topActionsView == null) {
        break missingId;
      }
      // Runs last, after all three text views were found; any exception it throws propagates out
      // of this bind.
      LayoutTopActionsBinding topActions = LayoutTopActionsBinding.bind(topActionsView);

      // Requires a LinearLayout root; any other type throws ClassCastException.
      return new ChangePasswordFragmentLayoutBinding((LinearLayout) rootView, etRepeatNewPassword, tilOldPassword, tilRepeatNewPassword, topActions);
    }
    // For example, a tree that lacks til_old_password reports a name ending in
    // id/til_old_password, since the check before it passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
