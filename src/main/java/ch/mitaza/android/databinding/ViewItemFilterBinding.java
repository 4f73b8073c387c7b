/*
 * Inflates the view_item_filter merge layout into a caller's container and binds its image,
 * background image and text. inflate attaches the children to parent and binds parent, so getRoot
 * returns the container and not a view owned by this layout. bind checks the three IDs in order
 * and throws a NullPointerException naming the first one not found.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

/**
 * Holds the views of view_item_filter (a merge layout). Its root is the parent the layout was
 * inflated into, and every field is non-null once an instance exists.
 */
public final class ViewItemFilterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final TextView textView;

  private ViewItemFilterBinding(@NonNull View rootView, @NonNull ImageView imageView,
      @NonNull ImageView ivBackground, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivBackground = ivBackground;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused, since the merge layout's children need an existing parent to be
    // added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_item_filter, parent);
    // The inflater returns parent when attaching, so binding parent gives the same root as binding
    // the result.
    return bind(parent);
  }

  @NonNull
  public static ViewItemFilterBinding bind(@NonNull View rootView) {
    // id records the lookup in progress; with iv_background missing, image_view passes and the
    // message names iv_background.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewItemFilterBinding(rootView, imageView, ivBackground, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
