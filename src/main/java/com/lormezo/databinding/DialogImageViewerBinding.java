/*
 * Gives typed access to the close button, full-size image view and loading progress bar of the
 * dialog_image_viewer layout, whose root is a RelativeLayout. inflate creates the tree and passes
 * its root to bind, which finds the three views once and throws if any is absent.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;

public final class DialogImageViewerBinding implements ViewBinding {
  /**
   * RelativeLayout here must match the layout's top element, because bind casts the root to this
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCloseImageViewer;

  @NonNull
  public final ImageView ivFullImage;

  @NonNull
  public final ProgressBar pbImageLoading;

  private DialogImageViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCloseImageViewer, @NonNull ImageView ivFullImage,
      @NonNull ProgressBar pbImageLoading) {
    this.rootView = rootView;
    this.btnCloseImageViewer = btnCloseImageViewer;
    this.ivFullImage = ivFullImage;
    this.pbImageLoading = pbImageLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the explicit addView below does, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageViewerBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Checked in the order btnCloseImageViewer, ivFullImage, pbImageLoading. For example, if
    // ivFullImage is missing, pbImageLoading is never looked up and the message names ivFullImage.
    missingId: {
      id = R.id.btnCloseImageViewer;
      ImageButton btnCloseImageViewer = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseImageViewer == null) {
        break missingId;
      }

      id = R.id.ivFullImage;
      ImageView ivFullImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFullImage == null) {
        break missingId;
      }

      id = R.id.pbImageLoading;
      ProgressBar pbImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbImageLoading == null) {
        break missingId;
      }

      return new DialogImageViewerBinding((RelativeLayout) rootView, btnCloseImageViewer,
          ivFullImage, pbImageLoading);
    }
    // The int id is mapped back to its resource name so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
