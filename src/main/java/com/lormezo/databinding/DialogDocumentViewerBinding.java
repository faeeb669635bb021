/*
 * Gives typed access to the close button, loading progress bar, content text view and title text
 * view of the dialog_document_viewer layout. inflate builds the view tree and passes the root to
 * bind. bind looks up all four views once, in field order, and throws with the first missing id,
 * so a returned instance never has an unset field.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;

public final class DialogDocumentViewerBinding implements ViewBinding {
  /**
   * Exposed only via getRoot. It is typed LinearLayout because bind casts the layout's root to
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCloseDoc;

  @NonNull
  public final ProgressBar pbDocLoading;

  @NonNull
  public final TextView tvDocContent;

  @NonNull
  public final TextView tvDocTitle;

  private DialogDocumentViewerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCloseDoc, @NonNull ProgressBar pbDocLoading,
      @NonNull TextView tvDocContent, @NonNull TextView tvDocTitle) {
    this.rootView = rootView;
    this.btnCloseDoc = btnCloseDoc;
    this.pbDocLoading = pbDocLoading;
    this.tvDocContent = tvDocContent;
    this.tvDocTitle = tvDocTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDocumentViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDocumentViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. The parent, if given, only shapes the root's layout params, and
    // addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_document_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocumentViewerBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Check order is btnCloseDoc, pbDocLoading, tvDocContent, tvDocTitle. With only tvDocContent
    // missing, two lookups succeed and id is left at R.id.tvDocContent.
    missingId: {
      id = R.id.btnCloseDoc;
      ImageButton btnCloseDoc = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDoc == null) {
        break missingId;
      }

      id = R.id.pbDocLoading;
      ProgressBar pbDocLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbDocLoading == null) {
        break missingId;
      }

      id = R.id.tvDocContent;
      TextView tvDocContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDocContent == null) {
        break missingId;
      }

      id = R.id.tvDocTitle;
      TextView tvDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDocTitle == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root of another type gives
      // ClassCastException, not the missing-view message.
      return new DialogDocumentViewerBinding((LinearLayout) rootView, btnCloseDoc, pbDocLoading,
          tvDocContent, tvDocTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
