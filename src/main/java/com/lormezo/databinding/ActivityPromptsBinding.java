/*
 * Inflates activity_prompts and binds its prompt list, toolbar and empty-state text under a
 * LinearLayout root. Inflation always goes through bind, which checks each view in turn and throws
 * a NullPointerException naming the first id it cannot find.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds typed references to the views of activity_prompts. All are looked up once in bind, so
 * every field is non-null once an instance exists.
 */
public final class ActivityPromptsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPrompts;

  @NonNull
  public final MaterialToolbar toolbarPrompts;

  @NonNull
  public final TextView tvEmptyPrompts;

  /**
   * Reached only from bind, after all three views were found.
   */
  private ActivityPromptsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPrompts, @NonNull MaterialToolbar toolbarPrompts, @NonNull TextView tvEmptyPrompts) {
    this.rootView = rootView;
    this.rvPrompts = rvPrompts;
    this.toolbarPrompts = toolbarPrompts;
    this.tvEmptyPrompts = tvEmptyPrompts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromptsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root's layout_ attributes, since there is no
    // parent to resolve them against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromptsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_prompts, parent, false);
    // The root is added here rather than by LayoutInflater, so inflate keeps returning the
    // layout's root and not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromptsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rvPrompts;
      RecyclerView rvPrompts = ViewBindings.findChildViewById(rootView, id);
      if (rvPrompts == null) {
        break missingId;
      }

      id = R.id.toolbarPrompts;
      MaterialToolbar toolbarPrompts = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPrompts == null) {
        break missingId;
      }

      id = R.id.tvEmptyPrompts;
      TextView tvEmptyPrompts = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyPrompts == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new ActivityPromptsBinding((LinearLayout) rootView, rvPrompts, toolbarPrompts, tvEmptyPrompts);
    }
    // getResourceName gives the name in package:type/entry form, so the message ends in
    // id/tvEmptyPrompts when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
