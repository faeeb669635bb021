/*
 * Inflates fragment_message_charge_requests and binds a new-request button, a chip group, a
 * progress bar, the request list and an empty-state text under a LinearLayout root. Every view is
 * required: bind looks each up by id and throws a NullPointerException naming the first missing
 * one. Both inflate overloads end in bind.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

/**
 * Holds typed references to the views of fragment_message_charge_requests. All are looked up once in bind, so
 * every field is non-null once an instance exists.
 */
public final class FragmentMessageChargeRequestsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnNewMessageChargeRequest;

  @NonNull
  public final ChipGroup cgStatusFilter;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvMessageChargeRequests;

  @NonNull
  public final TextView tvEmptyState;

  /**
   * Private; bind supplies the root and then the five views in its lookup order.
   */
  private FragmentMessageChargeRequestsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnNewMessageChargeRequest, @NonNull ChipGroup cgStatusFilter, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvMessageChargeRequests, @NonNull TextView tvEmptyState) {
    this.rootView = rootView;
    this.btnNewMessageChargeRequest = btnNewMessageChargeRequest;
    this.cgStatusFilter = cgStatusFilter;
    this.pbLoading = pbLoading;
    this.rvMessageChargeRequests = rvMessageChargeRequests;
    this.tvEmptyState = tvEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageChargeRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing resolves the root's layout_ attributes and they are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageChargeRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets LayoutInflater attach, so the returned view is the layout's root and bind can
    // cast it. Attaching happens next if requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_message_charge_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageChargeRequestsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the lookup in progress: if cgStatusFilter were missing, the break would leave id
    // at R.id.cgStatusFilter after only the button was found.
    missingId: {
      id = R.id.btnNewMessageChargeRequest;
      MaterialButton btnNewMessageChargeRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnNewMessageChargeRequest == null) {
        break missingId;
      }

      id = R.id.cgStatusFilter;
      // A view with this id that is not a ChipGroup makes the assignment throw ClassCastException,
      // not the missing-view error.
      ChipGroup cgStatusFilter = ViewBindings.findChildViewById(rootView, id);
      if (cgStatusFilter == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvMessageChargeRequests;
      RecyclerView rvMessageChargeRequests = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageChargeRequests == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's root is not a LinearLayout.
      return new FragmentMessageChargeRequestsBinding((LinearLayout) rootView, btnNewMessageChargeRequest, cgStatusFilter, pbLoading, rvMessageChargeRequests, tvEmptyState);
    }
    // Turns the int id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
