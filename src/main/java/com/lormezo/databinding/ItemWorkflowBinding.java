/*
 * Binds the item_workflow layout, a MaterialCardView holding an image view, a SwitchMaterial and
 * five text views, to public final fields. The inflate overloads create the tree and delegate to
 * bind, which resolves all seven children by ID before calling the private constructor. If any
 * child is absent, the checks stop at that one and a NullPointerException carrying its resource
 * name is thrown. As a result, a binding never has an unset field.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemWorkflowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btnCopyUuid;

  @NonNull
  public final SwitchMaterial switchStatus;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvWorkflowDescription;

  @NonNull
  public final TextView tvWorkflowName;

  @NonNull
  public final TextView tvWorkflowStatus;

  @NonNull
  public final TextView tvWorkflowUuid;

  /**
   * Takes the children in the same order that bind finds them; all eight references are stored
   * once and never reassigned.
   */
  private ItemWorkflowBinding(@NonNull MaterialCardView rootView, @NonNull ImageView btnCopyUuid,
      @NonNull SwitchMaterial switchStatus, @NonNull TextView tvCreatedAt,
      @NonNull TextView tvWorkflowDescription, @NonNull TextView tvWorkflowName,
      @NonNull TextView tvWorkflowStatus, @NonNull TextView tvWorkflowUuid) {
    this.rootView = rootView;
    this.btnCopyUuid = btnCopyUuid;
    this.switchStatus = switchStatus;
    this.tvCreatedAt = tvCreatedAt;
    this.tvWorkflowDescription = tvWorkflowDescription;
    this.tvWorkflowName = tvWorkflowName;
    this.tvWorkflowStatus = tvWorkflowStatus;
    this.tvWorkflowUuid = tvWorkflowUuid;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkflowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, addView appends the root after parent's existing children; when
   * false, the parent only shapes the layout params.
   */
  @NonNull
  public static ItemWorkflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_workflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkflowBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Seven lookups run in sequence, and each overwrites id before searching, so on a break id
      // names exactly the lookup that failed.
      id = R.id.btnCopyUuid;
      ImageView btnCopyUuid = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyUuid == null) {
        break missingId;
      }

      id = R.id.switchStatus;
      SwitchMaterial switchStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchStatus == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvWorkflowDescription;
      TextView tvWorkflowDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkflowDescription == null) {
        break missingId;
      }

      id = R.id.tvWorkflowName;
      TextView tvWorkflowName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkflowName == null) {
        break missingId;
      }

      // Example: with tvWorkflowStatus absent, the first five lookups succeed, this one breaks
      // with id set to R.id.tvWorkflowStatus, and tvWorkflowUuid is never searched.
      id = R.id.tvWorkflowStatus;
      TextView tvWorkflowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkflowStatus == null) {
        break missingId;
      }

      id = R.id.tvWorkflowUuid;
      TextView tvWorkflowUuid = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkflowUuid == null) {
        break missingId;
      }

      return new ItemWorkflowBinding((MaterialCardView) rootView, btnCopyUuid, switchStatus,
          tvCreatedAt, tvWorkflowDescription, tvWorkflowName, tvWorkflowStatus, tvWorkflowUuid);
    }
    // getResourceName converts the integer ID to its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
