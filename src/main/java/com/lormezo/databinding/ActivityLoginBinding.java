/*
 * Gives typed access to the nine views of the activity_login layout under a ScrollView root.
 * inflate builds the tree and passes its root to bind, which finds each view by id in a fixed
 * order and constructs the binding only when all of them exist. The first absent id ends bind with
 * a NullPointerException that names it, so no instance ever holds a null field.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; it is cast to ScrollView only when bind constructs the
   * binding.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Public fields are final and are filled only by bind after every lookup has succeeded.
   */
  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilUsername;

  @NonNull
  public final TextView tvLoginSubtitle;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvRequestDemo;

  /**
   * Reached only from bind, so every argument is a view that was found.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnLogin,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etUsername,
      @NonNull ImageView ivLogo, @NonNull TextInputLayout tilPassword,
      @NonNull TextInputLayout tilUsername, @NonNull TextView tvLoginSubtitle,
      @NonNull TextView tvLoginTitle, @NonNull TextView tvRequestDemo) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivLogo = ivLogo;
    this.tilPassword = tilPassword;
    this.tilUsername = tilUsername;
    this.tvLoginSubtitle = tvLoginSubtitle;
    this.tvLoginTitle = tvLoginTitle;
    this.tvRequestDemo = tvRequestDemo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attaching off, so no layout params come from a parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, then adds the root to the parent by hand; the parent, if
    // present, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides the message: if etUsername and ivLogo are both missing, etUsername is
   * reported because it is checked earlier.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnLogin;
      // The generic lookup casts to the local's type, so a view with this id but of another class
      // throws ClassCastException.
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tilUsername;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      id = R.id.tvLoginSubtitle;
      TextView tvLoginSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginSubtitle == null) {
        break missingId;
      }

      id = R.id.tvLoginTitle;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.tvRequestDemo;
      TextView tvRequestDemo = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestDemo == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast only after all nine views have been found.
      return new ActivityLoginBinding((ScrollView) rootView, btnLogin, etPassword, etUsername,
          ivLogo, tilPassword, tilUsername, tvLoginSubtitle, tvLoginTitle, tvRequestDemo);
    }
    // Turns the numeric id into its full resource name, such as "com.lormezo:id/btnLogin", for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning, so callers never hold a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
