/*
 * Binds the views of the fragment_notifications layout to typed fields. The inflate overloads
 * build the view tree and hand its root to bind. bind looks up each required child by id and
 * either builds the binding or throws with the name of the missing id. The constructor is private,
 * so inflate and bind are the only ways to get an instance, and getRoot returns the root the
 * layout was inflated into.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

/**
 * Holds typed references to the views of fragment_notifications. All are looked up once in bind, so
 * every field is non-null once an instance exists.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnMarkAllRead;

  @NonNull
  public final Chip chipFilterAll;

  @NonNull
  public final Chip chipFilterUnread;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final TextView tvEmptyNotifications;

  /**
   * Private, so an instance exists only after bind has found every view it takes.
   */
  private FragmentNotificationsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnMarkAllRead, @NonNull Chip chipFilterAll, @NonNull Chip chipFilterUnread, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvNotifications, @NonNull TextView tvEmptyNotifications) {
    this.rootView = rootView;
    this.btnMarkAllRead = btnMarkAllRead;
    this.chipFilterAll = chipFilterAll;
    this.chipFilterUnread = chipFilterUnread;
    this.pbLoading = pbLoading;
    this.rvNotifications = rvNotifications;
    this.tvEmptyNotifications = tvEmptyNotifications;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when a parent is given. The parent only supplies
    // layout params here, and attaching is left to addView below, so inflate returns the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    // The root is added to the parent before bind runs its lookups.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id first, so after a break, id names the view that was not found. For
    // example, if btnMarkAllRead and chipFilterAll are found but chipFilterUnread is not, id holds
    // R.id.chipFilterUnread when control leaves the block.
    missingId: {
      id = R.id.btnMarkAllRead;
      // findChildViewById searches rootView's descendants and returns a generic type, which is
      // assigned to MaterialButton here. A view of another class under this id therefore fails
      // with a ClassCastException at this line rather than yielding null.
      MaterialButton btnMarkAllRead = ViewBindings.findChildViewById(rootView, id);
      if (btnMarkAllRead == null) {
        break missingId;
      }

      id = R.id.chipFilterAll;
      Chip chipFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (chipFilterAll == null) {
        break missingId;
      }

      id = R.id.chipFilterUnread;
      Chip chipFilterUnread = ViewBindings.findChildViewById(rootView, id);
      if (chipFilterUnread == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvNotifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.tvEmptyNotifications;
      TextView tvEmptyNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyNotifications == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new FragmentNotificationsBinding((LinearLayout) rootView, btnMarkAllRead, chipFilterAll, chipFilterUnread, pbLoading, rvNotifications, tvEmptyNotifications);
    }
    // getResourceName gives the id's package:type/name form, so the message names the view instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
