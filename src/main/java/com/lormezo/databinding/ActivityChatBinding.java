/*
 * Gives typed access to the views of the activity_chat layout. inflate builds the tree and passes
 * its root to bind, which looks up twenty-two descendants by id in a fixed order. It takes the
 * DrawerLayout field from the root itself by a cast, then hands everything to the private
 * constructor. Since the constructor is reached only after every lookup returns a view, none of
 * the twenty-three public fields is null. The first missing id ends bind with a
 * NullPointerException that names it.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot; it is the same object as the public drawerLayout
   * field.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Each public field holds a view found under the root in bind. The fields are final and are
   * assigned once, only after all lookups have succeeded.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btnAttach;

  @NonNull
  public final TextView btnCancelRecording;

  @NonNull
  public final ImageView btnMic;

  @NonNull
  public final MaterialButton btnQuickSkipId;

  @NonNull
  public final FloatingActionButton btnSend;

  @NonNull
  public final Chip chipConvertFormal;

  @NonNull
  public final Chip chipSmartReply;

  @NonNull
  public final Chip chipSummarize;

  @NonNull
  public final Chip chipTranslate;

  /**
   * Not found by id: bind sets this to the root cast to DrawerLayout, so it and getRoot return the
   * same instance.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final HorizontalScrollView hsvNlpTools;

  @NonNull
  public final ShapeableImageView ivHeaderAvatar;

  @NonNull
  public final ImageView ivRecordingIndicator;

  @NonNull
  public final LinearLayout llInputArea;

  @NonNull
  public final LinearLayout llRecordingArea;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final Toolbar toolbarChat;

  @NonNull
  public final TextView tvHeaderName;

  @NonNull
  public final TextView tvHeaderStatus;

  @NonNull
  public final TextView tvRecordingTimer;

  /**
   * Called only from bind. rootView and drawerLayout arrive as two parameters but hold the same
   * object.
   */
  private ActivityChatBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView btnAttach, @NonNull TextView btnCancelRecording,
      @NonNull ImageView btnMic, @NonNull MaterialButton btnQuickSkipId,
      @NonNull FloatingActionButton btnSend, @NonNull Chip chipConvertFormal,
      @NonNull Chip chipSmartReply, @NonNull Chip chipSummarize, @NonNull Chip chipTranslate,
      @NonNull DrawerLayout drawerLayout, @NonNull EditText etMessage,
      @NonNull HorizontalScrollView hsvNlpTools, @NonNull ShapeableImageView ivHeaderAvatar,
      @NonNull ImageView ivRecordingIndicator, @NonNull LinearLayout llInputArea,
      @NonNull LinearLayout llRecordingArea, @NonNull NavigationView navView,
      @NonNull RecyclerView rvMessages, @NonNull Toolbar toolbarChat, @NonNull TextView tvHeaderName,
      @NonNull TextView tvHeaderStatus, @NonNull TextView tvRecordingTimer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAttach = btnAttach;
    this.btnCancelRecording = btnCancelRecording;
    this.btnMic = btnMic;
    this.btnQuickSkipId = btnQuickSkipId;
    this.btnSend = btnSend;
    this.chipConvertFormal = chipConvertFormal;
    this.chipSmartReply = chipSmartReply;
    this.chipSummarize = chipSummarize;
    this.chipTranslate = chipTranslate;
    this.drawerLayout = drawerLayout;
    this.etMessage = etMessage;
    this.hsvNlpTools = hsvNlpTools;
    this.ivHeaderAvatar = ivHeaderAvatar;
    this.ivRecordingIndicator = ivRecordingIndicator;
    this.llInputArea = llInputArea;
    this.llRecordingArea = llRecordingArea;
    this.navView = navView;
    this.rvMessages = rvMessages;
    this.toolbarChat = toolbarChat;
    this.tvHeaderName = tvHeaderName;
    this.tvHeaderStatus = tvHeaderStatus;
    this.tvRecordingTimer = tvRecordingTimer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and attaching off, so the root's layout params
   * are not generated from any parent.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below; when a parent is given, LayoutInflater still
    // uses it to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Checks views in the order written, and only the first absent one is reported. For example, if
   * chipSummarize and rvMessages are both missing, the message names chipSummarize, because it is
   * checked earlier.
   */
  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The generic lookup casts its result to the local's type, so a view with this id but a
      // different class throws ClassCastException instead of breaking out as missing.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnAttach;
      ImageView btnAttach = ViewBindings.findChildViewById(rootView, id);
      if (btnAttach == null) {
        break missingId;
      }

      id = R.id.btnCancelRecording;
      TextView btnCancelRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRecording == null) {
        break missingId;
      }

      id = R.id.btnMic;
      ImageView btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btnQuickSkipId;
      MaterialButton btnQuickSkipId = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickSkipId == null) {
        break missingId;
      }

      id = R.id.btnSend;
      FloatingActionButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.chipConvertFormal;
      Chip chipConvertFormal = ViewBindings.findChildViewById(rootView, id);
      if (chipConvertFormal == null) {
        break missingId;
      }

      id = R.id.chipSmartReply;
      Chip chipSmartReply = ViewBindings.findChildViewById(rootView, id);
      if (chipSmartReply == null) {
        break missingId;
      }

      id = R.id.chipSummarize;
      Chip chipSummarize = ViewBindings.findChildViewById(rootView, id);
      if (chipSummarize == null) {
        break missingId;
      }

      id = R.id.chipTranslate;
      Chip chipTranslate = ViewBindings.findChildViewById(rootView, id);
      if (chipTranslate == null) {
        break missingId;
      }

      // The root is cast here, after the first ten lookups. If btnSend is missing, the
      // NullPointerException comes first. If all ten are present and the root is not a
      // DrawerLayout, the cast fails here with ClassCastException before etMessage is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.hsvNlpTools;
      HorizontalScrollView hsvNlpTools = ViewBindings.findChildViewById(rootView, id);
      if (hsvNlpTools == null) {
        break missingId;
      }

      id = R.id.ivHeaderAvatar;
      ShapeableImageView ivHeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.ivRecordingIndicator;
      ImageView ivRecordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordingIndicator == null) {
        break missingId;
      }

      id = R.id.llInputArea;
      LinearLayout llInputArea = ViewBindings.findChildViewById(rootView, id);
      if (llInputArea == null) {
        break missingId;
      }

      id = R.id.llRecordingArea;
      LinearLayout llRecordingArea = ViewBindings.findChildViewById(rootView, id);
      if (llRecordingArea == null) {
        break missingId;
      }

      id = R.id.navView;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.rvMessages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.toolbarChat;
      Toolbar toolbarChat = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChat == null) {
        break missingId;
      }

      id = R.id.tvHeaderName;
      TextView tvHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderName == null) {
        break missingId;
      }

      id = R.id.tvHeaderStatus;
      TextView tvHeaderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderStatus == null) {
        break missingId;
      }

      id = R.id.tvRecordingTimer;
      TextView tvRecordingTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTimer == null) {
        break missingId;
      }

      // The root is cast to DrawerLayout a second time here; by this point the cast at
      // drawerLayout has already succeeded.
      return new ActivityChatBinding((DrawerLayout) rootView, appBarLayout, btnAttach,
          btnCancelRecording, btnMic, btnQuickSkipId, btnSend, chipConvertFormal, chipSmartReply,
          chipSummarize, chipTranslate, drawerLayout, etMessage, hsvNlpTools, ivHeaderAvatar,
          ivRecordingIndicator, llInputArea, llRecordingArea, navView, rvMessages, toolbarChat,
          tvHeaderName, tvHeaderStatus, tvRecordingTimer);
    }
    // Reports the full resource name of the absent view, for example
    // "com.lormezo:id/rvMessages".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning, so callers never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
