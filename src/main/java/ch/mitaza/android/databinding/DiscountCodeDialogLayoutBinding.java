/*
 * Exposes the EditText of discount_code_dialog_layout over its LinearLayout root. The inflate
 * overloads inflate the layout and call bind, which looks up et_discount_code with
 * View.findViewById and throws a NullPointerException naming the id if it is absent. Like the
 * checkout footer holder, the class does not implement ViewBinding.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ch.mitaza.android.R;

/**
 * Holds the views of discount_code_dialog_layout (written by hand in the form view binding generates).
 */
public final class DiscountCodeDialogLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDiscountCode;

  private DiscountCodeDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText etDiscountCode) {
    this.rootView = rootView;
    this.etDiscountCode = etDiscountCode;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no layout params from a parent and is left
   * detached.
   */
  @NonNull
  public static DiscountCodeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscountCodeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs for its cast; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.discount_code_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountCodeDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_discount_code;
      EditText etDiscountCode = rootView.findViewById(id);
      if (etDiscountCode == null) {
        break missingId;
      }

      return new DiscountCodeDialogLayoutBinding((LinearLayout) rootView, etDiscountCode);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
