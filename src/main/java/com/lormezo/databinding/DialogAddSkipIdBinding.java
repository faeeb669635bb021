/*
 * Gives typed access to the phone number edit text and title text view of the dialog_add_skip_id
 * layout. inflate creates the tree and hands its root to bind, which looks up both views once and
 * throws if either is absent, so an instance always holds both.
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
import com.google.android.material.textfield.TextInputEditText;

public final class DialogAddSkipIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etPhoneNumbers;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogAddSkipIdBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etPhoneNumbers, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.etPhoneNumbers = etPhoneNumbers;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddSkipIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddSkipIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_skip_id, parent, false);
    // Attaching happens here, not in the inflater, so during inflation the parent only supplies
    // layout params. A true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddSkipIdBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // etPhoneNumbers is checked before tvDialogTitle, so if both are missing, only etPhoneNumbers
    // is named in the message.
    missingId: {
      id = R.id.etPhoneNumbers;
      TextInputEditText etPhoneNumbers = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumbers == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new DialogAddSkipIdBinding((LinearLayout) rootView, etPhoneNumbers, tvDialogTitle);
    }
    // getResourceName turns the int id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
