/*
 * Gives typed access to the dialog_user_details layout, whose root is a MaterialCardView. Its
 * seven children are three MaterialButtons, a ShapeableImageView and three TextViews. Both inflate
 * overloads end in bind, which finds each child by id and passes them to the private constructor.
 * The binding holds only these final references and no other state.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class DialogUserDetailsBinding implements ViewBinding {
  /**
   * The card root stays private and is handed out by getRoot with its MaterialCardView type.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * View fields are final and filled once from bind; none can be null in a constructed binding.
   */
  @NonNull
  public final MaterialButton btnCloseDialog;

  @NonNull
  public final MaterialButton btnCopyPhone;

  @NonNull
  public final MaterialButton btnToggleSkipId;

  @NonNull
  public final ShapeableImageView ivDialogAvatar;

  @NonNull
  public final TextView tvDialogContactName;

  @NonNull
  public final TextView tvDialogPhoneNumber;

  @NonNull
  public final TextView tvDialogStatus;

  /**
   * Argument order must match bind's call. The three buttons and three TextViews share types, so
   * swapped parameters would compile but point fields at the wrong views.
   */
  private DialogUserDetailsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCloseDialog, @NonNull MaterialButton btnCopyPhone,
      @NonNull MaterialButton btnToggleSkipId, @NonNull ShapeableImageView ivDialogAvatar,
      @NonNull TextView tvDialogContactName, @NonNull TextView tvDialogPhoneNumber,
      @NonNull TextView tvDialogStatus) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.btnCopyPhone = btnCopyPhone;
    this.btnToggleSkipId = btnToggleSkipId;
    this.ivDialogAvatar = ivDialogAvatar;
    this.tvDialogContactName = tvDialogContactName;
    this.tvDialogPhoneNumber = tvDialogPhoneNumber;
    this.tvDialogStatus = tvDialogStatus;
  }

  /**
   * Covariant override: callers get the MaterialCardView directly instead of a plain View.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the card is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off in this call; the parent, if any, only informs the root's layout
    // params.
    View root = inflater.inflate(R.layout.dialog_user_details, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Lookups go btnCloseDialog, btnCopyPhone, btnToggleSkipId, ivDialogAvatar, then the three
    // TextViews. The first null breaks out with id still set, so a layout missing btnCopyPhone and
    // tvDialogStatus reports btnCopyPhone.
    missingId: {
      id = R.id.btnCloseDialog;
      MaterialButton btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.btnCopyPhone;
      MaterialButton btnCopyPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyPhone == null) {
        break missingId;
      }

      id = R.id.btnToggleSkipId;
      MaterialButton btnToggleSkipId = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleSkipId == null) {
        break missingId;
      }

      id = R.id.ivDialogAvatar;
      ShapeableImageView ivDialogAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogAvatar == null) {
        break missingId;
      }

      id = R.id.tvDialogContactName;
      TextView tvDialogContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogContactName == null) {
        break missingId;
      }

      id = R.id.tvDialogPhoneNumber;
      TextView tvDialogPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvDialogStatus;
      TextView tvDialogStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogStatus == null) {
        break missingId;
      }

      // The MaterialCardView cast runs only after all seven children are found; a different root
      // type throws ClassCastException.
      return new DialogUserDetailsBinding((MaterialCardView) rootView, btnCloseDialog, btnCopyPhone,
          btnToggleSkipId, ivDialogAvatar, tvDialogContactName, tvDialogPhoneNumber, tvDialogStatus);
    }
    // Turns the id of the first absent view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
