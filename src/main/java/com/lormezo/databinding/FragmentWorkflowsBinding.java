/*
 * Gives typed access to the views of the fragment_workflows layout: a root RelativeLayout with a
 * filter bar, a chip group and three chips, a loading bar, a list, an empty-state text and a count
 * text. inflate builds the layout and passes its root to bind, which finds the nine required
 * children by id and hands them to the private constructor; bind can also wrap a root inflated
 * elsewhere. Any missing child aborts with a NullPointerException naming its resource id, so a
 * constructed binding never holds null views.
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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FragmentWorkflowsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Chip chipActive;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final ChipGroup chipGroupStatus;

  @NonNull
  public final Chip chipInactive;

  @NonNull
  public final LinearLayout llFilterBar;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvWorkflows;

  @NonNull
  public final TextView tvEmptyWorkflows;

  @NonNull
  public final TextView tvWorkflowsCount;

  private FragmentWorkflowsBinding(@NonNull RelativeLayout rootView, @NonNull Chip chipActive,
      @NonNull Chip chipAll, @NonNull ChipGroup chipGroupStatus, @NonNull Chip chipInactive,
      @NonNull LinearLayout llFilterBar, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvWorkflows, @NonNull TextView tvEmptyWorkflows,
      @NonNull TextView tvWorkflowsCount) {
    this.rootView = rootView;
    this.chipActive = chipActive;
    this.chipAll = chipAll;
    this.chipGroupStatus = chipGroupStatus;
    this.chipInactive = chipInactive;
    this.llFilterBar = llFilterBar;
    this.pbLoading = pbLoading;
    this.rvWorkflows = rvWorkflows;
    this.tvEmptyWorkflows = tvEmptyWorkflows;
    this.tvWorkflowsCount = tvWorkflowsCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkflowsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent layout params and stays detached,
    // leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkflowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so inflate returns the layout root
    // itself; the parent only supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_workflows, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkflowsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup searches the subtree under rootView, so the chips are found directly without
    // going through chipGroupStatus; the first absent id in this order is the one reported.
    missingId: {
      id = R.id.chipActive;
      Chip chipActive = ViewBindings.findChildViewById(rootView, id);
      if (chipActive == null) {
        break missingId;
      }

      id = R.id.chipAll;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipGroupStatus;
      ChipGroup chipGroupStatus = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupStatus == null) {
        break missingId;
      }

      id = R.id.chipInactive;
      Chip chipInactive = ViewBindings.findChildViewById(rootView, id);
      if (chipInactive == null) {
        break missingId;
      }

      id = R.id.llFilterBar;
      LinearLayout llFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (llFilterBar == null) {
        break missingId;
      }

      // R.id.pbLoading is the same constant FragmentSkipIdsBinding looks up; because the search is
      // limited to this rootView, each binding gets the bar from its own layout.
      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvWorkflows;
      RecyclerView rvWorkflows = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkflows == null) {
        break missingId;
      }

      id = R.id.tvEmptyWorkflows;
      TextView tvEmptyWorkflows = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyWorkflows == null) {
        break missingId;
      }

      id = R.id.tvWorkflowsCount;
      TextView tvWorkflowsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkflowsCount == null) {
        break missingId;
      }

      // All nine views were found; the cast requires the layout root to be a RelativeLayout,
      // otherwise it throws ClassCastException.
      return new FragmentWorkflowsBinding((RelativeLayout) rootView, chipActive, chipAll,
          chipGroupStatus, chipInactive, llFilterBar, pbLoading, rvWorkflows, tvEmptyWorkflows,
          tvWorkflowsCount);
    }
    // Only reached via break, with id naming the failed lookup; getResourceName expands it to
    // package:id/entry, ending in id/chipInactive when that chip is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
