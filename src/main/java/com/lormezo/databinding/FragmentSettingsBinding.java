/*
 * Binds a view tree rooted at a ScrollView and exposes eight child views: four LinearLayouts,
 * three SwitchMaterial toggles and one TextView. Both inflate overloads lead into bind. bind
 * resolves each id in declaration order and builds the binding only once all eight are found;
 * otherwise it throws with the first missing id. No field changes after construction.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * The public fields are final, so pointing at a different view tree needs a new binding.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutAboutUs;

  @NonNull
  public final LinearLayout layoutBatteryOptimization;

  @NonNull
  public final LinearLayout layoutNotificationSettings;

  @NonNull
  public final LinearLayout layoutTopicNotifications;

  @NonNull
  public final SwitchMaterial switchBackgroundService;

  @NonNull
  public final SwitchMaterial switchDarkMode;

  @NonNull
  public final SwitchMaterial switchNotifications;

  @NonNull
  public final TextView tvBatteryOptimizationStatus;

  /**
   * Stores its arguments as given. Non-null values are guaranteed only because bind is the sole
   * caller.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout layoutAboutUs, @NonNull LinearLayout layoutBatteryOptimization,
      @NonNull LinearLayout layoutNotificationSettings,
      @NonNull LinearLayout layoutTopicNotifications,
      @NonNull SwitchMaterial switchBackgroundService, @NonNull SwitchMaterial switchDarkMode,
      @NonNull SwitchMaterial switchNotifications, @NonNull TextView tvBatteryOptimizationStatus) {
    this.rootView = rootView;
    this.layoutAboutUs = layoutAboutUs;
    this.layoutBatteryOptimization = layoutBatteryOptimization;
    this.layoutNotificationSettings = layoutNotificationSettings;
    this.layoutTopicNotifications = layoutTopicNotifications;
    this.switchBackgroundService = switchBackgroundService;
    this.switchDarkMode = switchDarkMode;
    this.switchNotifications = switchNotifications;
    this.tvBatteryOptimizationStatus = tvBatteryOptimizationStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the exact root view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, which leaves placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says, so inflate returns the root itself. The
    // flag is applied just below with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View, but it must be this layout's ScrollView root. The cast to that type is done
   * last, after all lookups.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.layoutAboutUs;
      LinearLayout layoutAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutUs == null) {
        break missingId;
      }

      id = R.id.layoutBatteryOptimization;
      LinearLayout layoutBatteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (layoutBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.layoutNotificationSettings;
      LinearLayout layoutNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationSettings == null) {
        break missingId;
      }

      id = R.id.layoutTopicNotifications;
      LinearLayout layoutTopicNotifications = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopicNotifications == null) {
        break missingId;
      }

      id = R.id.switchBackgroundService;
      // The generic return assigns straight to SwitchMaterial, so a different widget type under
      // this id throws ClassCastException at this line.
      SwitchMaterial switchBackgroundService = ViewBindings.findChildViewById(rootView, id);
      if (switchBackgroundService == null) {
        break missingId;
      }

      id = R.id.switchDarkMode;
      SwitchMaterial switchDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDarkMode == null) {
        break missingId;
      }

      id = R.id.switchNotifications;
      SwitchMaterial switchNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifications == null) {
        break missingId;
      }

      id = R.id.tvBatteryOptimizationStatus;
      TextView tvBatteryOptimizationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryOptimizationStatus == null) {
        break missingId;
      }

      // Argument order mirrors the constructor. Three SwitchMaterial parameters sit side by side,
      // and swapping two would still compile while binding the wrong switches.
      return new FragmentSettingsBinding((ScrollView) rootView, layoutAboutUs,
          layoutBatteryOptimization, layoutNotificationSettings, layoutTopicNotifications,
          switchBackgroundService, switchDarkMode, switchNotifications,
          tvBatteryOptimizationStatus);
    }
    // Reached only through a break, when id names the absent view. getResourceName makes that id
    // readable for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
