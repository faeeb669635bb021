/*
 * Gives typed references to the thirteen child views of the dialog_submit_message_charge_request
 * layout, under a ScrollView root: four MaterialButtons, three TextInputEditTexts, three
 * TextInputLayouts, an ImageView, a ProgressBar and a TextView. Creation runs one way. An inflate
 * overload builds the tree, bind looks up every child by id, and the private constructor stores
 * them. Each field is therefore set and non-null for the whole life of the binding. The class
 * keeps no other state and does no work after construction.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogSubmitMessageChargeRequestBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the layout's ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is final and assigned once from the matching lookup in bind.
   */
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnPickImage;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final MaterialButton btnViewPaymentAccounts;

  @NonNull
  public final TextInputEditText etAccountName;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etMessagesCount;

  @NonNull
  public final ImageView ivAttachmentPreview;

  @NonNull
  public final ProgressBar pbSubmitting;

  @NonNull
  public final TextInputLayout tilAccountName;

  @NonNull
  public final TextInputLayout tilAmount;

  @NonNull
  public final TextInputLayout tilMessagesCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order must match the argument order in bind's return statement. Swapping two of the
   * same type, such as two MaterialButtons or two TextInputLayouts, would still compile and
   * silently wire fields to the wrong views.
   */
  private DialogSubmitMessageChargeRequestBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnPickImage,
      @NonNull MaterialButton btnSubmit, @NonNull MaterialButton btnViewPaymentAccounts,
      @NonNull TextInputEditText etAccountName, @NonNull TextInputEditText etAmount,
      @NonNull TextInputEditText etMessagesCount, @NonNull ImageView ivAttachmentPreview,
      @NonNull ProgressBar pbSubmitting, @NonNull TextInputLayout tilAccountName,
      @NonNull TextInputLayout tilAmount, @NonNull TextInputLayout tilMessagesCount,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPickImage = btnPickImage;
    this.btnSubmit = btnSubmit;
    this.btnViewPaymentAccounts = btnViewPaymentAccounts;
    this.etAccountName = etAccountName;
    this.etAmount = etAmount;
    this.etMessagesCount = etMessagesCount;
    this.ivAttachmentPreview = ivAttachmentPreview;
    this.pbSubmitting = pbSubmitting;
    this.tilAccountName = tilAccountName;
    this.tilAmount = tilAmount;
    this.tilMessagesCount = tilMessagesCount;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubmitMessageChargeRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attaching; the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubmitMessageChargeRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off even when a parent is given, so the parent only shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.dialog_submit_message_charge_request, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubmitMessageChargeRequestBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Worked case: if a layout lacks both etAmount and tvTitle, the break at etAmount fires first
    // and id keeps R.id.etAmount. The exception names only that view, and tvTitle is reported only
    // after etAmount exists.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnPickImage;
      MaterialButton btnPickImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPickImage == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnViewPaymentAccounts;
      MaterialButton btnViewPaymentAccounts = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPaymentAccounts == null) {
        break missingId;
      }

      id = R.id.etAccountName;
      TextInputEditText etAccountName = ViewBindings.findChildViewById(rootView, id);
      if (etAccountName == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etMessagesCount;
      TextInputEditText etMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (etMessagesCount == null) {
        break missingId;
      }

      id = R.id.ivAttachmentPreview;
      ImageView ivAttachmentPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentPreview == null) {
        break missingId;
      }

      id = R.id.pbSubmitting;
      ProgressBar pbSubmitting = ViewBindings.findChildViewById(rootView, id);
      if (pbSubmitting == null) {
        break missingId;
      }

      id = R.id.tilAccountName;
      TextInputLayout tilAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tilAccountName == null) {
        break missingId;
      }

      id = R.id.tilAmount;
      TextInputLayout tilAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilAmount == null) {
        break missingId;
      }

      id = R.id.tilMessagesCount;
      TextInputLayout tilMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (tilMessagesCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after all thirteen children are found. A root of
      // another type fails here with ClassCastException instead of the missing-view message.
      return new DialogSubmitMessageChargeRequestBinding((ScrollView) rootView, btnCancel,
          btnPickImage, btnSubmit, btnViewPaymentAccounts, etAccountName, etAmount, etMessagesCount,
          ivAttachmentPreview, pbSubmitting, tilAccountName, tilAmount, tilMessagesCount, tvTitle);
    }
    // id here always holds the id of the first view not found, in the order the block checks them.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding keeps the @NonNull promise on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
