/*
 * Inflates view_discount_code and holds its enter-code button, code text, gift container and gift
 * text. The inflate overloads inflate detached, add to the parent on request and call bind. bind
 * uses View.findViewById on the root, so a match can be the root itself as well as any descendant.
 * bind returns an instance only when all four views were found and the root is a LinearLayout.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ch.mitaza.android.R;

/**
 * Holds the views of view_discount_code (written by hand in the form view binding generates).
 */
public final class ViewDiscountCodeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEnterDiscountCode;

  @NonNull
  public final TextView tvDiscountCode;

  @NonNull
  public final RelativeLayout rlGift;

  @NonNull
  public final TextView tvGift;

  private ViewDiscountCodeBinding(@NonNull LinearLayout rootView, @NonNull Button btnEnterDiscountCode, @NonNull TextView tvDiscountCode, @NonNull RelativeLayout rlGift, @NonNull TextView tvGift) {
    this.rootView = rootView;
    this.btnEnterDiscountCode = btnEnterDiscountCode;
    this.tvDiscountCode = tvDiscountCode;
    this.rlGift = rlGift;
    this.tvGift = tvGift;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDiscountCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDiscountCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout parameters here; adding is done separately so
    // attachToParent controls it.
    View root = inflater.inflate(R.layout.view_discount_code, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDiscountCodeBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup in progress; if rl_gift is missing, the first two lookups pass
    // and the thrown message names rl_gift.
    int id;
    missingId: {
      id = R.id.btn_enter_discount_code;
      Button btnEnterDiscountCode = rootView.findViewById(id);
      if (btnEnterDiscountCode == null) {
        break missingId;
      }

      id = R.id.tv_discount_code;
      TextView tvDiscountCode = rootView.findViewById(id);
      if (tvDiscountCode == null) {
        break missingId;
      }

      id = R.id.rl_gift;
      RelativeLayout rlGift = rootView.findViewById(id);
      if (rlGift == null) {
        break missingId;
      }

      id = R.id.tv_gift;
      TextView tvGift = rootView.findViewById(id);
      if (tvGift == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException for any other.
      return new ViewDiscountCodeBinding((LinearLayout) rootView, btnEnterDiscountCode, tvDiscountCode, rlGift, tvGift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
