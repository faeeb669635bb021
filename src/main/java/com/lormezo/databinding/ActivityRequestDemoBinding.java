/*
 * Inflates activity_request_demo, a scrolling form, and binds fifteen views under its ScrollView
 * root: four text fields, two input layouts, a linear layout, five icon images, a progress bar, a
 * submit button and a back-to-login text. bind looks up every view once, in the order of their
 * ids. It stops at the first missing one with a NullPointerException naming it. Both inflate
 * overloads pass their new root through bind.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds typed references to the views of activity_request_demo. All are looked up once in bind, so
 * every field is non-null once an instance exists.
 */
public final class ActivityRequestDemoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSubmitRequest;

  @NonNull
  public final LinearLayout contactLayout;

  /**
   * etContactMethod and etFullName have their own TextInputLayout fields, tilContactMethod and
   * tilFullName; etNotes and etSuitableTime have none here.
   */
  @NonNull
  public final TextInputEditText etContactMethod;

  @NonNull
  public final TextInputEditText etFullName;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputEditText etSuitableTime;

  /**
   * The five icons are held only as plain ImageViews; bind checks each one, so the layout must
   * keep all five ids.
   */
  @NonNull
  public final ImageView iconEmail;

  @NonNull
  public final ImageView iconFacebook;

  @NonNull
  public final ImageView iconInstagram;

  @NonNull
  public final ImageView iconWebsite;

  @NonNull
  public final ImageView iconWhatsapp;

  @NonNull
  public final ProgressBar progressBarContact;

  @NonNull
  public final TextInputLayout tilContactMethod;

  @NonNull
  public final TextInputLayout tilFullName;

  @NonNull
  public final TextView tvBackToLogin;

  /**
   * Private; the sixteen arguments arrive in bind's lookup order with the root first. Swapping two
   * of the same type, such as two ImageViews, would compile but bind the wrong views.
   */
  private ActivityRequestDemoBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnSubmitRequest, @NonNull LinearLayout contactLayout, @NonNull TextInputEditText etContactMethod, @NonNull TextInputEditText etFullName, @NonNull TextInputEditText etNotes, @NonNull TextInputEditText etSuitableTime, @NonNull ImageView iconEmail, @NonNull ImageView iconFacebook, @NonNull ImageView iconInstagram, @NonNull ImageView iconWebsite, @NonNull ImageView iconWhatsapp, @NonNull ProgressBar progressBarContact, @NonNull TextInputLayout tilContactMethod, @NonNull TextInputLayout tilFullName, @NonNull TextView tvBackToLogin) {
    this.rootView = rootView;
    this.btnSubmitRequest = btnSubmitRequest;
    this.contactLayout = contactLayout;
    this.etContactMethod = etContactMethod;
    this.etFullName = etFullName;
    this.etNotes = etNotes;
    this.etSuitableTime = etSuitableTime;
    this.iconEmail = iconEmail;
    this.iconFacebook = iconFacebook;
    this.iconInstagram = iconInstagram;
    this.iconWebsite = iconWebsite;
    this.iconWhatsapp = iconWhatsapp;
    this.progressBarContact = progressBarContact;
    this.tilContactMethod = tilContactMethod;
    this.tilFullName = tilFullName;
    this.tvBackToLogin = tvBackToLogin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView the fields were found under, which is the view a caller attaches or
    // sets as content.
    return rootView;
  }

  @NonNull
  public static ActivityRequestDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root's layout_ attributes are dropped because no parent resolves
    // them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so LayoutInflater returns the ScrollView itself, not
    // parent; the add below then attaches it when asked.
    View root = inflater.inflate(R.layout.activity_request_demo, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestDemoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow the ids in alphabetical order, so when several views are missing only the
    // first is reported. Without etNotes and iconEmail, id stops at R.id.etNotes.
    missingId: {
      id = R.id.btnSubmitRequest;
      MaterialButton btnSubmitRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRequest == null) {
        break missingId;
      }

      id = R.id.contactLayout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.etContactMethod;
      TextInputEditText etContactMethod = ViewBindings.findChildViewById(rootView, id);
      if (etContactMethod == null) {
        break missingId;
      }

      id = R.id.etFullName;
      TextInputEditText etFullName = ViewBindings.findChildViewById(rootView, id);
      if (etFullName == null) {
        break missingId;
      }

      id = R.id.etNotes;
      TextInputEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.etSuitableTime;
      TextInputEditText etSuitableTime = ViewBindings.findChildViewById(rootView, id);
      if (etSuitableTime == null) {
        break missingId;
      }

      // Each icon lookup is required; one missing icon makes the whole bind fail.
      id = R.id.iconEmail;
      ImageView iconEmail = ViewBindings.findChildViewById(rootView, id);
      if (iconEmail == null) {
        break missingId;
      }

      id = R.id.iconFacebook;
      ImageView iconFacebook = ViewBindings.findChildViewById(rootView, id);
      if (iconFacebook == null) {
        break missingId;
      }

      id = R.id.iconInstagram;
      ImageView iconInstagram = ViewBindings.findChildViewById(rootView, id);
      if (iconInstagram == null) {
        break missingId;
      }

      id = R.id.iconWebsite;
      ImageView iconWebsite = ViewBindings.findChildViewById(rootView, id);
      if (iconWebsite == null) {
        break missingId;
      }

      id = R.id.iconWhatsapp;
      ImageView iconWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (iconWhatsapp == null) {
        break missingId;
      }

      id = R.id.progressBarContact;
      ProgressBar progressBarContact = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContact == null) {
        break missingId;
      }

      id = R.id.tilContactMethod;
      TextInputLayout tilContactMethod = ViewBindings.findChildViewById(rootView, id);
      if (tilContactMethod == null) {
        break missingId;
      }

      id = R.id.tilFullName;
      TextInputLayout tilFullName = ViewBindings.findChildViewById(rootView, id);
      if (tilFullName == null) {
        break missingId;
      }

      id = R.id.tvBackToLogin;
      TextView tvBackToLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToLogin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ScrollView, after
      // all fifteen lookups have already succeeded.
      return new ActivityRequestDemoBinding((ScrollView) rootView, btnSubmitRequest, contactLayout, etContactMethod, etFullName, etNotes, etSuitableTime, iconEmail, iconFacebook, iconInstagram, iconWebsite, iconWhatsapp, progressBarContact, tilContactMethod, tilFullName, tvBackToLogin);
    }
    // Reached only through a break, with id still set to the failing lookup; getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
