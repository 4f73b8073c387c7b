/*
 * Exposes the cancel and OK buttons of checkout_footer_buttons as typed fields over a LinearLayout
 * root. Both inflate overloads end in bind, which finds each button with View.findViewById and
 * builds the holder only when both exist. The class does not implement ViewBinding, so it cannot
 * be passed where that interface is expected.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ch.mitaza.android.R;

/**
 * Holds the views of checkout_footer_buttons (written by hand in the form view binding generates).
 */
public final class CheckoutFooterButtonsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  private CheckoutFooterButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel, @NonNull Button btnOk) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutFooterButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutFooterButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only lends layout params; attaching happens below and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.checkout_footer_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutFooterButtonsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the view that was missing, e.g.
    // btn_ok when only btn_cancel exists.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a LinearLayout.
      return new CheckoutFooterButtonsBinding((LinearLayout) rootView, btnCancel, btnOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
