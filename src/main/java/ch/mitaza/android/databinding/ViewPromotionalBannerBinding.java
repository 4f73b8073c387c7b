/*
 * Exposes the tab layout and ViewPager2 of the promotional banner layout as typed fields. inflate
 * merges the layout into a required parent and binds that parent. bind finds both views under the
 * root in order and throws a NullPointerException with the resource name of the first one missing.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ch.mitaza.android.R;

import com.google.android.material.tabs.TabLayout;

public final class ViewPromotionalBannerBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ViewPromotionalBannerBinding(@NonNull View rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ViewPromotionalBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // findChildViewById is generic, so the result is cast to the variable's type on assignment;
      // a view of another class under this id throws ClassCastException here instead of returning
      // null.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ViewPromotionalBannerBinding(rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewPromotionalBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_promotional_banner, parent);
    return ViewPromotionalBannerBinding.bind(parent);
  }
}
