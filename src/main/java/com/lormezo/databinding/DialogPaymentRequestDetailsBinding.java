/*
 * Gives typed access to the eleven views of the dialog_payment_request_details layout, whose root
 * is a ScrollView: three MaterialButtons and eight TextViews, including a plan name field. inflate
 * builds the view tree and passes its root to bind, which resolves every view once in field order
 * and throws with the first missing id. The private constructor means each instance comes from
 * bind with every field set.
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

public final class DialogPaymentRequestDetailsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Its ScrollView type must match the layout's top element, since
   * bind casts to it.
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
  public final TextView tvDetailNotes;

  @NonNull
  public final TextView tvDetailPlanName;

  @NonNull
  public final TextView tvDetailStatus;

  @NonNull
  public final TextView tvDetailTenantName;

  @NonNull
  public final TextView tvDetailUuid;

  /**
   * Arguments arrive in field order, which bind also follows. Several share the TextView type, so
   * a swapped pair would still compile and bind the wrong views.
   */
  private DialogPaymentRequestDetailsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialButton btnCopyUuid,
      @NonNull MaterialButton btnOpenAttachment, @NonNull TextView tvDetailAccountName,
      @NonNull TextView tvDetailAmount, @NonNull TextView tvDetailCreatedAt,
      @NonNull TextView tvDetailNotes, @NonNull TextView tvDetailPlanName,
      @NonNull TextView tvDetailStatus, @NonNull TextView tvDetailTenantName,
      @NonNull TextView tvDetailUuid) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCopyUuid = btnCopyUuid;
    this.btnOpenAttachment = btnOpenAttachment;
    this.tvDetailAccountName = tvDetailAccountName;
    this.tvDetailAmount = tvDetailAmount;
    this.tvDetailCreatedAt = tvDetailCreatedAt;
    this.tvDetailNotes = tvDetailNotes;
    this.tvDetailPlanName = tvDetailPlanName;
    this.tvDetailStatus = tvDetailStatus;
    this.tvDetailTenantName = tvDetailTenantName;
    this.tvDetailUuid = tvDetailUuid;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Hands back the same ScrollView on every call; it is the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static DialogPaymentRequestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The addView below does it when attachToParent is true,
    // and it throws NullPointerException if parent is null then.
    View root = inflater.inflate(R.layout.dialog_payment_request_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentRequestDetailsBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups follow field order. For example, if tvDetailNotes is the only view missing, six
    // lookups succeed, the seventh returns null and the message names tvDetailNotes.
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

      id = R.id.tvDetailNotes;
      TextView tvDetailNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailNotes == null) {
        break missingId;
      }

      // tvDetailPlanName sits between tvDetailNotes and tvDetailStatus in the lookup order,
      // matching its field position.
      id = R.id.tvDetailPlanName;
      TextView tvDetailPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPlanName == null) {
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

      // Only reached when all eleven views were found. The ScrollView cast throws
      // ClassCastException if the layout's root is another type.
      return new DialogPaymentRequestDetailsBinding((ScrollView) rootView, btnClose, btnCopyUuid,
          btnOpenAttachment, tvDetailAccountName, tvDetailAmount, tvDetailCreatedAt, tvDetailNotes,
          tvDetailPlanName, tvDetailStatus, tvDetailTenantName, tvDetailUuid);
    }
    // getResourceName maps the id left by the failed lookup to its package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
