/*
 * Gives typed access to the views of the dialog_add_edit_prompt layout: a title text view, a text
 * input layout and a text input edit text. Either inflate builds the view tree and passes its root
 * to bind, or a caller hands bind an already inflated root. bind resolves every view once, so
 * later code reads the final fields instead of searching the tree again.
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
import com.google.android.material.textfield.TextInputLayout;

public final class DialogAddEditPromptBinding implements ViewBinding {
  /**
   * Returned only through getRoot. bind casts the root to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etPromptContent;

  @NonNull
  public final TextInputLayout tilPromptContent;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogAddEditPromptBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etPromptContent, @NonNull TextInputLayout tilPromptContent,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.etPromptContent = etPromptContent;
    this.tilPromptContent = tilPromptContent;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddEditPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: with a null parent, the inflater has no parent to build the root's layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddEditPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does the attaching. A true
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_add_edit_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddEditPromptBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Views are checked in field order, and the first one absent stops the search. For example,
    // with etPromptContent found but tilPromptContent missing, the message names tilPromptContent.
    missingId: {
      id = R.id.etPromptContent;
      TextInputEditText etPromptContent = ViewBindings.findChildViewById(rootView, id);
      if (etPromptContent == null) {
        break missingId;
      }

      id = R.id.tilPromptContent;
      TextInputLayout tilPromptContent = ViewBindings.findChildViewById(rootView, id);
      if (tilPromptContent == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new DialogAddEditPromptBinding((LinearLayout) rootView, etPromptContent,
          tilPromptContent, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
