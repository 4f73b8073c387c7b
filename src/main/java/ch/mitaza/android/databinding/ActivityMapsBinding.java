/*
 * Wraps the activity_maps view tree in typed fields for the back icon, address text, postal-code
 * field, confirm button and progress bar. Both inflate overloads build the tree and pass it to
 * bind. bind resolves each view by id and throws on the first one that is absent. Code that
 * already holds the tree calls bind directly.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ch.mitaza.android.R;

/**
 * Holds the views of activity_maps (written by hand in the form view binding generates).
 */
public final class ActivityMapsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final EditText etPostalCode;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private and called only from bind, after all five lookups have succeeded, so every field is
   * non-null.
   */
  private ActivityMapsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvAddress, @NonNull EditText etPostalCode, @NonNull Button btnConfirm, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvAddress = tvAddress;
    this.etPostalCode = etPostalCode;
    this.btnConfirm = btnConfirm;
    this.progressBar = progressBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and adding to the parent
    // happens below. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that view's id, so the message
    // names the first missing one. For example, if tv_address is absent, the name ends in
    // id/tv_address.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.et_postal_code;
      EditText etPostalCode = rootView.findViewById(id);
      if (etPostalCode == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityMapsBinding((RelativeLayout) rootView, ivBack, tvAddress, etPostalCode, btnConfirm, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
