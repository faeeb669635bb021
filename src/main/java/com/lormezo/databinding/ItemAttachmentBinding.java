/*
 * Gives typed access to the views of the item_attachment layout, whose root is a LinearLayout: an
 * icon, a shaped preview image, a card container, a media3 audio control view, a media3 video
 * player view, and title and subtitle texts. inflate builds the layout and passes its root to
 * bind, which looks up the children by id and passes them to the private constructor. The root is
 * exposed twice, through getRoot and as llAttachmentItemRoot, both the same object. The binding
 * only holds view references; it creates no player and sets no content.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;

public final class ItemAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAttachmentIcon;

  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView ivAttachmentPreview;

  @NonNull
  public final LinearLayout llAttachmentCard;

  @NonNull
  public final LinearLayout llAttachmentItemRoot;

  @NonNull
  public final PlayerControlView pcvAudioAttachment;

  @NonNull
  public final PlayerView pvVideoAttachment;

  @NonNull
  public final TextView tvAttachmentSubtitle;

  @NonNull
  public final TextView tvAttachmentTitle;

  private ItemAttachmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAttachmentIcon,
      @NonNull com.google.android.material.imageview.ShapeableImageView ivAttachmentPreview,
      @NonNull LinearLayout llAttachmentCard, @NonNull LinearLayout llAttachmentItemRoot,
      @NonNull PlayerControlView pcvAudioAttachment, @NonNull PlayerView pvVideoAttachment,
      @NonNull TextView tvAttachmentSubtitle, @NonNull TextView tvAttachmentTitle) {
    this.rootView = rootView;
    this.ivAttachmentIcon = ivAttachmentIcon;
    this.ivAttachmentPreview = ivAttachmentPreview;
    this.llAttachmentCard = llAttachmentCard;
    this.llAttachmentItemRoot = llAttachmentItemRoot;
    this.pcvAudioAttachment = pcvAudioAttachment;
    this.pvVideoAttachment = pvVideoAttachment;
    this.tvAttachmentSubtitle = tvAttachmentSubtitle;
    this.tvAttachmentTitle = tvAttachmentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the item root comes back even when a parent is given;
    // the parent then only shapes its layout params.
    View root = inflater.inflate(R.layout.item_attachment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in this fixed order and the first missing id ends binding, so with both
    // pcvAudioAttachment and tvAttachmentTitle absent only pcvAudioAttachment is reported.
    missingId: {
      id = R.id.ivAttachmentIcon;
      ImageView ivAttachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.ivAttachmentPreview;
      // The assignment checks the found view's type, so a view with this id that is not a
      // ShapeableImageView throws ClassCastException rather than breaking out.
      com.google.android.material.imageview.ShapeableImageView ivAttachmentPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentPreview == null) {
        break missingId;
      }

      id = R.id.llAttachmentCard;
      LinearLayout llAttachmentCard = ViewBindings.findChildViewById(rootView, id);
      if (llAttachmentCard == null) {
        break missingId;
      }

      // llAttachmentItemRoot is the root itself, taken by a cast with no id lookup and no null
      // check; id is left unchanged, and a root that is not a LinearLayout throws
      // ClassCastException here before the remaining lookups.
      LinearLayout llAttachmentItemRoot = (LinearLayout) rootView;

      id = R.id.pcvAudioAttachment;
      PlayerControlView pcvAudioAttachment = ViewBindings.findChildViewById(rootView, id);
      if (pcvAudioAttachment == null) {
        break missingId;
      }

      id = R.id.pvVideoAttachment;
      PlayerView pvVideoAttachment = ViewBindings.findChildViewById(rootView, id);
      if (pvVideoAttachment == null) {
        break missingId;
      }

      id = R.id.tvAttachmentSubtitle;
      TextView tvAttachmentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentSubtitle == null) {
        break missingId;
      }

      id = R.id.tvAttachmentTitle;
      TextView tvAttachmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentTitle == null) {
        break missingId;
      }

      // rootView is passed both as the root and as llAttachmentItemRoot, so both fields point to
      // the same LinearLayout.
      return new ItemAttachmentBinding((LinearLayout) rootView, ivAttachmentIcon,
          ivAttachmentPreview, llAttachmentCard, llAttachmentItemRoot, pcvAudioAttachment,
          pvVideoAttachment, tvAttachmentSubtitle, tvAttachmentTitle);
    }
    // id holds the constant of the failed lookup; getResourceName gives its package:id/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
