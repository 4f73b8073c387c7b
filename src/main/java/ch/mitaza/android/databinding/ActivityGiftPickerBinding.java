/*
 * Inflates or binds the gift picker layout and exposes its root LinearLayout, a RecyclerView and
 * two buttons. Both inflate overloads end in bind, which looks the three views up by id and throws
 * NullPointerException naming the first one missing.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import ch.mitaza.android.R;

/**
 * Holds the views of activity_gift_picker (written by hand in the form view binding generates).
 */
public final class ActivityGiftPickerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  /**
   * Private: only bind builds an instance, after all three lookups have succeeded.
   */
  private ActivityGiftPickerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Button btnCancel, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiftPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand when asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_gift_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftPickerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id on the missing view and jumps past the return to the error below.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityGiftPickerBinding((LinearLayout) rootView, recyclerView, btnCancel, btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
