/*
 * Binds a view tree rooted at a FrameLayout and exposes two children, rvPrompts and
 * tvEmptyPrompts, which bind finds by id. Both inflate overloads lead to bind, and a missing child
 * throws instead of producing a binding.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;

public final class FragmentPromptsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvPrompts;

  @NonNull
  public final TextView tvEmptyPrompts;

  /**
   * Private, so bind supplies all three references after checking that both children are present.
   */
  private FragmentPromptsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvPrompts,
      @NonNull TextView tvEmptyPrompts) {
    this.rootView = rootView;
    this.rvPrompts = rvPrompts;
    this.tvEmptyPrompts = tvEmptyPrompts;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromptsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromptsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the layout root rather than the parent is returned. With
    // attachToParent true and a null parent, the addView below would fail.
    View root = inflater.inflate(R.layout.fragment_prompts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromptsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // rvPrompts is checked before tvEmptyPrompts, so if both are absent the error names rvPrompts.
    missingId: {
      id = R.id.rvPrompts;
      RecyclerView rvPrompts = ViewBindings.findChildViewById(rootView, id);
      if (rvPrompts == null) {
        break missingId;
      }

      id = R.id.tvEmptyPrompts;
      TextView tvEmptyPrompts = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyPrompts == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the root is of another type, and it runs
      // only after both lookups succeed.
      return new FragmentPromptsBinding((FrameLayout) rootView, rvPrompts, tvEmptyPrompts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
