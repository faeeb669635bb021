/*
 * Inflates activity_topic_notifications and binds its search field, progress bar, topic list,
 * switch, toolbar and empty-state text below a LinearLayout root. Inflating and binding share one
 * path: inflate creates the root without attaching it, optionally adds it, then hands it to bind.
 * bind throws a NullPointerException naming the first id it cannot find.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds typed references to the views of activity_topic_notifications. All are looked up once in bind, so
 * every field is non-null once an instance exists.
 */
public final class ActivityTopicNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvTopics;

  @NonNull
  public final SwitchMaterial switchNoTopicNotification;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvEmptyState;

  /**
   * Private; bind passes the root first and then the views in the same order it found them.
   */
  private ActivityTopicNotificationsBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText etSearch, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvTopics, @NonNull SwitchMaterial switchNoTopicNotification, @NonNull MaterialToolbar toolbar, @NonNull TextView tvEmptyState) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.progressBar = progressBar;
    this.rvTopics = rvTopics;
    this.switchNoTopicNotification = switchNoTopicNotification;
    this.toolbar = toolbar;
    this.tvEmptyState = tvEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the root's layout_ attributes then
    // have no parent to resolve against and are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps LayoutInflater from returning parent, so bind always receives the inflated
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_topic_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so at the break it holds the missing one. If rvTopics
    // is absent, etSearch and progressBar are found, id is R.id.rvTopics, and the later three are
    // never looked up.
    missingId: {
      id = R.id.etSearch;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvTopics;
      RecyclerView rvTopics = ViewBindings.findChildViewById(rootView, id);
      if (rvTopics == null) {
        break missingId;
      }

      id = R.id.switchNoTopicNotification;
      // If the view with this id is not a SwitchMaterial, the assignment throws ClassCastException
      // rather than the missing-view exception.
      SwitchMaterial switchNoTopicNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchNoTopicNotification == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when the layout's root is not a LinearLayout.
      return new ActivityTopicNotificationsBinding((LinearLayout) rootView, etSearch, progressBar, rvTopics, switchNoTopicNotification, toolbar, tvEmptyState);
    }
    // getResourceName yields a package:type/entry name, so the message ends in id/rvTopics for the
    // case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
