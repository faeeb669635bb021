/*
 * Binds the item_skip_id layout, a MaterialCardView root with two image buttons and a text view.
 * inflate builds that layout and passes its root to bind. bind looks up the three children by ID
 * and throws a NullPointerException naming the first one it cannot find; otherwise it wraps them
 * in a new binding.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemSkipIdBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnCopyPhone;

  @NonNull
  public final ImageButton btnDeletePhone;

  @NonNull
  public final TextView tvPhoneNumber;

  private ItemSkipIdBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnCopyPhone, @NonNull ImageButton btnDeletePhone,
      @NonNull TextView tvPhoneNumber) {
    this.rootView = rootView;
    this.btnCopyPhone = btnCopyPhone;
    this.btnDeletePhone = btnDeletePhone;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  /**
   * Returns the root as a MaterialCardView, the same object that bind cast and stored.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkipIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkipIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given for layout params only; attachToParent then governs the separate addView
    // call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_skip_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkipIdBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Three lookups run in order, and the first null result leaves id on that child's ID, for
      // example R.id.btnDeletePhone when only that button is absent.
      id = R.id.btnCopyPhone;
      ImageButton btnCopyPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyPhone == null) {
        break missingId;
      }

      id = R.id.btnDeletePhone;
      ImageButton btnDeletePhone = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletePhone == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after all three lookups have
      // passed.
      return new ItemSkipIdBinding((MaterialCardView) rootView, btnCopyPhone, btnDeletePhone,
          tvPhoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
