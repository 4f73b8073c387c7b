/*
 * Holds typed references to the dot and notification-center image views of one inflated layout
 * whose root must be a RelativeLayout. inflate builds the layout without attaching it, optionally
 * adds it to the parent, then hands the new root to bind. bind looks up both views by id and
 * throws a NullPointerException naming the first one absent.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

public final class ViewNotificationCenterBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dotView;

  @NonNull
  public final ImageView notificationCenterImageView;

  private ViewNotificationCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dotView, @NonNull ImageView notificationCenterImageView) {
    this.rootView = rootView;
    this.dotView = dotView;
    this.notificationCenterImageView = notificationCenterImageView;
  }

  @NonNull
  public static ViewNotificationCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dot_view;
      ImageView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.notification_center_image_view;
      ImageView notificationCenterImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationCenterImageView == null) {
        break missingId;
      }

      // Runs only after both children were found; the cast throws ClassCastException if the root
      // given to bind is not a RelativeLayout.
      return new ViewNotificationCenterBinding((RelativeLayout) rootView, dotView,
          notificationCenterImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout's own top view rather
    // than parent, and addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.view_notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
