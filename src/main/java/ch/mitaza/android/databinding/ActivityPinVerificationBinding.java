/*
 * Wraps the activity_pin_verification view tree: a back icon, help and resend buttons, a PIN
 * container and a subtitle. bind resolves the five views in that order and builds the binding only
 * if all of them exist. Otherwise it throws with the first missing id. The inflate overloads
 * create the tree and defer to bind.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.mitaza.android.R;

/** View binding for layout activity_pin_verification: its views with ids; the root is the layout's LinearLayout. */
public final class ActivityPinVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnHelp;

  @NonNull
  public final Button btnResend;

  /**
   * No view inside this container is bound here, so callers reach its children through it.
   */
  @NonNull
  public final LinearLayout llPin;

  @NonNull
  public final TextView tvSubtitle;

  private ActivityPinVerificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull Button btnHelp, @NonNull Button btnResend, @NonNull LinearLayout llPin, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.back = back;
    this.btnHelp = btnHelp;
    this.btnResend = btnResend;
    this.llPin = llPin;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no params until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_pin_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinVerificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      // Searches the root's descendants. A null result jumps past the constructor call with id
      // still set to back.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_help;
      Button btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_resend;
      Button btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.ll_pin;
      LinearLayout llPin = ViewBindings.findChildViewById(rootView, id);
      if (llPin == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new ActivityPinVerificationBinding((LinearLayout) rootView, back, btnHelp, btnResend, llPin, tvSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
