/*
 * Exposes the decrement and increment buttons and the quantity text of the quantity picker layout
 * as typed fields. inflate adds that layout's views into a required parent and then binds the
 * parent, so lookups search parent's children. bind checks the three ids in order and throws a
 * NullPointerException naming the first one not found.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

public final class ViewQuantityPickerBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton ibDecrement;

  @NonNull
  public final ImageButton ibIncrement;

  @NonNull
  public final TextView tvQuantity;

  private ViewQuantityPickerBinding(@NonNull View rootView, @NonNull ImageButton ibDecrement,
      @NonNull ImageButton ibIncrement, @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.ibDecrement = ibDecrement;
    this.ibIncrement = ibIncrement;
    this.tvQuantity = tvQuantity;
  }

  @NonNull
  public static ViewQuantityPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ib_decrement;
      ImageButton ibDecrement = ViewBindings.findChildViewById(rootView, id);
      if (ibDecrement == null) {
        break missingId;
      }

      id = R.id.ib_increment;
      ImageButton ibIncrement = ViewBindings.findChildViewById(rootView, id);
      if (ibIncrement == null) {
        break missingId;
      }

      // Checked last, so if both a button and the quantity text are missing, the error names the
      // button.
      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      return new ViewQuantityPickerBinding(rootView, ibDecrement, ibIncrement, tvQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewQuantityPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Calling this twice on one parent adds a second copy of the views, and bind then returns
    // whichever match findChildViewById meets first.
    inflater.inflate(R.layout.view_quantity_picker, parent);
    return ViewQuantityPickerBinding.bind(parent);
  }
}
