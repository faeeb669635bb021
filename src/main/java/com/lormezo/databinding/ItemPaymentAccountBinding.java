/*
 * Binds the item_payment_account layout, whose root is a MaterialCardView, to one image view and
 * three text views. inflate creates the tree from that layout and delegates to bind. bind may also
 * be called directly on a view tree inflated elsewhere, as long as it holds the same IDs. bind
 * checks the four children in declaration order and either builds the binding or throws, so a
 * partly filled instance is never returned.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPaymentAccountBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivCopyIcon;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView tvAccountOwnerName;

  @NonNull
  public final TextView tvAccountType;

  private ItemPaymentAccountBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivCopyIcon, @NonNull TextView tvAccountNumber,
      @NonNull TextView tvAccountOwnerName, @NonNull TextView tvAccountType) {
    this.rootView = rootView;
    this.ivCopyIcon = ivCopyIcon;
    this.tvAccountNumber = tvAccountNumber;
    this.tvAccountOwnerName = tvAccountOwnerName;
    this.tvAccountType = tvAccountType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached; adding
    // getRoot to a parent is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_account, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Example: if tvAccountNumber is absent but ivCopyIcon is present, id ends as
      // R.id.tvAccountNumber when the break runs, and the last two lookups are skipped.
      id = R.id.ivCopyIcon;
      ImageView ivCopyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyIcon == null) {
        break missingId;
      }

      id = R.id.tvAccountNumber;
      TextView tvAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNumber == null) {
        break missingId;
      }

      id = R.id.tvAccountOwnerName;
      TextView tvAccountOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountOwnerName == null) {
        break missingId;
      }

      id = R.id.tvAccountType;
      TextView tvAccountType = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountType == null) {
        break missingId;
      }

      return new ItemPaymentAccountBinding((MaterialCardView) rootView, ivCopyIcon, tvAccountNumber,
          tvAccountOwnerName, tvAccountType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
