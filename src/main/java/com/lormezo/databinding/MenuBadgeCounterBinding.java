/*
 * Binds the menu_badge_counter layout, whose root is itself a single TextView. bind does no child
 * lookup: it casts the root and uses that one view as both the root and tvMenuBadge.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lormezo.R;

public final class MenuBadgeCounterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvMenuBadge;

  private MenuBadgeCounterBinding(@NonNull TextView rootView, @NonNull TextView tvMenuBadge) {
    this.rootView = rootView;
    this.tvMenuBadge = tvMenuBadge;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBadgeCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBadgeCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_badge_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBadgeCounterBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would pass both casts and yield a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvMenuBadge = (TextView) rootView;

    // rootView and tvMenuBadge refer to the same TextView, so changing text through either one
    // affects the single badge view.
    return new MenuBadgeCounterBinding((TextView) rootView, tvMenuBadge);
  }
}
