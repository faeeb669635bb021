/*
 * Gives typed access to the dialog_show_prompt layout, whose root is a LinearLayout holding four
 * TextViews. Either inflate overload builds the view tree and passes it to bind. bind finds all
 * four children by id before the private constructor stores them, so a binding exists only when
 * every view was found.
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

public final class DialogShowPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvShowPromptContent;

  @NonNull
  public final TextView tvShowPromptDate;

  @NonNull
  public final TextView tvShowPromptDescription;

  @NonNull
  public final TextView tvShowPromptTitle;

  /**
   * Private, so the only way to get an instance is through bind, after all four lookups have
   * succeeded.
   */
  private DialogShowPromptBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvShowPromptContent, @NonNull TextView tvShowPromptDate,
      @NonNull TextView tvShowPromptDescription, @NonNull TextView tvShowPromptTitle) {
    this.rootView = rootView;
    this.tvShowPromptContent = tvShowPromptContent;
    this.tvShowPromptDate = tvShowPromptDate;
    this.tvShowPromptDescription = tvShowPromptDescription;
    this.tvShowPromptTitle = tvShowPromptTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // always false here and is done by the explicit addView below, so attachToParent true with a
    // null parent fails on that call.
    View root = inflater.inflate(R.layout.dialog_show_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowPromptBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Each failed lookup breaks out with id still holding that view's id. Lookups run in the fixed
    // order content, date, description, title, so if date and title are both absent the error
    // names date.
    missingId: {
      id = R.id.tvShowPromptContent;
      TextView tvShowPromptContent = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPromptContent == null) {
        break missingId;
      }

      id = R.id.tvShowPromptDate;
      TextView tvShowPromptDate = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPromptDate == null) {
        break missingId;
      }

      id = R.id.tvShowPromptDescription;
      TextView tvShowPromptDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPromptDescription == null) {
        break missingId;
      }

      id = R.id.tvShowPromptTitle;
      TextView tvShowPromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPromptTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a LinearLayout
      // ends in ClassCastException rather than the missing-view error.
      return new DialogShowPromptBinding((LinearLayout) rootView, tvShowPromptContent,
          tvShowPromptDate, tvShowPromptDescription, tvShowPromptTitle);
    }
    // Reached only through a break; getResourceName turns the saved id into a readable
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
