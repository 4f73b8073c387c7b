/*
 * Wraps the single RecyclerView of the vertical progress layout in a typed field. inflate merges
 * that layout into a required parent and binds the parent, and bind throws a NullPointerException
 * naming recycler_view when the view is absent.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

public final class ViewVerticalProgressBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewVerticalProgressBinding(@NonNull View rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ViewVerticalProgressBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the labeled block has one exit, but it keeps the same shape as the other
    // bindings, so id is always the id to report.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewVerticalProgressBinding(rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewVerticalProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_vertical_progress, parent);
    return ViewVerticalProgressBinding.bind(parent);
  }
}
