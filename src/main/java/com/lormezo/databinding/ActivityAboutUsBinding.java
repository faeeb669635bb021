/*
 * Gives typed access to the views of the activity_about_us layout. inflate builds the view tree
 * from that layout and hands its root to bind, which looks up seventeen descendants by id and
 * passes them, with the root cast to LinearLayout, to the private constructor. Instances come only
 * from bind, so every field is set once and none is null. If a lookup fails, bind throws instead
 * of returning a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * The inflated layout's top view, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds a descendant of the root found by its id in bind. The fields are
   * final, and the constructor runs only after every lookup has returned a view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View divEmail;

  @NonNull
  public final View divFacebook;

  @NonNull
  public final View divWebsite;

  @NonNull
  public final View divWhatsapp;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutFacebook;

  @NonNull
  public final LinearLayout layoutInstagram;

  @NonNull
  public final LinearLayout layoutWebsite;

  @NonNull
  public final LinearLayout layoutWhatsapp;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFacebook;

  @NonNull
  public final TextView tvInstagram;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final TextView tvWhatsapp;

  /**
   * Called only from bind, after all seventeen lookups succeeded; the arguments come in the same
   * order as the fields.
   */
  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull View divEmail, @NonNull View divFacebook, @NonNull View divWebsite,
      @NonNull View divWhatsapp, @NonNull LinearLayout layoutEmail,
      @NonNull LinearLayout layoutFacebook, @NonNull LinearLayout layoutInstagram,
      @NonNull LinearLayout layoutWebsite, @NonNull LinearLayout layoutWhatsapp,
      @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar, @NonNull TextView tvEmail,
      @NonNull TextView tvFacebook, @NonNull TextView tvInstagram, @NonNull TextView tvWebsite,
      @NonNull TextView tvWhatsapp) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divEmail = divEmail;
    this.divFacebook = divFacebook;
    this.divWebsite = divWebsite;
    this.divWhatsapp = divWhatsapp;
    this.layoutEmail = layoutEmail;
    this.layoutFacebook = layoutFacebook;
    this.layoutInstagram = layoutInstagram;
    this.layoutWebsite = layoutWebsite;
    this.layoutWhatsapp = layoutWhatsapp;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvEmail = tvEmail;
    this.tvFacebook = tvFacebook;
    this.tvInstagram = tvInstagram;
    this.tvWebsite = tvWebsite;
    this.tvWhatsapp = tvWhatsapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and attaching off, so the root's layout params
   * are not generated from any parent.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below; when a parent is given, LayoutInflater still
    // uses it to build the root's layout params from the layout's attributes.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view still throws even though the root is already
    // inside the parent.
    return bind(root);
  }

  /**
   * Resolves each required view under rootView in a fixed order, and the first id not found is the
   * one reported. For example, if both tvEmail and tvWebsite are absent, tvEmail is checked first
   * and is named in the exception.
   */
  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contentLayout;
      // findChildViewById is generic, so its result is cast to the declared local type. A view
      // with this id but of another class fails with ClassCastException and does not take the
      // missing-view path.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divEmail;
      View divEmail = ViewBindings.findChildViewById(rootView, id);
      if (divEmail == null) {
        break missingId;
      }

      id = R.id.divFacebook;
      View divFacebook = ViewBindings.findChildViewById(rootView, id);
      if (divFacebook == null) {
        break missingId;
      }

      id = R.id.divWebsite;
      View divWebsite = ViewBindings.findChildViewById(rootView, id);
      if (divWebsite == null) {
        break missingId;
      }

      id = R.id.divWhatsapp;
      View divWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (divWhatsapp == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layoutFacebook;
      LinearLayout layoutFacebook = ViewBindings.findChildViewById(rootView, id);
      if (layoutFacebook == null) {
        break missingId;
      }

      id = R.id.layoutInstagram;
      LinearLayout layoutInstagram = ViewBindings.findChildViewById(rootView, id);
      if (layoutInstagram == null) {
        break missingId;
      }

      id = R.id.layoutWebsite;
      LinearLayout layoutWebsite = ViewBindings.findChildViewById(rootView, id);
      if (layoutWebsite == null) {
        break missingId;
      }

      id = R.id.layoutWhatsapp;
      LinearLayout layoutWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (layoutWhatsapp == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvFacebook;
      TextView tvFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebook == null) {
        break missingId;
      }

      id = R.id.tvInstagram;
      TextView tvInstagram = ViewBindings.findChildViewById(rootView, id);
      if (tvInstagram == null) {
        break missingId;
      }

      id = R.id.tvWebsite;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      id = R.id.tvWhatsapp;
      TextView tvWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsapp == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups, so a root of another class
      // throws ClassCastException once every descendant has been found.
      return new ActivityAboutUsBinding((LinearLayout) rootView, contentLayout, divEmail, divFacebook,
          divWebsite, divWhatsapp, layoutEmail, layoutFacebook, layoutInstagram, layoutWebsite,
          layoutWhatsapp, progressBar, toolbar, tvEmail, tvFacebook, tvInstagram, tvWebsite,
          tvWhatsapp);
    }
    // Turns the numeric id into its full resource name, such as "com.lormezo:id/tvEmail", so
    // the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning, so callers never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
