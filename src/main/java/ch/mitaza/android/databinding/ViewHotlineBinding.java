/*
 * Inflates view_hotline and holds its description and phone number texts. The inflate overloads
 * inflate detached, add the root to the parent only when asked, and pass it to bind. bind finds
 * both texts with View.findViewById and requires a LinearLayout root. The class does not implement
 * ViewBinding, so getRoot is not an override.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ch.mitaza.android.R;

/**
 * Holds the views of view_hotline (written by hand in the form view binding generates).
 */
public final class ViewHotlineBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHotlineDescription;

  @NonNull
  public final TextView tvPhoneNumber;

  private ViewHotlineBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHotlineDescription, @NonNull TextView tvPhoneNumber) {
    this.rootView = rootView;
    this.tvHotlineDescription = tvHotlineDescription;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHotlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHotlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the add below is the only place the root joins the parent.
    View root = inflater.inflate(R.layout.view_hotline, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHotlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_hotline_description;
      TextView tvHotlineDescription = rootView.findViewById(id);
      if (tvHotlineDescription == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = rootView.findViewById(id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ViewHotlineBinding((LinearLayout) rootView, tvHotlineDescription, tvPhoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
