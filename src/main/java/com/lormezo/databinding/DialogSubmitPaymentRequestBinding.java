/*
 * Gives typed references to the fifteen child views of the dialog_submit_payment_request layout,
 * whose root is a ScrollView. The children are two AutoCompleteTextViews, four MaterialButtons,
 * two TextInputEditTexts, four TextInputLayouts, an ImageView, a ProgressBar and a TextView.
 * inflate creates the tree and delegates to bind. bind resolves each child by id in a fixed order
 * and then calls the private constructor. A caller either gets a binding with every field filled
 * or an exception naming the first absent view. Nothing is held beyond these references.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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

public final class DialogSubmitPaymentRequestBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every view field below, assigned once by the constructor from bind's lookup and never
   * reassigned.
   */
  @NonNull
  public final AutoCompleteTextView actvDuration;

  @NonNull
  public final AutoCompleteTextView actvPlan;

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
  public final ImageView ivAttachmentPreview;

  @NonNull
  public final ProgressBar pbSubmitting;

  @NonNull
  public final TextInputLayout tilAccountName;

  @NonNull
  public final TextInputLayout tilAmount;

  @NonNull
  public final TextInputLayout tilDuration;

  @NonNull
  public final TextInputLayout tilPlan;

  @NonNull
  public final TextView tvTitle;

  /**
   * Sixteen parameters, the root first and then the children in the same order bind passes them.
   * Several share a type, such as four MaterialButtons and four TextInputLayouts, so a reordering
   * here would compile and mis-wire fields without warning.
   */
  private DialogSubmitPaymentRequestBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView actvDuration, @NonNull AutoCompleteTextView actvPlan,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnPickImage,
      @NonNull MaterialButton btnSubmit, @NonNull MaterialButton btnViewPaymentAccounts,
      @NonNull TextInputEditText etAccountName, @NonNull TextInputEditText etAmount,
      @NonNull ImageView ivAttachmentPreview, @NonNull ProgressBar pbSubmitting,
      @NonNull TextInputLayout tilAccountName, @NonNull TextInputLayout tilAmount,
      @NonNull TextInputLayout tilDuration, @NonNull TextInputLayout tilPlan,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actvDuration = actvDuration;
    this.actvPlan = actvPlan;
    this.btnCancel = btnCancel;
    this.btnPickImage = btnPickImage;
    this.btnSubmit = btnSubmit;
    this.btnViewPaymentAccounts = btnViewPaymentAccounts;
    this.etAccountName = etAccountName;
    this.etAmount = etAmount;
    this.ivAttachmentPreview = ivAttachmentPreview;
    this.pbSubmitting = pbSubmitting;
    this.tilAccountName = tilAccountName;
    this.tilAmount = tilAmount;
    this.tilDuration = tilDuration;
    this.tilPlan = tilPlan;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the ScrollView root with its concrete type, narrowing ViewBinding's View.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubmitPaymentRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubmitPaymentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false; a supplied parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.dialog_submit_payment_request, parent, false);
    // When true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubmitPaymentRequestBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // A break leaves id holding the failed lookup's id. Checks run from actvDuration down to
    // tvTitle, so with tilPlan and btnSubmit both absent the error names btnSubmit, which is
    // checked earlier.
    missingId: {
      id = R.id.actvDuration;
      AutoCompleteTextView actvDuration = ViewBindings.findChildViewById(rootView, id);
      if (actvDuration == null) {
        break missingId;
      }

      id = R.id.actvPlan;
      AutoCompleteTextView actvPlan = ViewBindings.findChildViewById(rootView, id);
      if (actvPlan == null) {
        break missingId;
      }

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

      id = R.id.tilDuration;
      TextInputLayout tilDuration = ViewBindings.findChildViewById(rootView, id);
      if (tilDuration == null) {
        break missingId;
      }

      id = R.id.tilPlan;
      TextInputLayout tilPlan = ViewBindings.findChildViewById(rootView, id);
      if (tilPlan == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The ScrollView cast is the last
      // check and throws ClassCastException for a root of another type.
      return new DialogSubmitPaymentRequestBinding((ScrollView) rootView, actvDuration, actvPlan,
          btnCancel, btnPickImage, btnSubmit, btnViewPaymentAccounts, etAccountName, etAmount,
          ivAttachmentPreview, pbSubmitting, tilAccountName, tilAmount, tilDuration, tilPlan,
          tvTitle);
    }
    // Converts the saved id into its package:type/name form so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used so no binding with an unset field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
