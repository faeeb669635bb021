/*
 * Binds the views of the fragment_payment_requests layout to typed fields. inflate creates the
 * view tree, optionally adds it to a parent, and then calls bind. bind resolves the five required
 * children by id in a fixed order and builds the binding only if all are present. Otherwise it
 * throws with the resource name of the first id it could not find.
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
 * Holds typed references to the views of fragment_payment_requests. All are looked up once in bind, so
 * every field is non-null once an instance exists.
 */
public final class FragmentPaymentRequestsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnNewPaymentRequest;

  @NonNull
  public final ChipGroup cgStatusFilter;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvPaymentRequests;

  @NonNull
  public final TextView tvEmptyState;

  /**
   * Private: only bind calls it, after every lookup has returned a view.
   */
  private FragmentPaymentRequestsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnNewPaymentRequest, @NonNull ChipGroup cgStatusFilter, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvPaymentRequests, @NonNull TextView tvEmptyState) {
    this.rootView = rootView;
    this.btnNewPaymentRequest = btnNewPaymentRequest;
    this.cgStatusFilter = cgStatusFilter;
    this.pbLoading = pbLoading;
    this.rvPaymentRequests = rvPaymentRequests;
    this.tvEmptyState = tvEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so inflate returns the layout root
    // itself. The parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_payment_requests, parent, false);
    if (attachToParent) {
      // Attaching happens here, before bind's lookups.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentRequestsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the view that was missing. For
    // example, if btnNewPaymentRequest is found but cgStatusFilter is not, the thrown message
    // names cgStatusFilter.
    missingId: {
      id = R.id.btnNewPaymentRequest;
      MaterialButton btnNewPaymentRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnNewPaymentRequest == null) {
        break missingId;
      }

      id = R.id.cgStatusFilter;
      // The generic result is assigned to ChipGroup. A different view class under this id fails
      // here with a ClassCastException, not with null.
      ChipGroup cgStatusFilter = ViewBindings.findChildViewById(rootView, id);
      if (cgStatusFilter == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvPaymentRequests;
      RecyclerView rvPaymentRequests = ViewBindings.findChildViewById(rootView, id);
      if (rvPaymentRequests == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views.
      return new FragmentPaymentRequestsBinding((LinearLayout) rootView, btnNewPaymentRequest, cgStatusFilter, pbLoading, rvPaymentRequests, tvEmptyState);
    }
    // The numeric id becomes its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
