/*
 * Gives typed access to the dialog_video_viewer layout: a RelativeLayout root with an ImageButton,
 * a ProgressBar and a VideoView. Either inflate overload builds the tree and passes it to bind.
 * bind resolves the three children by id and only then creates the binding through the private
 * constructor.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;

public final class DialogVideoViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCloseVideoViewer;

  @NonNull
  public final ProgressBar pbVideoLoading;

  @NonNull
  public final VideoView vvFullVideo;

  /**
   * Private, so instances come only from bind after all three views were found.
   */
  private DialogVideoViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCloseVideoViewer, @NonNull ProgressBar pbVideoLoading,
      @NonNull VideoView vvFullVideo) {
    this.rootView = rootView;
    this.btnCloseVideoViewer = btnCloseVideoViewer;
    this.pbVideoLoading = pbVideoLoading;
    this.vvFullVideo = vvFullVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off; a given parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_video_viewer, parent, false);
    // When true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoViewerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Checks run close button, progress bar, video view. A break keeps the failed id, so if both
    // the progress bar and the video view are absent, the message names pbVideoLoading.
    missingId: {
      id = R.id.btnCloseVideoViewer;
      ImageButton btnCloseVideoViewer = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseVideoViewer == null) {
        break missingId;
      }

      id = R.id.pbVideoLoading;
      ProgressBar pbVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbVideoLoading == null) {
        break missingId;
      }

      id = R.id.vvFullVideo;
      VideoView vvFullVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvFullVideo == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a RelativeLayout throws ClassCastException
      // after all three lookups pass.
      return new DialogVideoViewerBinding((RelativeLayout) rootView, btnCloseVideoViewer,
          pbVideoLoading, vvFullVideo);
    }
    // Only reached through a break; builds a readable name from the saved id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
