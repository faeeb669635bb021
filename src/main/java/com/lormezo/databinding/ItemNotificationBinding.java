/*
 * Binds the item_notification layout to typed fields: a MaterialCardView root, a LinearLayout
 * container, three text views and a plain View. Both inflate overloads build the view tree and
 * pass it to bind. bind finds each child by ID in a fixed order and only then calls the private
 * constructor. A caller gets either a binding whose five child fields are all set, or a
 * NullPointerException naming the first child that was not found.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout containerNotification;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vUnreadBadge;

  /**
   * Private, so bind is the only way in, and every field is non-null whenever an instance exists.
   */
  private ItemNotificationBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout containerNotification, @NonNull TextView tvMessage,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull View vUnreadBadge) {
    this.rootView = rootView;
    this.containerNotification = containerNotification;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vUnreadBadge = vUnreadBadge;
  }

  /**
   * Narrows the return type to MaterialCardView, so callers can set card properties without
   * casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to that
    // parent without adding the view; attachToParent then decides whether addView is called.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.containerNotification;
      LinearLayout containerNotification = ViewBindings.findChildViewById(rootView, id);
      if (containerNotification == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vUnreadBadge;
      View vUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (vUnreadBadge == null) {
        break missingId;
      }

      // Needs the layout's top element to be a MaterialCardView, or this cast throws
      // ClassCastException.
      return new ItemNotificationBinding((MaterialCardView) rootView, containerNotification,
          tvMessage, tvTime, tvTitle, vUnreadBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
