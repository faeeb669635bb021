/*
 * Inflates fragment_chats and binds its loading progress bar, chat list and empty-state text under
 * a FrameLayout root. bind finds each view by id and either returns a holder with all three or
 * throws a NullPointerException naming the first missing id. Both inflate overloads call bind on
 * the fresh root.
 */
package com.lormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormezo.R;

/**
 * Holds typed references to the views of fragment_chats. All are looked up once in bind, so
 * every field is non-null once an instance exists.
 */
public final class FragmentChatsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvChatList;

  @NonNull
  public final TextView tvEmptyChats;

  /**
   * Private, so instances exist only after bind has found all three views.
   */
  private FragmentChatsBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvChatList, @NonNull TextView tvEmptyChats) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvChatList = rvChatList;
    this.tvEmptyChats = tvEmptyChats;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root keeps none of its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the FrameLayout itself rather than parent, which is what
    // bind must cast.
    View root = inflater.inflate(R.layout.fragment_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With pbLoading present and rvChatList missing, the break leaves id at R.id.rvChatList and
    // tvEmptyChats is not looked up.
    missingId: {
      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvChatList;
      RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
      if (rvChatList == null) {
        break missingId;
      }

      id = R.id.tvEmptyChats;
      TextView tvEmptyChats = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyChats == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentChatsBinding((FrameLayout) rootView, pbLoading, rvChatList, tvEmptyChats);
    }
    // The resource name, not the raw int, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
