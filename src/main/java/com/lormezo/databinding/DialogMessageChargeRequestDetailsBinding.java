/*
 * Gives typed access to the eleven views of the dialog_message_charge_request_details layout,
 * whose root is a ScrollView: three MaterialButtons and eight TextViews. inflate builds the tree
 * and hands its root to bind, which resolves each view once in field order and throws on the first
 * one missing. The constructor is private, so every instance comes from bind with all fields set.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.button.MaterialButton;

public final class DialogMessageChargeRequestDetailsBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts the layout's root to it; callers reach it only through
   * getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnCopyUuid;

  @NonNull
  public final MaterialButton btnOpenAttachment;

  @NonNull
  public final TextView tvDetailAccountName;

  @NonNull
  public final TextView tvDetailAmount;

  @NonNull
  public final TextView tvDetailCreatedAt;

  @NonNull
  public final TextView tvDetailMessagesCount;

  @NonNull
  public final TextView tvDetailNotes;

  @NonNull
  public final TextView tvDetailStatus;

  @NonNull
  public final TextView tvDetailTenantName;

  @NonNull
  public final TextView tvDetailUuid;

  /**
   * Parameter order follows the field order, which is also the order bind looks the views up in.
   * Many parameters share a type, so a swapped pair would still compile; keep the two in step.
   */
  private DialogMessageChargeRequestDetailsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialButton btnCopyUuid,
      @NonNull MaterialButton btnOpenAttachment, @NonNull TextView tvDetailAccountName,
      @NonNull TextView tvDetailAmount, @NonNull TextView tvDetailCreatedAt,
      @NonNull TextView tvDetailMessagesCount, @NonNull TextView tvDetailNotes,
      @NonNull TextView tvDetailStatus, @NonNull TextView tvDetailTenantName,
      @NonNull TextView tvDetailUuid) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCopyUuid = btnCopyUuid;
    this.btnOpenAttachment = btnOpenAttachment;
    this.tvDetailAccountName = tvDetailAccountName;
    this.tvDetailAmount = tvDetailAmount;
    this.tvDetailCreatedAt = tvDetailCreatedAt;
    this.tvDetailMessagesCount = tvDetailMessagesCount;
    this.tvDetailNotes = tvDetailNotes;
    this.tvDetailStatus = tvDetailStatus;
    this.tvDetailTenantName = tvDetailTenantName;
    this.tvDetailUuid = tvDetailUuid;
  }

  /**
   * Returns the same ScrollView passed to the constructor on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageChargeRequestDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is not in any view tree yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageChargeRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here. When attachToParent is true, the addView below attaches the
    // root, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_message_charge_request_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageChargeRequestDetailsBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Eleven lookups run in field order. For example, with the three buttons and
    // tvDetailAccountName found but tvDetailAmount missing, the block is left after the fifth
    // lookup and the message names tvDetailAmount.
    missingId: {
      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCopyUuid;
      MaterialButton btnCopyUuid = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyUuid == null) {
        break missingId;
      }

      id = R.id.btnOpenAttachment;
      MaterialButton btnOpenAttachment = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenAttachment == null) {
        break missingId;
      }

      id = R.id.tvDetailAccountName;
      TextView tvDetailAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAccountName == null) {
        break missingId;
      }

      id = R.id.tvDetailAmount;
      TextView tvDetailAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAmount == null) {
        break missingId;
      }

      id = R.id.tvDetailCreatedAt;
      TextView tvDetailCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvDetailMessagesCount;
      TextView tvDetailMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailMessagesCount == null) {
        break missingId;
      }

      id = R.id.tvDetailNotes;
      TextView tvDetailNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailNotes == null) {
        break missingId;
      }

      id = R.id.tvDetailStatus;
      TextView tvDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailStatus == null) {
        break missingId;
      }

      id = R.id.tvDetailTenantName;
      TextView tvDetailTenantName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTenantName == null) {
        break missingId;
      }

      id = R.id.tvDetailUuid;
      TextView tvDetailUuid = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailUuid == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The ScrollView cast throws
      // ClassCastException if the layout's root is another type.
      return new DialogMessageChargeRequestDetailsBinding((ScrollView) rootView, btnClose,
          btnCopyUuid, btnOpenAttachment, tvDetailAccountName, tvDetailAmount, tvDetailCreatedAt,
          tvDetailMessagesCount, tvDetailNotes, tvDetailStatus, tvDetailTenantName, tvDetailUuid);
    }
    // getResourceName gives the package:id/name form of the id left by the failed lookup, which
    // goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
