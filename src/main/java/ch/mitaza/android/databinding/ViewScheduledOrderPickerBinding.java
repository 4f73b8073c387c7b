/*
 * Exposes the date and time NumberPicker views of the scheduled order picker layout as typed
 * fields. inflate merges the layout into a required parent and binds the parent. bind finds both
 * pickers in order and throws a NullPointerException with the resource name of the first one
 * absent.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

public final class ViewScheduledOrderPickerBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NumberPicker npDate;

  @NonNull
  public final NumberPicker npTime;

  private ViewScheduledOrderPickerBinding(@NonNull View rootView, @NonNull NumberPicker npDate,
      @NonNull NumberPicker npTime) {
    this.rootView = rootView;
    this.npDate = npDate;
    this.npTime = npTime;
  }

  @NonNull
  public static ViewScheduledOrderPickerBinding bind(@NonNull View rootView) {
    int id;
    // The date picker is searched first, so if both pickers are missing the message names np_date.
    missingId: {
      id = R.id.np_date;
      NumberPicker npDate = ViewBindings.findChildViewById(rootView, id);
      if (npDate == null) {
        break missingId;
      }

      id = R.id.np_time;
      NumberPicker npTime = ViewBindings.findChildViewById(rootView, id);
      if (npTime == null) {
        break missingId;
      }

      return new ViewScheduledOrderPickerBinding(rootView, npDate, npTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewScheduledOrderPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // No view is returned from inflate here; the pickers are found by searching parent, which now
    // holds the layout's views.
    inflater.inflate(R.layout.view_scheduled_order_picker, parent);
    return ViewScheduledOrderPickerBinding.bind(parent);
  }
}
