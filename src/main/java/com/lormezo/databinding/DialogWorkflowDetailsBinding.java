/*
 * Inflates dialog_workflow_details and binds five text views under a LinearLayout root: the title
 * and the date, description, status and uuid views. All are plain TextViews found by id in bind,
 * which throws a NullPointerException naming the first id it misses. Both inflate overloads pass
 * their new root through bind.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;

/**
 * Holds typed references to the views of dialog_workflow_details. All are looked up once in bind, so
 * every field is non-null once an instance exists.
 */
public final class DialogWorkflowDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDetailDate;

  @NonNull
  public final TextView tvDetailDescription;

  @NonNull
  public final TextView tvDetailStatus;

  @NonNull
  public final TextView tvDetailUuid;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * All five arguments after the root are TextViews, so their order matters: bind passes them in
   * its lookup order, and a swap would compile yet bind the wrong views.
   */
  private DialogWorkflowDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDetailDate, @NonNull TextView tvDetailDescription, @NonNull TextView tvDetailStatus, @NonNull TextView tvDetailUuid, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.tvDetailDate = tvDetailDate;
    this.tvDetailDescription = tvDetailDescription;
    this.tvDetailStatus = tvDetailStatus;
    this.tvDetailUuid = tvDetailUuid;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWorkflowDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is inflated standalone and its layout_ attributes are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWorkflowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the dialog's own root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.dialog_workflow_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWorkflowDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order of the ids, and the first null breaks out with id still set to it.
    // A missing tvDetailStatus, for example, leaves tvDetailUuid and tvDialogTitle unchecked.
    missingId: {
      id = R.id.tvDetailDate;
      TextView tvDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDate == null) {
        break missingId;
      }

      id = R.id.tvDetailDescription;
      TextView tvDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDescription == null) {
        break missingId;
      }

      id = R.id.tvDetailStatus;
      TextView tvDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailStatus == null) {
        break missingId;
      }

      id = R.id.tvDetailUuid;
      TextView tvDetailUuid = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailUuid == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogWorkflowDetailsBinding((LinearLayout) rootView, tvDetailDate, tvDetailDescription, tvDetailStatus, tvDetailUuid, tvDialogTitle);
    }
    // Only reached after a break; the resource name of id makes the message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
