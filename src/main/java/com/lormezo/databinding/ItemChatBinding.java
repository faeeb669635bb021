/*
 * Gives typed access to the views of the item_chat layout, whose root is a LinearLayout: a shaped
 * avatar image, name, phone number, last-message, time and unread-badge texts, and an
 * online-status view. inflate builds the layout and hands the root to bind, which finds all seven
 * children by id before calling the private constructor, so no public field is ever null. A
 * missing child raises a NullPointerException naming its id.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnreadBadge;

  /**
   * Typed as plain View, so any view type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View vOnlineStatus;

  private ItemChatBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivAvatar,
      @NonNull TextView tvLastMessage, @NonNull TextView tvName, @NonNull TextView tvPhoneNumber,
      @NonNull TextView tvTime, @NonNull TextView tvUnreadBadge, @NonNull View vOnlineStatus) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvLastMessage = tvLastMessage;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvTime = tvTime;
    this.tvUnreadBadge = tvUnreadBadge;
    this.vOnlineStatus = vOnlineStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the item detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root; a given parent only provides layout
    // params.
    View root = inflater.inflate(R.layout.item_chat, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The first missing id in lookup order is reported; with tvName and tvTime both absent, the
    // message names tvName.
    missingId: {
      id = R.id.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvLastMessage;
      TextView tvLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUnreadBadge;
      TextView tvUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadBadge == null) {
        break missingId;
      }

      id = R.id.vOnlineStatus;
      View vOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (vOnlineStatus == null) {
        break missingId;
      }

      // Needs the layout root to be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ItemChatBinding((LinearLayout) rootView, ivAvatar, tvLastMessage, tvName,
          tvPhoneNumber, tvTime, tvUnreadBadge, vOnlineStatus);
    }
    // getResourceName expands the int id into package:id/entry, ending in id/vOnlineStatus for
    // example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
