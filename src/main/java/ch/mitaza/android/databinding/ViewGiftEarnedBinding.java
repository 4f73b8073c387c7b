/*
 * Inflates the view_gift_earned merge layout into a caller's container and binds its label,
 * sublabel and value texts. The children go straight into parent, and bind searches parent for
 * them, so the binding's root is that container. Construction succeeds only when all three texts
 * are found; otherwise bind throws naming the first missing ID.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

/**
 * Holds the views of view_gift_earned (a merge layout). Its root is the parent the layout was
 * inflated into, and every field is non-null once an instance exists.
 */
public final class ViewGiftEarnedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvSublabel;

  @NonNull
  public final TextView tvValue;

  private ViewGiftEarnedBinding(@NonNull View rootView, @NonNull TextView tvLabel, @NonNull TextView tvSublabel, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvSublabel = tvSublabel;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGiftEarnedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Refused up front because merge layout content can only be attached to an existing parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_gift_earned, parent);
    // The root stays the container, so removing getRoot from its own parent would remove more than
    // this layout's views.
    return bind(parent);
  }

  @NonNull
  public static ViewGiftEarnedBinding bind(@NonNull View rootView) {
    // id is set before each lookup; with tv_sublabel missing, tv_label passes and the message
    // names tv_sublabel.
    int id;
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_sublabel;
      TextView tvSublabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSublabel == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ViewGiftEarnedBinding(rootView, tvLabel, tvSublabel, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
