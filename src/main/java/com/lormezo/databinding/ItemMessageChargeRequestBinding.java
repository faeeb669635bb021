/*
 * Gives typed access to the views of the item_message_charge_request layout, a MaterialCardView
 * holding account name, amount, date, messages count and status texts. inflate builds the card and
 * passes it to bind, which finds the five texts by id and hands them to the private constructor,
 * so a returned binding has every field set. A missing text stops binding with a
 * NullPointerException naming its id.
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

public final class ItemMessageChargeRequestBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMessagesCount;

  @NonNull
  public final TextView tvStatus;

  private ItemMessageChargeRequestBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvAccountName, @NonNull TextView tvAmount, @NonNull TextView tvDate,
      @NonNull TextView tvMessagesCount, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.tvAccountName = tvAccountName;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvMessagesCount = tvMessagesCount;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returned with its concrete MaterialCardView type, which the cast in bind enforces.
    return rootView;
  }

  @NonNull
  public static ItemMessageChargeRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the card stays detached with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageChargeRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the card itself; the parent, if any, only provides layout params
    // until the addView below.
    View root = inflater.inflate(R.layout.item_message_charge_request, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageChargeRequestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order; only the first missing id is reported, so tvAmount is named when
    // both it and tvStatus are absent.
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

      id = R.id.tvMessagesCount;
      TextView tvMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagesCount == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The layout root must be a MaterialCardView, otherwise this cast throws ClassCastException.
      return new ItemMessageChargeRequestBinding((MaterialCardView) rootView, tvAccountName,
          tvAmount, tvDate, tvMessagesCount, tvStatus);
    }
    // id is the constant of the failed lookup, named here in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
