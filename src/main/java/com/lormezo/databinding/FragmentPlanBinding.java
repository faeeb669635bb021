/*
 * Binds an inflated view tree whose root is a ScrollView and holds typed, final references to 24
 * of its child views, so calling code can reach them without searching the tree itself. Both
 * inflate overloads end in bind. bind looks up each view by id in a fixed order and calls the
 * private constructor only after every lookup succeeds, so an instance never exists with a null
 * field. A missing view stops the bind with an exception that names that view's id. The binding
 * holds no other state, and no field changes after construction.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Implementing ViewBinding requires getRoot, which here returns the ScrollView type rather than a
 * plain View, so callers need no cast.
 */
public final class FragmentPlanBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnMessageChargeHistory;

  @NonNull
  public final MaterialButton btnPaymentHistory;

  @NonNull
  public final MaterialButton btnRechargeMessages;

  @NonNull
  public final MaterialButton btnRefreshPlan;

  @NonNull
  public final MaterialButton btnRenewPlan;

  @NonNull
  public final MaterialCardView cardSubscriptionHistory;

  @NonNull
  public final ChipGroup cgEnabledModules;

  @NonNull
  public final LinearLayout llPlanPoints;

  @NonNull
  public final LinearLayout llSubscriptionHistory;

  @NonNull
  public final ProgressBar pbPlanLoading;

  @NonNull
  public final LinearProgressIndicator progressMonthlyUsage;

  @NonNull
  public final TextView tvAdditionalMessageBalance;

  @NonNull
  public final TextView tvAiModel;

  @NonNull
  public final TextView tvCurrentMonthMessages;

  @NonNull
  public final TextView tvMaxDocuments;

  @NonNull
  public final TextView tvMaxMonthMessages;

  @NonNull
  public final TextView tvMonthlyUsagePercentage;

  @NonNull
  public final TextView tvPlanDescription;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanPointsTitle;

  @NonNull
  public final TextView tvSubscriptionDates;

  @NonNull
  public final TextView tvSubscriptionStatus;

  @NonNull
  public final TextView tvTenantName;

  @NonNull
  public final TextView tvTotalAllowedMessages;

  /**
   * Private, so bind is the only place instances are made. The constructor stores its arguments
   * unchanged and does no checks of its own, relying on bind having already rejected nulls.
   */
  private FragmentPlanBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnMessageChargeHistory, @NonNull MaterialButton btnPaymentHistory,
      @NonNull MaterialButton btnRechargeMessages, @NonNull MaterialButton btnRefreshPlan,
      @NonNull MaterialButton btnRenewPlan, @NonNull MaterialCardView cardSubscriptionHistory,
      @NonNull ChipGroup cgEnabledModules, @NonNull LinearLayout llPlanPoints,
      @NonNull LinearLayout llSubscriptionHistory, @NonNull ProgressBar pbPlanLoading,
      @NonNull LinearProgressIndicator progressMonthlyUsage,
      @NonNull TextView tvAdditionalMessageBalance, @NonNull TextView tvAiModel,
      @NonNull TextView tvCurrentMonthMessages, @NonNull TextView tvMaxDocuments,
      @NonNull TextView tvMaxMonthMessages, @NonNull TextView tvMonthlyUsagePercentage,
      @NonNull TextView tvPlanDescription, @NonNull TextView tvPlanName,
      @NonNull TextView tvPlanPointsTitle, @NonNull TextView tvSubscriptionDates,
      @NonNull TextView tvSubscriptionStatus, @NonNull TextView tvTenantName,
      @NonNull TextView tvTotalAllowedMessages) {
    this.rootView = rootView;
    this.btnMessageChargeHistory = btnMessageChargeHistory;
    this.btnPaymentHistory = btnPaymentHistory;
    this.btnRechargeMessages = btnRechargeMessages;
    this.btnRefreshPlan = btnRefreshPlan;
    this.btnRenewPlan = btnRenewPlan;
    this.cardSubscriptionHistory = cardSubscriptionHistory;
    this.cgEnabledModules = cgEnabledModules;
    this.llPlanPoints = llPlanPoints;
    this.llSubscriptionHistory = llSubscriptionHistory;
    this.pbPlanLoading = pbPlanLoading;
    this.progressMonthlyUsage = progressMonthlyUsage;
    this.tvAdditionalMessageBalance = tvAdditionalMessageBalance;
    this.tvAiModel = tvAiModel;
    this.tvCurrentMonthMessages = tvCurrentMonthMessages;
    this.tvMaxDocuments = tvMaxDocuments;
    this.tvMaxMonthMessages = tvMaxMonthMessages;
    this.tvMonthlyUsagePercentage = tvMonthlyUsagePercentage;
    this.tvPlanDescription = tvPlanDescription;
    this.tvPlanName = tvPlanName;
    this.tvPlanPointsTitle = tvPlanPointsTitle;
    this.tvSubscriptionDates = tvSubscriptionDates;
    this.tvSubscriptionStatus = tvSubscriptionStatus;
    this.tvTenantName = tvTenantName;
    this.tvTotalAllowedMessages = tvTotalAllowedMessages;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same view object that was passed to bind, since the constructor stores it
    // directly.
    return rootView;
  }

  @NonNull
  public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root gets no layout parameters from a
    // parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root rather than the
    // parent. A non-null parent is still passed so the inflater can build the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_plan, parent, false);
    // Attaching is done by hand instead. When attachToParent is true, parent must be non-null,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view raises its exception after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any View but assumes it is the root of this layout. The ScrollView cast throws
   * ClassCastException if it is not, and that cast happens only after all 24 lookups pass.
   */
  @NonNull
  public static FragmentPlanBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // Every failed lookup breaks out of this labeled block. That skips the return and lands on the
    // throw below, with id still holding the id that failed.
    missingId: {
      id = R.id.btnMessageChargeHistory;
      // findChildViewById searches below the root and returns null when no view carries the id.
      // Its generic return type assigns the result straight to MaterialButton, so a view of
      // another type under this id throws ClassCastException here.
      MaterialButton btnMessageChargeHistory = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first gap. If both btnPaymentHistory and tvPlanName were absent, only
      // btnPaymentHistory would be reported, because the later lookup never runs.
      if (btnMessageChargeHistory == null) {
        break missingId;
      }

      id = R.id.btnPaymentHistory;
      MaterialButton btnPaymentHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentHistory == null) {
        break missingId;
      }

      id = R.id.btnRechargeMessages;
      MaterialButton btnRechargeMessages = ViewBindings.findChildViewById(rootView, id);
      if (btnRechargeMessages == null) {
        break missingId;
      }

      id = R.id.btnRefreshPlan;
      MaterialButton btnRefreshPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshPlan == null) {
        break missingId;
      }

      id = R.id.btnRenewPlan;
      MaterialButton btnRenewPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnRenewPlan == null) {
        break missingId;
      }

      id = R.id.cardSubscriptionHistory;
      MaterialCardView cardSubscriptionHistory = ViewBindings.findChildViewById(rootView, id);
      if (cardSubscriptionHistory == null) {
        break missingId;
      }

      id = R.id.cgEnabledModules;
      ChipGroup cgEnabledModules = ViewBindings.findChildViewById(rootView, id);
      if (cgEnabledModules == null) {
        break missingId;
      }

      id = R.id.llPlanPoints;
      LinearLayout llPlanPoints = ViewBindings.findChildViewById(rootView, id);
      if (llPlanPoints == null) {
        break missingId;
      }

      id = R.id.llSubscriptionHistory;
      LinearLayout llSubscriptionHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSubscriptionHistory == null) {
        break missingId;
      }

      id = R.id.pbPlanLoading;
      ProgressBar pbPlanLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbPlanLoading == null) {
        break missingId;
      }

      id = R.id.progressMonthlyUsage;
      LinearProgressIndicator progressMonthlyUsage = ViewBindings.findChildViewById(rootView, id);
      if (progressMonthlyUsage == null) {
        break missingId;
      }

      id = R.id.tvAdditionalMessageBalance;
      TextView tvAdditionalMessageBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalMessageBalance == null) {
        break missingId;
      }

      id = R.id.tvAiModel;
      TextView tvAiModel = ViewBindings.findChildViewById(rootView, id);
      if (tvAiModel == null) {
        break missingId;
      }

      id = R.id.tvCurrentMonthMessages;
      TextView tvCurrentMonthMessages = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMonthMessages == null) {
        break missingId;
      }

      id = R.id.tvMaxDocuments;
      TextView tvMaxDocuments = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxDocuments == null) {
        break missingId;
      }

      id = R.id.tvMaxMonthMessages;
      TextView tvMaxMonthMessages = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxMonthMessages == null) {
        break missingId;
      }

      id = R.id.tvMonthlyUsagePercentage;
      TextView tvMonthlyUsagePercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyUsagePercentage == null) {
        break missingId;
      }

      id = R.id.tvPlanDescription;
      TextView tvPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDescription == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPlanPointsTitle;
      TextView tvPlanPointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanPointsTitle == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionDates;
      TextView tvSubscriptionDates = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionDates == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionStatus;
      TextView tvSubscriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionStatus == null) {
        break missingId;
      }

      id = R.id.tvTenantName;
      TextView tvTenantName = ViewBindings.findChildViewById(rootView, id);
      if (tvTenantName == null) {
        break missingId;
      }

      id = R.id.tvTotalAllowedMessages;
      TextView tvTotalAllowedMessages = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAllowedMessages == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. Argument order must match the
      // constructor, where many neighbouring parameters share the TextView type, so swapping two
      // would still compile but bind the wrong views.
      return new FragmentPlanBinding((ScrollView) rootView, btnMessageChargeHistory,
          btnPaymentHistory, btnRechargeMessages, btnRefreshPlan, btnRenewPlan,
          cardSubscriptionHistory, cgEnabledModules, llPlanPoints, llSubscriptionHistory,
          pbPlanLoading, progressMonthlyUsage, tvAdditionalMessageBalance, tvAiModel,
          tvCurrentMonthMessages, tvMaxDocuments, tvMaxMonthMessages, tvMonthlyUsagePercentage,
          tvPlanDescription, tvPlanName, tvPlanPointsTitle, tvSubscriptionDates,
          tvSubscriptionStatus, tvTenantName, tvTotalAllowedMessages);
    }
    // The local String may reuse the label's name because labels and variables live in separate
    // namespaces. getResourceName turns the numeric id into its full resource name and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller receives either a fully populated binding
    // or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
