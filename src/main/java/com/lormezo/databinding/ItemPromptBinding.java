/*
 * Binds the item_prompt layout, a MaterialCardView containing two image views and four text views,
 * to public final fields. The inflate overloads produce the view tree and delegate to bind; the
 * one-argument form is the same as passing a null parent and false. bind checks the six children
 * one by one against the root's subtree. The first absent ID stops the checks and is reported by
 * name in a NullPointerException.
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

public final class ItemPromptBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The btn-prefixed fields are typed ImageView, so the views with these IDs must be ImageView or
   * a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView btnCopyPrompt;

  @NonNull
  public final ImageView btnEditPrompt;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvPromptContent;

  @NonNull
  public final TextView tvPromptDescription;

  @NonNull
  public final TextView tvPromptTitle;

  private ItemPromptBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btnCopyPrompt, @NonNull ImageView btnEditPrompt,
      @NonNull TextView tvCreatedAt, @NonNull TextView tvPromptContent,
      @NonNull TextView tvPromptDescription, @NonNull TextView tvPromptTitle) {
    this.rootView = rootView;
    this.btnCopyPrompt = btnCopyPrompt;
    this.btnEditPrompt = btnEditPrompt;
    this.tvCreatedAt = tvCreatedAt;
    this.tvPromptContent = tvPromptContent;
    this.tvPromptDescription = tvPromptDescription;
    this.tvPromptTitle = tvPromptTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it; attach is false
    // here because attaching is done explicitly below.
    View root = inflater.inflate(R.layout.item_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups go in field order, btnCopyPrompt first and tvPromptTitle last. With only
    // tvPromptContent missing, three lookups succeed, the fourth breaks out, and the last two
    // never run.
    missingId: {
      id = R.id.btnCopyPrompt;
      ImageView btnCopyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyPrompt == null) {
        break missingId;
      }

      id = R.id.btnEditPrompt;
      ImageView btnEditPrompt = ViewBindings.findChildViewById(rootView, id);
      if (btnEditPrompt == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvPromptContent;
      TextView tvPromptContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptContent == null) {
        break missingId;
      }

      id = R.id.tvPromptDescription;
      TextView tvPromptDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptDescription == null) {
        break missingId;
      }

      id = R.id.tvPromptTitle;
      TextView tvPromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptTitle == null) {
        break missingId;
      }

      return new ItemPromptBinding((MaterialCardView) rootView, btnCopyPrompt, btnEditPrompt,
          tvCreatedAt, tvPromptContent, tvPromptDescription, tvPromptTitle);
    }
    // Runs only after a break; at that point id holds the resource ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
