/*
 * Binds the item_payment_request layout, a MaterialCardView root holding five text views. Callers
 * either inflate the layout here, optionally attaching it to a parent, or hand an existing root to
 * bind. bind resolves every child ID before constructing anything, so the public fields are set
 * together or not at all. The root cast at the end ties this binding to a card-rooted layout.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPaymentRequestBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvStatus;

  private ItemPaymentRequestBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvAccountName, @NonNull TextView tvAmount, @NonNull TextView tvDate,
      @NonNull TextView tvPlanName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.tvAccountName = tvAccountName;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvPlanName = tvPlanName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_request, parent, false);
    // The view is added only after inflation, so bind always runs on the same root whether or not
    // it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentRequestBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.tvAccountName;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      // Last of five lookups; if it succeeds, the block ends in the return below and the throw
      // after the block is never reached.
      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemPaymentRequestBinding((MaterialCardView) rootView, tvAccountName, tvAmount,
          tvDate, tvPlanName, tvStatus);
    }
    // getResourceName maps the integer in id back to its package:type/entry text, which the
    // message then quotes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
