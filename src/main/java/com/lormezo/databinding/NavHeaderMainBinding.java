/*
 * Binds the nav_header_main layout, a LinearLayout root with a ShapeableImageView and two text
 * views. inflate creates that tree and passes it to bind. bind finds the three children by ID in
 * order and either builds the binding or throws a NullPointerException quoting the resource name
 * of the first absent one.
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

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivNavHeaderAvatar;

  @NonNull
  public final TextView tvNavHeaderStatus;

  @NonNull
  public final TextView tvNavHeaderUsername;

  /**
   * Private; bind calls it only once all three lookups have returned views.
   */
  private NavHeaderMainBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivNavHeaderAvatar, @NonNull TextView tvNavHeaderStatus,
      @NonNull TextView tvNavHeaderUsername) {
    this.rootView = rootView;
    this.ivNavHeaderAvatar = ivNavHeaderAvatar;
    this.tvNavHeaderStatus = tvNavHeaderStatus;
    this.tvNavHeaderUsername = tvNavHeaderUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the attachToParent branch below
    // does that instead, using the same parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Example: if the avatar view is missing, the first lookup breaks at once with id still
      // R.id.ivNavHeaderAvatar, and neither text view is searched.
      id = R.id.ivNavHeaderAvatar;
      ShapeableImageView ivNavHeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivNavHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.tvNavHeaderStatus;
      TextView tvNavHeaderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNavHeaderStatus == null) {
        break missingId;
      }

      id = R.id.tvNavHeaderUsername;
      TextView tvNavHeaderUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvNavHeaderUsername == null) {
        break missingId;
      }

      // Requires the layout's top element to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new NavHeaderMainBinding((LinearLayout) rootView, ivNavHeaderAvatar, tvNavHeaderStatus,
          tvNavHeaderUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
