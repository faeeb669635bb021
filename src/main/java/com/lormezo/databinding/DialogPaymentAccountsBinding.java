/*
 * Gives typed access to the close button, loading progress bar, RecyclerView and empty-state text
 * view of the dialog_payment_accounts layout. inflate creates the tree and hands its root to bind,
 * which finds each of the four views once and throws with the first missing id; callers then use
 * the fields directly. The RecyclerView is returned as found, with no adapter or layout manager
 * set by this code.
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

public final class DialogPaymentAccountsBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the layout's root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvAccounts;

  @NonNull
  public final TextView tvEmptyState;

  private DialogPaymentAccountsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvAccounts, @NonNull TextView tvEmptyState) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.pbLoading = pbLoading;
    this.rvAccounts = rvAccounts;
    this.tvEmptyState = tvEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form with no parent, so the root's layout params are not built against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching is left to the addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_payment_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentAccountsBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookup order is btnClose, pbLoading, rvAccounts, tvEmptyState. With both rvAccounts and
    // tvEmptyState missing, only rvAccounts is reported, because the block is left on the first
    // null.
    missingId: {
      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvAccounts;
      RecyclerView rvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (rvAccounts == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      // The cast runs only after all four views are found, so a wrong root type surfaces as
      // ClassCastException.
      return new DialogPaymentAccountsBinding((LinearLayout) rootView, btnClose, pbLoading,
          rvAccounts, tvEmptyState);
    }
    // The failed lookup's id is turned into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
