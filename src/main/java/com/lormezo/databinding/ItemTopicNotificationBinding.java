/*
 * Binds the item_topic_notification layout, whose root is a LinearLayout rather than a card, to a
 * SwitchMaterial and two text views. Both inflate paths create the tree from that layout and
 * delegate to bind. bind checks the three child IDs in order and returns a binding only when all
 * are found. Otherwise it throws a NullPointerException built from the name of the first missing
 * ID.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemTopicNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial switchTopicNotification;

  @NonNull
  public final TextView tvTopicSubtitle;

  @NonNull
  public final TextView tvTopicTitle;

  private ItemTopicNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial switchTopicNotification, @NonNull TextView tvTopicSubtitle,
      @NonNull TextView tvTopicTitle) {
    this.rootView = rootView;
    this.switchTopicNotification = switchTopicNotification;
    this.tvTopicSubtitle = tvTopicSubtitle;
    this.tvTopicTitle = tvTopicTitle;
  }

  /**
   * Typed as LinearLayout, matching the cast in bind, so callers can use its layout methods
   * directly.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no parent layout params, so the caller must add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_topic_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.switchTopicNotification;
      // The view with this ID must be a SwitchMaterial or a subclass, or the assignment fails with
      // ClassCastException before the null check runs.
      SwitchMaterial switchTopicNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchTopicNotification == null) {
        break missingId;
      }

      id = R.id.tvTopicSubtitle;
      TextView tvTopicSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTopicTitle;
      TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      return new ItemTopicNotificationBinding((LinearLayout) rootView, switchTopicNotification,
          tvTopicSubtitle, tvTopicTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
