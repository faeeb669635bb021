/*
 * Gives typed access to the views of the fragment_skip_ids layout: a root RelativeLayout holding a
 * clear-all button, an add button, an action bar, a loading bar, a list, an empty-state text and a
 * count text. Both inflate overloads build the layout and hand its root to bind, which can also be
 * called on a root inflated elsewhere. bind looks up each required child by id and passes them
 * with the root to the private constructor, so every public field is non-null once an instance
 * exists. References are set once and are not refreshed if the view tree later changes.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentSkipIdsBinding implements ViewBinding {
  /**
   * Stored privately and returned by getRoot with its concrete RelativeLayout type, which the cast
   * in bind enforces.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnClearAll;

  @NonNull
  public final FloatingActionButton fabAddSkipId;

  @NonNull
  public final LinearLayout llActionBar;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvSkipIds;

  @NonNull
  public final TextView tvEmptySkipIds;

  @NonNull
  public final TextView tvPhoneCount;

  private FragmentSkipIdsBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnClearAll, @NonNull FloatingActionButton fabAddSkipId,
      @NonNull LinearLayout llActionBar, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvSkipIds, @NonNull TextView tvEmptySkipIds,
      @NonNull TextView tvPhoneCount) {
    this.rootView = rootView;
    this.btnClearAll = btnClearAll;
    this.fabAddSkipId = fabAddSkipId;
    this.llActionBar = llActionBar;
    this.pbLoading = pbLoading;
    this.rvSkipIds = rvSkipIds;
    this.tvEmptySkipIds = tvEmptySkipIds;
    this.tvPhoneCount = tvPhoneCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkipIdsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkipIdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, not the
    // parent; a non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_skip_ids, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the root available for bind; passing attachToParent true with a
      // null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkipIdsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so only the first missing id is reported: if both rvSkipIds and
    // tvPhoneCount are absent, the message names rvSkipIds.
    missingId: {
      id = R.id.btnClearAll;
      MaterialButton btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.fabAddSkipId;
      FloatingActionButton fabAddSkipId = ViewBindings.findChildViewById(rootView, id);
      if (fabAddSkipId == null) {
        break missingId;
      }

      id = R.id.llActionBar;
      LinearLayout llActionBar = ViewBindings.findChildViewById(rootView, id);
      if (llActionBar == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvSkipIds;
      RecyclerView rvSkipIds = ViewBindings.findChildViewById(rootView, id);
      if (rvSkipIds == null) {
        break missingId;
      }

      id = R.id.tvEmptySkipIds;
      TextView tvEmptySkipIds = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptySkipIds == null) {
        break missingId;
      }

      id = R.id.tvPhoneCount;
      TextView tvPhoneCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCount == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast needs the layout root to be a
      // RelativeLayout and otherwise throws ClassCastException.
      return new FragmentSkipIdsBinding((RelativeLayout) rootView, btnClearAll, fabAddSkipId,
          llActionBar, pbLoading, rvSkipIds, tvEmptySkipIds, tvPhoneCount);
    }
    // id still holds the constant set just before the failed lookup; getResourceName turns it into
    // the package:type/entry form, ending in id/tvPhoneCount for example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
