/*
 * Binds an inflated view tree whose root is a ScrollView and holds typed, final references to
 * seven child views. Both inflate overloads end in bind. bind finds each view by id and creates
 * the binding only when all seven exist; otherwise it throws with the first missing id.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * getRoot returns the ScrollView type, matching the cast in bind that decides which kind of root
 * this binding accepts.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FloatingActionButton btnChangeAvatar;

  @NonNull
  public final MaterialButton btnDeleteAccount;

  @NonNull
  public final ShapeableImageView ivProfileAvatar;

  @NonNull
  public final ProgressBar pbProfileLoading;

  @NonNull
  public final TextView tvProfilePhone;

  @NonNull
  public final TextView tvProfileStatus;

  @NonNull
  public final TextView tvProfileUsername;

  /**
   * Only bind calls this constructor, so each reference is already known to be non-null when it is
   * stored.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView,
      @NonNull FloatingActionButton btnChangeAvatar, @NonNull MaterialButton btnDeleteAccount,
      @NonNull ShapeableImageView ivProfileAvatar, @NonNull ProgressBar pbProfileLoading,
      @NonNull TextView tvProfilePhone, @NonNull TextView tvProfileStatus,
      @NonNull TextView tvProfileUsername) {
    this.rootView = rootView;
    this.btnChangeAvatar = btnChangeAvatar;
    this.btnDeleteAccount = btnDeleteAccount;
    this.ivProfileAvatar = ivProfileAvatar;
    this.pbProfileLoading = pbProfileLoading;
    this.tvProfilePhone = tvProfilePhone;
    this.tvProfileStatus = tvProfileStatus;
    this.tvProfileUsername = tvProfileUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach: the root is returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root. The separate
    // attach that follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, btnChangeAvatar first and tvProfileUsername last, so the first
   * absent view is the one reported.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.btnChangeAvatar;
      // The result is assigned as a FloatingActionButton. A view of another type under this id
      // throws ClassCastException here rather than producing a missing-view error.
      FloatingActionButton btnChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAvatar == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      MaterialButton btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.ivProfileAvatar;
      ShapeableImageView ivProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileAvatar == null) {
        break missingId;
      }

      id = R.id.pbProfileLoading;
      ProgressBar pbProfileLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbProfileLoading == null) {
        break missingId;
      }

      id = R.id.tvProfilePhone;
      TextView tvProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvProfilePhone == null) {
        break missingId;
      }

      id = R.id.tvProfileStatus;
      TextView tvProfileStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileStatus == null) {
        break missingId;
      }

      id = R.id.tvProfileUsername;
      TextView tvProfileUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileUsername == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all seven lookups succeed, so a wrong root type with
      // every child present fails here with ClassCastException.
      return new FragmentProfileBinding((ScrollView) rootView, btnChangeAvatar, btnDeleteAccount,
          ivProfileAvatar, pbProfileLoading, tvProfilePhone, tvProfileStatus, tvProfileUsername);
    }
    // id still holds the failed lookup's value, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
